/*
 * Share button handler: unless an animation is running, it logs the click, disables the bar
 * buttons and asks the hub to load filtered items with true.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.AnimationState;
import unnamed.EventLogger;

final class ShareButtonClickListener
        implements View.OnClickListener
{
    final PhotoEndBarController owner;

    ShareButtonClickListener(PhotoEndBarController controller)
    {
        this.owner = controller;
    }

    @Override
    public final void onClick(View view)
    {
        if (!AnimationState.isAnimating())
        {
            EventLogger.logEvent("Photo", "bottom", "shareBtn");
            // Nothing in this handler re-enables the buttons.
            this.owner.setButtonsEnabled(false);
            this.owner.presenter.loadFilteredItems(true);
        }
    }
}
