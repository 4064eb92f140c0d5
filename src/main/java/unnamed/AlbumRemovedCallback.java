/*
 * Subscribed to the repository's album-list stream. Each emission, whatever its content, only
 * triggers onLoadStart on every listener registered with the controller.
 */
package unnamed;

final class AlbumRemovedCallback implements Callback {
    private final AlbumController albumController;

    private AlbumRemovedCallback(final AlbumController albumController) {
        this.albumController = albumController;
    }

    public static Callback create(final AlbumController albumController) {
        return new AlbumRemovedCallback(albumController);
    }

    @Override
    public final void call(final Object object) {
        for (GalleryCallbacks callbacks : this.albumController.listeners) {
            callbacks.onLoadStart();
        }

    }

}
