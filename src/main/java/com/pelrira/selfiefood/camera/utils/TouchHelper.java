/*
 * Shared touch listeners that dim a pressed view, plus a bounds test for touch events.
 */
package com.pelrira.selfiefood.camera.utils;

import android.view.MotionEvent;
import android.view.View;

public final class TouchHelper {
    /** Dims the pressed view to 0.3. */
    public static final View.OnTouchListener pressFadeListener = new PressFadeTouchListener();
    /** Dims the pressed view to 0.5. */
    public static final View.OnTouchListener touchListener = new PressFadeHalfTouchListener();

    /** Whether the event lies inside the view's own bounds. */
    public static boolean isWithinBounds(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // getX and getY are relative to the view the event was dispatched to. Width and height are
        // exclusive, so on a 100-wide view x = 100 counts as outside.
        return x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
    }

    private TouchHelper() {
    }
}
