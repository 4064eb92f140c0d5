package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.BlurMode;
import unnamed.EventLogger;

/**
 * Applies the linear blur to the renderer and logs the tap.
 */
final class LinearBlurClickListener
        implements View.OnClickListener
{
    final EditPanel owner;

    LinearBlurClickListener(EditPanel screen)
    {
        this.owner = screen;
    }

    @Override
    public final void onClick(View view)
    {
        EventLogger.logEvent("Edit", "blur", "lineBtn");
        this.owner.hub.getEditController().applyBlur(BlurMode.LINEAR);
    }
}
