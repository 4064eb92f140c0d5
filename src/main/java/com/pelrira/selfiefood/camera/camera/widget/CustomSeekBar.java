/*
 * Turns vertical touches into a progress value clamped to 0..max, reports changes to one listener,
 * and paints a line, a thumb and a label whose text the listener supplies. Every touch and every
 * setter goes through setProgress, which clamps the value, notifies the listener only when the
 * value really changes, and then posts updateTask to the view's message queue. update asks the
 * listener to fill the TextView. That TextView is never attached to a layout; onDraw only reads
 * its text and paints it with the same paint as the bar.
 */
package com.pelrira.selfiefood.camera.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical seek bar (top is the maximum) with an optional value label drawn beside the thumb;
 * the label text comes from the listener.
 */
public class CustomSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(CustomSeekBar seekBar);

        void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CustomSeekBar seekBar);

        /**
         * The TextView passed here is the bar's own label; onDraw draws whatever text the listener
         * leaves in it.
         */
        void updateLabel(CustomSeekBar seekBar, TextView textView);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView label;
    private final Runnable updateTask = new SeekBarTask(this);
    private OnSeekBarChangeListener listener;
    private int max = 100;
    private int progress;
    private boolean labelVisible = true;
    private boolean tracking;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        paint.setStrokeWidth(4f);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getMax() {
        return max;
    }

    /**
     * Lowers the progress if it now exceeds the new max; when that happens setProgress fires
     * onProgressChanged with fromUser false.
     */
    public void setMax(int max) {
        this.max = max;
        setProgress(Math.min(progress, max), false);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress, boolean fromUser) {
        // Clamping before the comparison means a touch that lands on the same step, or past either
        // end, does not call onProgressChanged again.
        int value = Math.max(0, Math.min(max, progress));
        boolean changed = value != this.progress;
        this.progress = value;
        if (changed && listener != null) {
            listener.onProgressChanged(this, value, fromUser);
        }
        // Posted even when the value is unchanged, so the label and thumb refresh after setMax or
        // a repeated touch.
        post(updateTask);
    }

    public void setLabelVisible(boolean visible) {
        this.labelVisible = visible;
        invalidate();
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
        invalidate();
    }

    /**
     * Refreshes the label text and redraws.
     */
    void update() {
        if (listener != null) {
            listener.updateLabel(this, label);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero height would divide by zero in the mapping below; returning false lets a disabled
        // or unlaid-out bar leave the gesture to others.
        if (!isEnabled() || getHeight() == 0) {
            return false;
        }
        // Top maps to max and bottom to 0: height 400, y 100 and max 100 give round(0.75 * 100) =
        // 75. Touches above or below the view give values outside 0..max that setProgress clamps.
        int value = Math.round((1f - event.getY() / getHeight()) * max);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release position is applied before onStopTrackingTouch, so the listener sees
                // the final value.
                setProgress(value, true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        // Math.max(1, max) keeps a max of 0 from dividing by zero; progress 25 of 100 on a
        // 400-pixel view puts the thumb at y 300.
        float y = getHeight() * (1f - (float) progress / Math.max(1, max));
        paint.setColor(tracking ? Color.YELLOW : Color.WHITE);
        canvas.drawLine(x, 0, x, getHeight(), paint);
        canvas.drawCircle(x, y, getWidth() / 4f, paint);
        // The baseline sits one thumb radius above the thumb centre but never higher than the text
        // size, so near the top the text is not cut off.
        if (labelVisible && label.getText() != null) {
            canvas.drawText(label.getText().toString(), 0, Math.max(y - getWidth() / 4f, paint.getTextSize()), paint);
        }
    }
}
