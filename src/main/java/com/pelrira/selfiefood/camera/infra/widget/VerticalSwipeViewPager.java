/*
 * ViewPager that watches every dispatched touch event for a single-finger vertical stroke and
 * calls SwipeListener.onVerticalSwipe when one ends. dispatchTouchEvent feeds each event to the
 * inner SwipeTouchListener before normal dispatch, so detection runs even when a child consumes
 * the touch, while horizontal paging stays with ViewPager. While swipeLocked is set, all touches
 * are dropped.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.BitmapLayout;

/**
 * ViewPager that also reports single-finger vertical swipes to a listener.
 */
public class VerticalSwipeViewPager extends ViewPager {

    public interface SwipeListener {
        void onVerticalSwipe();
    }

    SwipeListener swipeListener;
    private boolean swipeLocked = false;
    public VerticalSwipeViewPager(Context context) {
        super(context);
    }

    public VerticalSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVerticalSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Locking also stops ViewPager's own paging.
        return !swipeLocked && super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!swipeLocked) {
            // The listener's return value is ignored here; it only tracks the stroke.
            swipeTouchListener.onTouch(this, event);
            return super.dispatchTouchEvent(event);
        }
        return false;
    }

    private final SwipeTouchListener swipeTouchListener = new SwipeTouchListener();

    private final class SwipeTouchListener implements OnTouchListener {

        private final int minSwipeDistance = BitmapLayout.dpToPx(50.0f);
        private final float maxSwipeRatio = .6f;
        private PointF startPoint;
        /**
         * Given in raw pixels, unlike minSwipeDistance.
         */
        private final int maxHorizontalDrift = 120;//px

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            boolean isTouched = true;
            // A second finger drops the stroke and reports the event as not handled.
            if (event.getPointerCount() != 1) {
                startPoint = null;
                isTouched = false;
            } else {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        if (allowSwipe())
                            startPoint = new PointF(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        if (startPoint != null) {
                            float dx = Math.abs(event.getX() - startPoint.x);
                            float dy = Math.abs(event.getY() - startPoint.y);
                            // dy/dx above 0.6 means the stroke is steeper than about 31 degrees
                            // from horizontal, and with dx 0 the float division gives infinity,
                            // which passes. Example: dx 30 and dy 200 give about 6.7.
                            boolean isSwipedToUp = dy > minSwipeDistance && dy / dx > maxSwipeRatio;
                            if (isSwipedToUp) {
                                if (allowSwipe() && swipeListener != null) {
                                    swipeListener.onVerticalSwipe();
                                }
                            }

                            // Cleared after every up or cancel, so the next stroke needs a fresh
                            // down event.
                            startPoint = null;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (startPoint != null && event.getPointerCount() == 1) {
                            float endX = event.getX();
                            float endY = event.getY();

                            // Cancel swipe if there is a lot of horizontal movement

                            if (Math.abs(startPoint.x - endX) > maxHorizontalDrift) {
                                startPoint = null;
                                break;
                            }

                            // Cancel swipe if there is any upward movement
                            if (endY < startPoint.y) {
                                startPoint = null;
                            }
                        }
                        break;
                }
            }
            return isTouched;
        }
    }


    /**
     * Always true, so every stroke is eligible.
     */
    public static boolean allowSwipe(){
        return true;
    }
}
