/*
 * Static shortcuts to the application's resources: every call goes through
 * FoodApplication.getContext(), so callers pass no Context, and dpToPx hands off to BitmapLayout.
 */
package com.pelrira.selfiefood.camera.utils;

import com.pelrira.selfiefood.camera.FoodApplication;

import unnamed.BitmapLayout;

/**
 * Reads the app's resources through the application context.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static float getDimension(int resId) {
        return FoodApplication.getContext().getResources().getDimension(resId);
    }

    public static int getColor(int resId) {
        return FoodApplication.getContext().getResources().getColor(resId);
    }

    public static float dpToPx(float dp) {
        return BitmapLayout.dpToPx(dp);
    }
}
