/*
 * Fades the gallery top bar in response to a Boolean stream. True fades its alpha from 1 to 0 and
 * its background from white to transparent over 200 ms. False cancels any running hide animation,
 * makes the bar visible and runs the reverse fades over 100 ms. The update listeners reach the bar
 * through the holder field, and ToggleBackgroundListener sets the bar to GONE once the hide colour
 * reaches 0.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import rx.functions.Action1;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;


final class FadeToggleListener  implements Action1
{
    final GalleryTopBar holder;

    /**
     * Kept so a later show can cancel a hide still running; otherwise its updates would keep
     * lowering alpha while the show raises it.
     */
    private ValueAnimator hideAlphaAnimator;

    private ValueAnimator hideBgAnimator;

    FadeToggleListener(final GalleryTopBar holder) {
        this.holder = holder;
    }


    @Override
    public final void call(final Object o) {
        // The argument must be a Boolean; any other type fails the cast.
        if ((Boolean) o) {
            holder.rootView.clearAnimation();
            final ValueAnimator value = new ValueAnimator();
            value.setFloatValues(new float[] { 1.0f, 0.0f });
            value.setEvaluator(new FloatEvaluator());
            value.addUpdateListener(ToggleAlphaListener.create(this));
            value.setDuration(200L);
            this.hideAlphaAnimator = value;
            value.start();
            final ValueAnimator value2 = new ValueAnimator();
            // ArgbEvaluator blends opaque white to fully transparent.
            value2.setIntValues(new int[] { Color.WHITE, Color.TRANSPARENT });
            value2.setEvaluator(new ArgbEvaluator());
            value2.addUpdateListener(ToggleBackgroundListener.create(this));
            value2.setDuration(200L);
            this.hideBgAnimator = value2;
            value2.start();
        }
        else {
            holder.rootView.clearAnimation();
            if (this.hideAlphaAnimator != null) {
                this.hideAlphaAnimator.cancel();
            }
            if (this.hideBgAnimator != null) {
                this.hideBgAnimator.cancel();
            }
            // Visibility is restored first because a finished hide leaves the view GONE.
            holder.rootView.setVisibility(View.VISIBLE);
            final ValueAnimator value3 = new ValueAnimator();
            value3.setFloatValues(new float[] { 0.0f, 1.0f });
            value3.setEvaluator(new FloatEvaluator());
            value3.addUpdateListener(AlphaUpdateListener2.create(this));
            value3.setDuration(100L);
            value3.start();
            final ValueAnimator value4 = new ValueAnimator();
            value4.setIntValues(new int[] { Color.TRANSPARENT, Color.WHITE });
            value4.setEvaluator(new ArgbEvaluator());
            value4.addUpdateListener(BackgroundColorListener.create(this));
            value4.setDuration(100L);
            value4.start();
        }
    }
}
