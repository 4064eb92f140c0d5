/*
 * Wraps another CustomSeekBar listener and adds two behaviours before forwarding events. It snaps
 * user drags onto snapTarget when they come within snapTolerance. When delayMs is positive, it
 * also debounces user progress changes through a posted SnapRunnable. snapState tracks the snap: 0
 * free, 1 pushed to the target, 2 settled on it. The seekBar field is set only between
 * onStartTrackingTouch and onStopTrackingTouch, and the delayed path reads it, so that path relies
 * on a drag in progress.
 */
package com.pelrira.selfiefood.camera.camera.widget;

import android.widget.TextView;

/**
 * 吸附对齐
 */

public final class SnapSeekListener implements CustomSeekBar.OnSeekBarChangeListener {
    private Runnable delayedRunnable;

    final CustomSeekBar.OnSeekBarChangeListener listener;
    CustomSeekBar seekBar;

    /**
     * -1 until the first touch; afterwards it holds the progress at touch start or the last value
     * delivered by SnapRunnable.
     */
    int lastProgress = -1;

    private int snapTarget, snapTolerance, snapState, delayMs;
    private float snapRatio;

    public SnapSeekListener(CustomSeekBar.OnSeekBarChangeListener listener) {
        this.snapState = 0;
        this.delayedRunnable = new SnapRunnable(this);
        this.listener = listener;
    }

    /**
     * Turns snapping on, since tolerance must be above 0; with these values only progress exactly
     * 20 is within tolerance, because |progress - 20| < 1.
     */
    public final void setSnapConfig(int delay, int seekTo) {
        this.snapTarget = 20;
        this.snapTolerance = 1;
    }

    @Override
    public final void onStartTrackingTouch(CustomSeekBar seekBar) {
        this.lastProgress = seekBar.getProgress();
        this.listener.onStartTrackingTouch(seekBar);
        this.seekBar = seekBar;
        this.snapState = 0;
    }

    @Override
    public final void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {
        if (this.snapTolerance > 0) {
            // The change triggered by the setProgress call below comes back through here; it is
            // marked settled and passed on as a user change.
            if (this.snapState == 1) {
                this.snapState = 2;
                fromUser = true;
            } else {
                if (Math.abs(progress - this.snapTarget) < this.snapTolerance) {
                    if (fromUser) {
                        if (this.snapState == 0) {
                            this.snapState = 1;
                        }
                        if (progress != this.snapTarget) {
                            seekBar.setProgress(this.snapTarget, fromUser);
                            return;
                        }
                        this.snapState = 2;
                    } else {
                        // Programmatic updates that land on the target after the snap has settled
                        // are swallowed.
                        if (this.snapState == 2) {
                            return;
                        }
                    }
                } else {
                    this.snapState = 0;
                }
            }
        }
        // Non-user changes, or any change when there is no delay, go straight through; otherwise
        // the pending runnable is re-posted, so only the last change within delayMs is delivered.
        if (!fromUser || this.delayMs <= 0) {
            this.listener.onProgressChanged(seekBar, progress, fromUser);
            return;
        }
        this.seekBar.removeCallbacks(this.delayedRunnable);
        this.seekBar.postDelayed(this.delayedRunnable, (long) this.delayMs);
    }

    @Override
    public final void onStopTrackingTouch(CustomSeekBar seekBar) {
        this.snapState = 0;
        if (this.delayMs > 0) {
            this.seekBar.removeCallbacks(this.delayedRunnable);
            // If the move since lastProgress exceeds max * snapRatio, it is delivered now;
            // otherwise the bar is put back. For example, max 100 and snapRatio 0.05 give a
            // threshold of 5: a move of 3 reverts and a move of 8 is kept.
            if (Math.abs(this.lastProgress - seekBar.getProgress()) > ((int) (((float) seekBar.getMax()) * this.snapRatio))) {
                this.delayedRunnable.run();
            } else {
                seekBar.setProgress(this.lastProgress, true);
            }
        }
        // The field is cleared first, so the wrapped listener receives the parameter instead.
        this.seekBar = null;
        this.listener.onStopTrackingTouch(seekBar);
    }

    @Override
    public final void updateLabel(CustomSeekBar seekBar, TextView textView) {
        this.listener.updateLabel(seekBar, textView);
    }
}
