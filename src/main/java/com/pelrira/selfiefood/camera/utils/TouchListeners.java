package com.pelrira.selfiefood.camera.utils;

import android.view.View;

public final class TouchListeners {
    public static final View.OnTouchListener PRESS_LISTENER = TouchHelper.pressFadeListener;
    public static final View.OnTouchListener TOUCH_LISTENER = TouchHelper.touchListener;
    public static final View.OnTouchListener consumeTouchListener = TouchHelper.touchListener;

    private TouchListeners() {
    }
}
