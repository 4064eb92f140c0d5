/*
 * Routes four gallery callbacks to the panel: load start shows folders and scroll end hides them,
 * while load finish refreshes photos and scroll start refreshes them without scrolling.
 */
package unnamed;

final class ShareCallbackAdapter extends GalleryCallbacks {
    final GalleryPanel controller;

    ShareCallbackAdapter(GalleryPanel galleryPanel) {
        this.controller = galleryPanel;
    }

    @Override
    public final void onLoadStart() {
        this.controller.showFolders();
    }

    @Override
    public final void onScrollEnd() {
        GalleryPanel.hideFolders(this.controller);
    }

    @Override
    public final void onLoadFinish() {
        this.controller.refreshPhotos();
    }

    @Override
    public final void onScrollStart() {
        this.controller.refreshPhotosWithoutScroll();
    }
}
