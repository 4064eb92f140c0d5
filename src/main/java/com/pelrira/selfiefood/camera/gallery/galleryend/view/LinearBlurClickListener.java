package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.BlurType;
import unnamed.EventLogger;

/**
 * Applies the linear blur to the renderer and logs the tap.
 */
final class LinearBlurClickListener
        implements View.OnClickListener
{
    final EditScreen owner;

    LinearBlurClickListener(EditScreen screen)
    {
        this.owner = screen;
    }

    @Override
    public final void onClick(View view)
    {
        EventLogger.track("Edit", "blur", "lineBtn");
        this.owner.presenter.getRenderer().applyBlur(BlurType.LINEAR);
    }
}
