package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.BaseRunnable;

/**
 * Runs a page refresh as a background task; the true argument is passed unchanged to setPlayButtonVisible.
 */
final class PageRefreshTask extends BaseRunnable {
    final PhotoEndPageHolder page;

    @Override
    public final void execute() throws Exception {
        page.setPlayButtonVisible(true);
    }

    PageRefreshTask(PhotoEndPageHolder page) {
        super();
        this.page = page;
    }
}
