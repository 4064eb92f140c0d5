package com.pelrira.selfiefood.camera.utils;

import android.view.View;

public final class TouchUtils {
    public static final View.OnTouchListener PRESS_TOUCH_LISTENER = TouchHelper.pressFadeListener;

    private TouchUtils() {
    }
}
