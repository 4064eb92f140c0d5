package com.pelrira.selfiefood.camera.gallery.galleryend.view;

/**
 * Posted 300 ms after a pause, so the pause icon shows briefly before the play button returns.
 */
final class PauseDelayTask implements Runnable {
    private final PhotoEndPageHolder holder;

    PauseDelayTask(PhotoEndPageHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        PhotoEndPageHolder.resetPlayButton(holder, false);
    }
}
