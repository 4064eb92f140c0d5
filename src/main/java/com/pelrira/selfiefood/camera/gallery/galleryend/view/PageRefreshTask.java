package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.BackgroundTask;

/**
 * Runs a page refresh as a background task; the true argument is passed unchanged to refresh.
 */
final class PageRefreshTask extends BackgroundTask {
    final PhotoEndPageItem page;

    @Override
    public final void execute() throws Exception {
        page.refresh(true);
    }

    PageRefreshTask(PhotoEndPageItem page) {
        super();
        this.page = page;
    }
}
