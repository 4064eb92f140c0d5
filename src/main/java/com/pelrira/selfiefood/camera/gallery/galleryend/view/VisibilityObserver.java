/*
 * Subscribed to blurToggle by PhotoEndBarController, it animates the bar out or in. A true value
 * starts two 200 ms animators together, one taking alpha from 1 to 0 and one taking the background
 * from white to transparent, and the background run ends with the bar GONE. A false value cancels
 * any running hide, makes the bar VISIBLE and runs a 100 ms alpha and background fade back in.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import rx.functions.Action1;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;


final class VisibilityObserver
        implements Action1
{
    private final PhotoEndBarController owner;

    /**
     * The hide animators are kept so that a later false value can cancel them mid-run; the show
     * animators are not stored.
     */
    private ValueAnimator hideAlphaAnimator;

    private ValueAnimator hideBgAnimator;

    private VisibilityObserver(PhotoEndBarController relatedController)
    {
        this.owner = relatedController;
    }

    public static Action1 create(PhotoEndBarController relatedController)
    {
        return new VisibilityObserver(relatedController);
    }

    // true fades the bar out, false shows it and fades it back in
    @Override
    public final void call(Object changedValue)
    {
        Boolean isVisible = (Boolean)changedValue;
        if (isVisible.booleanValue())
        {
            // clearAnimation only stops view animations set with startAnimation; the
            // ValueAnimators run separately.
            this.owner.rootView.clearAnimation();
            ValueAnimator alphaAnimator = new ValueAnimator();
            alphaAnimator.setFloatValues(new float[] { 1.0F, 0.0F });
            alphaAnimator.setEvaluator(new FloatEvaluator());
            alphaAnimator.addUpdateListener(AlphaUpdateListener.create(this.owner));
            alphaAnimator.setDuration(200L);
            this.hideAlphaAnimator = alphaAnimator;
            alphaAnimator.start();
            ValueAnimator bgAnimator = new ValueAnimator();
            // ArgbEvaluator blends each channel, so the background passes through translucent
            // whites before reaching 0.
            bgAnimator.setIntValues(new int[] { Color.WHITE, Color.TRANSPARENT });
            bgAnimator.setEvaluator(new ArgbEvaluator());
            bgAnimator.addUpdateListener(BackgroundColorUpdateListener.create(this.owner));
            bgAnimator.setDuration(200L);
            this.hideBgAnimator = bgAnimator;
            bgAnimator.start();
        }
        else
        {
            this.owner.rootView.clearAnimation();
            if (this.hideAlphaAnimator != null)
            {
                // Cancelling stops the hide background run before it reaches 0, so
                // BackgroundColorUpdateListener cannot set GONE after the bar has been shown.
                this.hideAlphaAnimator.cancel();
            }
            if (this.hideBgAnimator != null)
            {
                this.hideBgAnimator.cancel();
            }
            // Made visible before the fade starts, which undoes the GONE left by a finished hide.
            this.owner.rootView.setVisibility(View.VISIBLE);
            ValueAnimator fadeAnimator = new ValueAnimator();
            fadeAnimator.setFloatValues(new float[] { 0.0F, 1.0F });
            fadeAnimator.setEvaluator(new FloatEvaluator());
            fadeAnimator.addUpdateListener(AlphaFadeInListener.create(this.owner));
            fadeAnimator.setDuration(100L);
            fadeAnimator.start();
            ValueAnimator bgAnimator = new ValueAnimator();
            bgAnimator.setIntValues(new int[] { Color.TRANSPARENT, Color.WHITE });
            bgAnimator.setEvaluator(new ArgbEvaluator());
            bgAnimator.addUpdateListener(BackgroundFadeInListener.create(this.owner));
            bgAnimator.setDuration(100L);
            bgAnimator.start();
        }
    }
}
