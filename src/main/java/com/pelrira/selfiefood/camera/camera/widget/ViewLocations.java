/*
 * Returns where a view's visible part starts on screen, as the global offset that
 * getGlobalVisibleRect fills in; a null view yields (0, 0) from the fresh Point.
 */
package com.pelrira.selfiefood.camera.camera.widget;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public final class ViewLocations {
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    public static Point getVisibleOrigin(View view) {
        Rect visRect = new Rect();
        Point p = new Point();
        if (view != null) {
            view.getGlobalVisibleRect(visRect, p);
        }
        return p;
    }

}
