/*
 * Click handler for the off blur button: logs the click, then asks the hub's edit controller to
 * apply BlurMode.OFF; unlike the bar buttons it has no animation guard.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.BlurMode;
import unnamed.EventLogger;

final class OffBlurClickListener
        implements View.OnClickListener
{
    final EditPanel owner;

    OffBlurClickListener(EditPanel screen)
    {
        this.owner = screen;
    }

    @Override
    public final void onClick(View view)
    {
        EventLogger.logEvent("Edit", "blur", "offBtn");
        this.owner.hub.getEditController().applyBlur(BlurMode.OFF);
    }
}
