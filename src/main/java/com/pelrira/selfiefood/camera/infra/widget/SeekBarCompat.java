/*
 * Seek bar that keeps the drawable passed to setThumb and returns it from getThumb, so getThumb
 * gives the last value set through this override.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Keeps the last thumb drawable set in a local property and returns it from getThumb.
 */
public class SeekBarCompat extends SeekBar {
    private Drawable thumb;

    public SeekBarCompat(Context context) {
        super(context);
    }

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The superclass call runs first, so the stored drawable is the one applied to the bar.
     */
    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        this.thumb = thumb;
    }

    @Override
    public Drawable getThumb() {
        return this.thumb;
    }
}
