package unnamed;

import android.content.DialogInterface;

/**
 * The camera could not be opened: closing the error dialog closes the camera screen.
 */
final class OpenErrorDialogListener implements DialogInterface.OnClickListener {
    private final CameraPresenter presenter;

    OpenErrorDialogListener(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.activity.finish();
    }
}
