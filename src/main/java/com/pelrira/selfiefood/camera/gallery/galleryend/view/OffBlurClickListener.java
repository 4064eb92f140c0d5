package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.BlurType;
import unnamed.EventLogger;

/**
 * Turns blur off in the renderer and logs the tap.
 */
final class OffBlurClickListener
        implements View.OnClickListener
{
    final EditScreen owner;

    OffBlurClickListener(EditScreen screen)
    {
        this.owner = screen;
    }

    @Override
    public final void onClick(View view)
    {
        EventLogger.track("Edit", "blur", "offBtn");
        this.owner.presenter.getRenderer().applyBlur(BlurType.OFF);
    }
}
