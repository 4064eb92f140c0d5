/*
 * Relays each emission of the repository's album-items stream to the controller's listeners. The
 * emitted value is ignored, and every registered listener gets an onScrollStart call.
 */
package unnamed;

final class AlbumChangedCallback implements Callback {
    private final AlbumController albumController;

    private AlbumChangedCallback(final AlbumController albumController) {
        this.albumController = albumController;
    }

    public static Callback create(final AlbumController albumController) {
        return new AlbumChangedCallback(albumController);
    }

    @Override
    public final void call(final Object object) {
        for (GalleryCallbacks listener : this.albumController.listeners) {
            listener.onScrollStart();
        }

    }
}
