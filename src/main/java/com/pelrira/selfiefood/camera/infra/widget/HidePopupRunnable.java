/*
 * Runnable that dismisses the popup of the CenterSeekBar given at construction, so the dismissal
 * can be posted or delayed.
 */
package com.pelrira.selfiefood.camera.infra.widget;

final class HidePopupRunnable implements Runnable {
    final CenterSeekBar centerSeekBar;

    HidePopupRunnable(CenterSeekBar centerSeekBar) {
        this.centerSeekBar = centerSeekBar;
    }

    @Override
    public final void run() {
        centerSeekBar.dismissPopup();
    }
}
