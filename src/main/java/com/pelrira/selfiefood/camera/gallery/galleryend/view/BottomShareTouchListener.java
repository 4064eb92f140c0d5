/*
 * Handles touches on the edit preview: a horizontal swipe steps the filter selection back or
 * forward, and a hold shows a target view that is hidden again on release. In lux mode the target
 * shows at once on press. In filter mode a ShowTargetRunnable is posted for 300 ms and is
 * cancelled by release or by movement past moveSlop. Every event also feeds a GestureDetector
 * whose long press shows the target in any mode.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.BitmapLayout;
import unnamed.EditListenerHub;
import unnamed.EditState;

public final class BottomShareTouchListener implements View.OnTouchListener {
    static final int tapSlop = BitmapLayout.dpToPx(20.0F);
    private static final float moveSlop = BitmapLayout.dpToPx(8.0F);

    private EditState state;
    private GestureDetector gestureDetector;
    private Activity activity;
    private EditListenerHub listener;

    private float currentX;
    private float currentY;
    private float downX;
    private float downY;

    /**
     * A single instance is reused, so removeCallbacks with this object cancels exactly the task
     * posted on press.
     */
    private Runnable longPressTask = new ShowTargetRunnable(this);
    /**
     * May be null. Every use is guarded, so without a target only swipes have an effect.
     */
    View targetView;
    GestureDetector.SimpleOnGestureListener gestureListener = new ShareGestureListener(this);

    public BottomShareTouchListener(Activity activity, EditListenerHub listener, EditState state) {
        this.activity = activity;
        this.listener = listener;
        this.state = state;
        this.gestureDetector = new GestureDetector(activity, this.gestureListener);
    }

    final void setTargetVisible(final boolean isVisible) {
        if (this.targetView != null) {
            this.targetView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        final int action = event.getActionMasked();
        this.gestureDetector.onTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                if (this.state.getMode() == EditState.EditMode.LUX_MODE) {
                    setTargetVisible(true);
                } else if (this.state.getMode() == EditState.EditMode.FILTER_MODE && this.targetView != null) {
                    this.targetView.postDelayed(this.longPressTask, 300L);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.targetView != null) {
                    this.targetView.removeCallbacks(this.longPressTask);
                }
                this.currentX = event.getX();
                this.currentY = event.getY();
                final float deltaX = Math.abs(this.currentX - this.downX);
                final float deltaY = Math.abs(this.currentY - this.downY);
                // horizontal swipe switches to the neighbouring photo
                if (deltaX > tapSlop && deltaX > deltaY) {
                    if (this.currentX > this.downX) {
                        this.listener.getEditController().selectPreviousFilter();
                    } else {
                        this.listener.getEditController().selectNextFilter();
                    }
                }
                setTargetVisible(false);
                break;
            case MotionEvent.ACTION_MOVE:
                this.currentX = event.getX();
                this.currentY = event.getY();
                final float deltaX2 = Math.abs(this.currentX - this.downX);
                final float deltaY2 = Math.abs(this.currentY - this.downY);
                // a real move cancels the pending delayed show
                if (deltaX2 > moveSlop | deltaY2 > moveSlop && this.targetView != null) {
                    this.targetView.removeCallbacks(this.longPressTask);
                    break;
                }
                break;
        }
        return true;
    }
}
