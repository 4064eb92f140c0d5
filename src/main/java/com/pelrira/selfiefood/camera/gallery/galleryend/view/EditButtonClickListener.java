/*
 * Edit button handler: unless an animation is running, it logs the click and asks the hub to start
 * editing the selected item.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.EventLogger;
import unnamed.AnimationState;

final class EditButtonClickListener
        implements View.OnClickListener
{
    final PhotoEndBarController owner;

    EditButtonClickListener(PhotoEndBarController controller)
    {
        this.owner = controller;
    }

    @Override
    public final void onClick(View view)
    {
        if (!AnimationState.isAnimating())
        {
            // The MT field records 1 for a video and 0 otherwise; this needs a selected item.
            EventLogger.logEvent("Photo", "bottom", "editBtn", String.format("MT:%s", this.owner.model.getSelectedItem().isVideo() ? "1" : "0"));
            this.owner.presenter.startEditing();
        }
    }
}
