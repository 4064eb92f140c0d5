/*
 * Maps a boolean to a view visibility, true to VISIBLE and false to GONE, through one shared
 * stateless instance.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import unnamed.Mapper;

final class BooleanToVisibilityMapper implements Mapper {
    private BooleanToVisibilityMapper() {
    }

    private static final BooleanToVisibilityMapper INSTANCE = new BooleanToVisibilityMapper();

    public static Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object value) {
        // The cast unboxes the value, so a null or non-Boolean input throws.
        return (boolean) value ? View.VISIBLE : View.GONE;
    }
}
