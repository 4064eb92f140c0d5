/*
 * Delivers SnapSeekListener's deferred change: it reads the bar's current progress, forwards it to
 * the wrapped listener as a user change, and records it as lastProgress.
 */
package com.pelrira.selfiefood.camera.camera.widget;

final class SnapRunnable implements Runnable {
    final SnapSeekListener owner;

    SnapRunnable(SnapSeekListener snapSeekListener) {
        this.owner = snapSeekListener;
    }

    @Override
    public final void run() {
        final int progress = owner.seekBar.getProgress();
        owner.listener.onProgressChanged(owner.seekBar, progress, true);
        owner.lastProgress = progress;
    }
}
