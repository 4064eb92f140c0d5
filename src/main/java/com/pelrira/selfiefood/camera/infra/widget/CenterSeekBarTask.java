/*
 * Runnable that calls the static CenterSeekBar.showPopup for the seek bar given at construction,
 * so the call can be posted.
 */
package com.pelrira.selfiefood.camera.infra.widget;

final class CenterSeekBarTask implements Runnable {
    final CenterSeekBar centerSeekBar;

    CenterSeekBarTask(CenterSeekBar centerSeekBar) {
        this.centerSeekBar = centerSeekBar;
    }

    @Override
    public final void run() {
        CenterSeekBar.showPopup(centerSeekBar);
    }
}
