/*
 * Runs on the main thread for each mark emitted by DownloadMapper and asks the camera UI to
 * refresh.
 */
package unnamed;

final class RefreshListener implements Consumer {

    final LocationPhotoLoader owner;

    RefreshListener(LocationPhotoLoader locationPhotoLoader) {
        owner = locationPhotoLoader;
    }

    @Override
    public final void accept(final Object item) {
        owner.mainController.getCameraUi().notifySettingsChanged();
    }
}
