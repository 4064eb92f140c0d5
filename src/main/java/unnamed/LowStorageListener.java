package unnamed;

import android.content.DialogInterface;

/**
 * Closes the low-storage dialog; no recording is started.
 */
final class LowStorageListener implements DialogInterface.OnClickListener {
    private final CameraPresenter presenter;

    LowStorageListener(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
