/*
 * Stores a Context in a static field, which each setContext call overwrites.
 */
package com.pelrira.selfiefood.camera.utils;

import android.content.Context;

/**
 * Holds a Context reference
 */
public final class ContextHolder {

    private static Context context;

    public static void setContext(Context context) {
        ContextHolder.context = context;
    }

}
