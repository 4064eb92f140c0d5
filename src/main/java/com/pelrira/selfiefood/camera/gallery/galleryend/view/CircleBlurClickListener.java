/*
 * Click handler for the circle blur button: logs the click, then asks the hub's edit controller to
 * apply BlurMode.CIRCLE; unlike the bar buttons it has no animation guard.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.BlurMode;
import unnamed.EventLogger;

final class CircleBlurClickListener
        implements View.OnClickListener
{
    final EditPanel owner;

    CircleBlurClickListener(EditPanel screen)
    {
        this.owner = screen;
    }

    @Override
    public final void onClick(View view)
    {
        EventLogger.logEvent("Edit", "blur", "circleBtn");
        this.owner.hub.getEditController().applyBlur(BlurMode.CIRCLE);
    }
}
