package unnamed;

import android.content.DialogInterface;

/**
 * Closes the "video not supported" dialog; the screen stays in photo mode.
 */
final class CameraMissingListener implements DialogInterface.OnClickListener {
    private final CameraPresenter presenter;

    CameraMissingListener(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
