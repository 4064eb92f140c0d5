/*
 * Seek bar that shows a text popup above its thumb while dragging and can pad its raw range with
 * tick bands. setTicks widens the raw max, tickListener snaps user moves to band centres, and the
 * effective-progress methods convert between raw and tick-free values. A listener that also
 * implements PopupContentProvider gets a PopupWindow and is wrapped in PopupSeekBarListener, which
 * calls updatePopup while tracking and scheduleHide when tracking stops. Detaching, going GONE or
 * clearing the listener dismisses the popup.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.BitmapLayout;
import unnamed.Logger;

public class PopupSeekBar extends SeekBarCompat {
    private static final Logger LOG = new Logger("PopupSeekBar");
    private Drawable thumb;
    /* package */ boolean tracking;
    /**
     * Tick values in effective units; when the array is empty, getPercent divides by getMax
     * instead of maxProgress.
     */
    private int[] ticks = new int[0];
    /* package */ int maxProgress;
    /* package */ PopupContentProvider contentProvider;
    private PopupWindow popupWindow;

    /**
     * Window location of this view; -1, -1 means the location is not yet known, and onLayout
     * checks for that before positioning the popup.
     */
    private final int[] anchorLocation = new int[]{-1, -1};
    /* package */ boolean waitingBeforeHide = false;

    /* package */ ProgressTickListener tickListener = new ProgressTickListener();



    /**
     * Installed by the constructor and called first by PopupSeekBarListener, so snapping continues
     * when a popup listener is set. Only user changes are snapped; setProgress from code reports
     * fromUser false, so the snap does not re-enter itself.
     */
    final class ProgressTickListener implements OnSeekBarChangeListener {
        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int originalProgress, boolean fromUser) {
            if (fromUser) {
                setTickedProgress(originalProgress);
            }
        }
    }
    /* package */ int progressChangeCount = 0;

    /**
     * A single shared instance lets removeCallbacks cancel any pending hide.
     */
    private PopupHideRunnable hideRunnable = new PopupHideRunnable(this);
    private Handler handler;
    /* package */ long lastUpdateTime = 0;
    private long durationBeforeHide;
    private boolean needsLocation = false;
    private final int[] popupPosition = new int[2];

    public static interface PopupContentProvider {
        public View createContentView(Context ctx);

        public void bindContent(View v, PopupSeekBar seekBar);
    }

    public static interface TickedSeekBarListener extends OnSeekBarChangeListener, PopupContentProvider {
    }

    public static enum PopupHideMode {
        IMMEDIATELY, WATING_DEFAULT, WATING_CUSTOMIZE
    }

    /**
     * The no-argument Handler uses the looper of the creating thread, where the delayed hides then
     * run; durationBeforeHide starts at 1000 ms.
     */
    public PopupSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        durationBeforeHide = 1000;//ms
        setOnSeekBarChangeListener(tickListener);
    }

    /**
     * Percent of the effective max (the raw max without the tick padding), truncated. Example:
     * effective 50 with ticks over 100 gives "50".
     */
    public String getPercent() {
        return Integer.toString(getEffectiveProgress() * 100 / (ticks.length == 0 ? getMax() : maxProgress));
    }

    /**
     * Ticks at 0 or at progressMax add 3 raw steps and the others add 6. Example: ticks {0, 50,
     * 100} with progressMax 100 give 100 + 3 + 6 + 3 = 112.
     */
    public void setTicks(int[] ticks, int progressMax) {
        this.ticks = ticks;
        this.maxProgress = progressMax;
        int max = progressMax;
        for (int original : ticks) {
            if (original == 0 || original == maxProgress) {
                max += 3; // 3 visual steps
            } else {
                max += 6; // 6 visual steps
            }
        }
        setMax(max);
    }

    /**
     * @return Actual progress (taking ticks into account)
     */
    public int getEffectiveProgress() {
        // Accumulates padding per tick (3 for a tick at 0, 6 otherwise); raw progress inside a
        // band returns that tick's value, and otherwise the padding passed so far is subtracted.
        // Example with ticks {0, 50, 100}: raw 55 is in band 53..59 and gives 50, while raw 60
        // comes before band 109 and gives 60 - 9 = 51.
        if (ticks != null) {
            int progress = getProgress();
            int previousTick = 0;
            int currentTick;
            int currentMax = 0;
            for (int originalProgress : ticks) {
                currentTick = originalProgress + currentMax;
                if (originalProgress == 0) {
                    currentMax += 3;
                } else {
                    currentMax += 6;
                }
                int nextTick = originalProgress + currentMax;
                if (progress < currentTick) {
                    return progress - previousTick;
                } else if (progress >= currentTick && progress <= nextTick) {
                    return currentTick - previousTick;
                }
                previousTick = currentMax;
            }
            return progress - currentMax;
        } else {
            return getProgress();
        }
    }

    /**
     * @param progress Actual progress (taking ticks into account)
     */
    public void setEffectiveProgress(int progress) {
        // Adds the padding of each tick below progress, plus 3 for a tick equal to it, which puts
        // the result inside that tick's band. Example with ticks {0, 50, 100}: 50 gives 3 + 3 + 50
        // = 56, and 0 gives 0.
        if (ticks != null) {
            int rawProgress = 0;
            for (int originalProgress : ticks) {
                if (progress == 0 || progress < originalProgress) {
                    break;
                }
                int max = 6; // 6 visual steps
                if (originalProgress == 0) {
                    max = 3; // 3 visual steps
                }
                if (progress == originalProgress) {
                    rawProgress += 3;
                    break;
                }
                rawProgress += max;
            }
            rawProgress += progress;
            setProgress(rawProgress);
        } else {
            setProgress(progress);
        }
    }

    /**
     * @param originalProgress Raw SeekBar progress, snapped to a tick when it falls inside one
     */
    private void setTickedProgress(int originalProgress) {
        // Each band runs from the tick plus the padding so far up to that sum plus the band's own
        // 3 or 6 steps; a raw value inside a band moves to its centre, or to its start for a tick
        // at 0. Example with ticks {0, 50, 100}: 55 becomes 56 and 2 becomes 0.
        int progress = originalProgress;
        if (ticks != null) {
            int currentMax = 0;
            // used to simulate ticks at each SeekBar item
            int max;
            int currentTickMin;
            for (int tick : ticks) {
                if (tick == 0) {
                    max = 3; // 3 visual steps
                } else {
                    max = 6; // 6 visual steps
                }

                currentTickMin = tick + currentMax;
                currentMax += max;
                if (originalProgress >= currentTickMin && originalProgress <= tick + currentMax) {
                    if (currentTickMin != 0) {
                        progress = currentTickMin + max / 2;
                    } else {
                        progress = currentTickMin;
                    }
                } else {
                    progress = originalProgress;
                }
                originalProgress = progress;
            }
        }
        setProgress(progress);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            getLocationInWindow(anchorLocation);
            if (needsLocation) {
                // Stays set while the location still reads -1, -1; once the location is known, the
                // popup is shown and a hide is scheduled according to waitingBeforeHide.
                needsLocation = anchorLocation[0] == -1 && anchorLocation[1] == -1;
                if (!needsLocation) {
                    updatePopup(contentProvider);
                    scheduleHide(this.waitingBeforeHide ? PopupHideMode.WATING_CUSTOMIZE : PopupHideMode.IMMEDIATELY);
                }
            }
        }
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // The provider's content view must be a TextView, because it is cast here and in
        // computePopupPosition and setPopupTextColor. The wrapper is registered in place of the
        // listener, so it runs tick snapping and popup handling around the listener's callbacks.
        if (listener instanceof PopupContentProvider) {
            this.contentProvider = (PopupContentProvider) listener;
            OnSeekBarChangeListener listenerWrapper = new PopupSeekBarListener(this, listener);
            View contentView = contentProvider.createContentView(getContext());
            PopupWindow window = new PopupWindow(contentView.getContext());
            window.setBackgroundDrawable(null);
            window.setContentView(contentView);
            window.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setAnimationStyle(android.R.style.Animation_Dialog);
            TextView tv = ((TextView) window.getContentView());
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
            this.popupWindow = window;
            super.setOnSeekBarChangeListener(listenerWrapper);
        } else {
            // A plain listener replaces tickListener, so user moves stop snapping to ticks; a null
            // listener also dismisses the popup.
            super.setOnSeekBarChangeListener(listener);
            if (listener == null) {
                dismissPopup();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissPopup();
    }


    /**
     * Needs both a window and a thumb. It rebinds the content through the provider, reads the
     * window location and computes the position, then moves a popup that is showing or else shows
     * it; exceptions are only logged.
     */
    void updatePopup(final PopupContentProvider pcp) {
        if (popupWindow != null && thumb != null) {
            try {
                View contentView = popupWindow.getContentView();
                if (pcp != null) pcp.bindContent(contentView, this);
                if (popupWindow.isShowing()) {
                    getLocationInWindow(anchorLocation);
                    computePopupPosition(contentView, popupPosition);
                    popupWindow.update(popupPosition[0], popupPosition[1], -1, -1);
                } else {
                    getLocationInWindow(anchorLocation);
                    computePopupPosition(contentView, popupPosition);
                    popupWindow.showAtLocation(getRootView(),Gravity.NO_GRAVITY, popupPosition[0], popupPosition[1]);
                }
            } catch (Exception e) {// fail safe
                LOG.warn(e);
            }
            // Cancels any pending hide, so an earlier hide cannot dismiss a popup that is still
            // being updated.
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * Puts the popup's left edge at the thumb centre and its bottom BitmapLayout.dpToPx(11.5f)
     * above the thumb centre. Example: location (20, 500), thumb centre (100, 30) and height 40
     * give x 120 and y 490 minus that offset.
     */
    private void computePopupPosition(View contentView, int[] result) {
        contentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int width = ((TextView) popupWindow.getContentView()).getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        final Rect thumbBounds = thumb.getBounds();
        result[0] = anchorLocation[0] + thumbBounds.centerX();
        result[1] = anchorLocation[1] + thumbBounds.centerY() - height - BitmapLayout.dpToPx(11.5f);
    }

    /**
     * Clearing first keeps at most one hide queued; WATING_CUSTOMIZE waits durationBeforeHide,
     * WATING_DEFAULT waits 400 ms, and IMMEDIATELY dismisses now.
     */
    void scheduleHide(PopupHideMode mode) {
        handler.removeCallbacks(hideRunnable);
        if (mode == PopupHideMode.WATING_CUSTOMIZE) {
            handler.postDelayed(hideRunnable, durationBeforeHide);
        } else if (mode == PopupHideMode.WATING_DEFAULT) {
            handler.postDelayed(hideRunnable, 400);
        } else {
            dismissPopup();
        }
    }

    /**
     * Does nothing unless a window is showing; a failing dismiss is logged, not thrown.
     */
    public final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {// fail safe
                LOG.warn(e);
            }
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        this.thumb = thumb;
    }

    @Override
    public Drawable getThumb() {
        return this.thumb;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.GONE) {
            dismissPopup();
        }
    }

    public void setWatingBeforeHideFlag(boolean flag) {
        this.waitingBeforeHide = flag;
    }

    /**
     * @param duration -- ms
     */
    public void setDurationBeforHide(long duration) {
        this.durationBeforeHide = duration;
    }

    /**
     * Sets 14 sp text and the given color on the popup's TextView and logs any failure.
     */
    public void setPopupTextColor(int color, boolean isTabMode) {
        if (popupWindow != null) {
            try {
                TextView content = (TextView) popupWindow.getContentView();
                content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                content.setTextColor(color);
            } catch (Exception fail) {
                LOG.warn(fail);
            }
        }
    }
}
