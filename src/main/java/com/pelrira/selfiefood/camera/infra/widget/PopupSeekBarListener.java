/*
 * Wraps a client listener for PopupSeekBar and keeps the bar's shared fields tracking,
 * progressChangeCount and lastUpdateTime in step. Start shows the popup, each change goes to the
 * tick listener and the client and refreshes the popup, and stop picks how soon to hide it.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.widget.SeekBar;

final class PopupSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PopupSeekBar popupSeekBar;
    final SeekBar.OnSeekBarChangeListener wrappedListener;

    PopupSeekBarListener(PopupSeekBar popupSeekBar, SeekBar.OnSeekBarChangeListener wrappedListener) {
        this.popupSeekBar = popupSeekBar;
        this.wrappedListener = wrappedListener;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        popupSeekBar.tracking = true;
        popupSeekBar.progressChangeCount = 0;
        wrappedListener.onStartTrackingTouch(seekBar);
        // Checked after the client runs, so the popup appears only if tracking is still set.
        if (popupSeekBar.tracking) {
            popupSeekBar.updatePopup(popupSeekBar.contentProvider);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The tick listener runs first, so snapping happens even when not tracking.
        popupSeekBar.tickListener.onProgressChanged(seekBar, progress, fromUser);
        if (popupSeekBar.tracking) {
            // The cap keeps the count from overflowing.
            if (popupSeekBar.progressChangeCount < Integer.MAX_VALUE) {
                popupSeekBar.progressChangeCount++;
            }
            wrappedListener.onProgressChanged(seekBar, progress, fromUser);

            if (fromUser) {
                // throttle updatePopup
                // at most one update per 33 ms
                long millis = System.currentTimeMillis();
                // Example: with lastUpdateTime 1000, an event at 1033 is skipped and one at 1034
                // updates the popup.
                if (popupSeekBar.lastUpdateTime + 33 < millis) {
                    popupSeekBar.lastUpdateTime = millis;
                    popupSeekBar.updatePopup(popupSeekBar.contentProvider);
                }
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (popupSeekBar.tracking) {
            wrappedListener.onStopTrackingTouch(seekBar);

            PopupSeekBar.PopupHideMode hideMode = PopupSeekBar.PopupHideMode.IMMEDIATELY;
            // A custom wait takes priority; otherwise a drag with at most one change, such as a
            // tap or a single step, waits 400 ms, and longer drags hide at once.
            popupSeekBar.scheduleHide(popupSeekBar.waitingBeforeHide?PopupSeekBar.PopupHideMode.WATING_CUSTOMIZE: (popupSeekBar.progressChangeCount <= 1)?PopupSeekBar.PopupHideMode.WATING_DEFAULT:PopupSeekBar.PopupHideMode.IMMEDIATELY);

            popupSeekBar.progressChangeCount = 0;
            popupSeekBar.tracking = false;
        }
    }
}
