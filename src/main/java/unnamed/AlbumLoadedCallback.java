/*
 * Runs on each emission of the repository's photo-items stream. It tells every listener that
 * loading finished, then re-announces the controller's selected bucket name, which is null until a
 * selection or reload sets it.
 */
package unnamed;

final class AlbumLoadedCallback implements Callback {
    private final AlbumController albumController;

    private AlbumLoadedCallback(final AlbumController albumController) {
        this.albumController = albumController;
    }

    public static Callback create(final AlbumController albumController) {
        return new AlbumLoadedCallback(albumController);
    }

    @Override
    public final void call(final Object object) {
         for (GalleryCallbacks listener : this.albumController.listeners) {
            listener.onLoadFinish();
        }

        this.albumController.notifyAlbumSelected(this.albumController.selectedBucketName);
    }

}
