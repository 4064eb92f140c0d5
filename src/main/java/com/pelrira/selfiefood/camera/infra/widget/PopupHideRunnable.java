/*
 * Runnable that PopupSeekBar.scheduleHide posts to dismiss the popup later and that updatePopup
 * removes to keep the popup open.
 */
package com.pelrira.selfiefood.camera.infra.widget;

final class PopupHideRunnable implements Runnable {
    final PopupSeekBar popupSeekBar;

    PopupHideRunnable(PopupSeekBar popupSeekBar) {
        this.popupSeekBar = popupSeekBar;
    }

    @Override
    public final void run() {
        popupSeekBar.dismissPopup();
    }
}
