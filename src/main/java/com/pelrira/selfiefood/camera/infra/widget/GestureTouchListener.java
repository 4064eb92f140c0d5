/*
 * Detects taps, long presses and horizontal swipes from raw touch events and reports them through
 * overridable hooks that do nothing by default. A down event records the point and time, bumps
 * pressCount and posts a LongPressRunnable to the main looper. Move events compare squared travel
 * with the per-direction thresholds, and an up event may report a tap. The shared handled flag
 * ends the gesture at its first result, so a swipe, long press and tap exclude each other until
 * the next down event.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import unnamed.BitmapLayout;

public class GestureTouchListener implements View.OnTouchListener {

    /**
     * Thresholds are compared with the squared pixel distance (dx*dx + dy*dy), not with the
     * distance itself.
     */
    public static final int SWIPE_THRESHOLD = BitmapLayout.dpToPx(400.0f);
    public static final int SWIPE_THRESHOLD_LARGE = BitmapLayout.dpToPx(9000.0f);
    public static final int SWIPE_THRESHOLD_XLARGE = BitmapLayout.dpToPx(30000.0f);

    private int leftSwipeThreshold;
    private int upSwipeThreshold;
    private int rightSwipeThreshold;
    private int downSwipeThreshold;

    private int longPressTimeout;

    private Point downPoint = new Point();

    private Handler handler;
    boolean handled = false;
    private long downTime = 0;
    int pressCount = 0;

    public GestureTouchListener()
    {
        leftSwipeThreshold = SWIPE_THRESHOLD;
        upSwipeThreshold = SWIPE_THRESHOLD;
        rightSwipeThreshold = SWIPE_THRESHOLD;
        downSwipeThreshold = SWIPE_THRESHOLD;
        init();
    }

    public GestureTouchListener(int left, int up, int right, int down)
    {
        leftSwipeThreshold = left;
        upSwipeThreshold = up;
        rightSwipeThreshold = right;
        downSwipeThreshold = down;
        init();
    }

    private void init()
    {
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        handler = new Handler(Looper.getMainLooper());
    }

    public void onSwipeRight() {

    }

    public void onSwipeLeft() {

    }

    public boolean onTap()
    {
        return false;
    }

    public void onLongPress()
    {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        if (action == MotionEvent.ACTION_DOWN)
        {
            handled = false;
            downPoint.x = x;
            downPoint.y = y;
            downTime = SystemClock.elapsedRealtime();
            pressCount++;
            final int localPressCount = pressCount;
            // Fires after the system long-press timeout unless, by then, the gesture has been
            // handled or another down event has followed; LongPressRunnable checks both.
            handler.postDelayed(new LongPressRunnable(this, localPressCount), longPressTimeout);
        } else if (MotionEvent.ACTION_MOVE == action)
        {
            if (!handled)
            {
                int diffx = downPoint.x - x;
                int diffy = downPoint.y - y;
                int dist2 = diffx * diffx + diffy * diffy;
                // Picks the dominant axis, and equal travel counts as horizontal. Example: down at
                // (100, 50), now at (85, 55) gives diffx 15, diffy -5 and dist2 250, which is
                // horizontal and leftward, so onSwipeLeft fires once leftSwipeThreshold is below
                // 250.
                if ((diffx > 0 ? diffx : -diffx) < (diffy > 0 ? diffy : -diffy))
                {
                    if (diffy > 0)
                    {
                        // Vertical swipes only mark the gesture handled and call no hook, which
                        // still stops a later tap or long press.
                        if (upSwipeThreshold < dist2)
                        {
                            handled = true;
                        }
                    } else
                    {
                        if (downSwipeThreshold < dist2)
                        {
                            handled = true;
                        }
                    }
                } else
                {
                    if (diffx > 0)
                    {
                        if (leftSwipeThreshold < dist2)
                        {
                            handled = true;
                            onSwipeLeft();
                        }
                    } else
                    {
                        if (rightSwipeThreshold < dist2)
                        {
                            handled = true;
                            onSwipeRight();
                        }
                    }
                }
            }
        } else if (MotionEvent.ACTION_UP == action)
        {
            if (!handled)
            {
                // Set before the tap test, so any up event ends the gesture and a
                // LongPressRunnable still pending will do nothing.
                handled = true;
                int diffx = downPoint.x - x;
                int diffy = downPoint.y - y;
                int dist2 = diffx * diffx + diffy * diffy;
                // A tap needs squared travel under the fixed SWIPE_THRESHOLD, not the
                // per-direction values, and a press shorter than the long-press timeout; the
                // boolean that onTap returns is not used.
                if (SWIPE_THRESHOLD > dist2 && longPressTimeout > SystemClock.elapsedRealtime() - downTime)
                {
                    onTap();
                }
            }
        }
        // Returning true for every action keeps the view sending this listener the later move and
        // up events.
        return true;
    }
}
