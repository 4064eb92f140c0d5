/*
 * Keeps the photo-end bar in step with editing events from the hub. Each callback enables or
 * disables the bar's three buttons, rechecks the edit button against the selected item, or shows
 * or hides the whole bar, reaching the controller's package-private fields directly.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.EditListener;

final class BarStateListener
        extends EditListener
{
    final PhotoEndBarController owner;

    BarStateListener(PhotoEndBarController controller)
    {
        this.owner = controller;
    }

    @Override
    public final void onEditStart()
    {
        // With no selection, starting an edit only re-enables the buttons; with a selection, the
        // whole bar is hidden instead.
        if (!this.owner.model.hasSelection)
        {
            this.owner.setButtonsEnabled(true);
            return;
        }
        this.owner.rootView.setVisibility(View.GONE);
    }

    @Override
    public final void onListChanged()
    {
        if (!this.owner.model.isBlurLocked())
        {
            this.owner.setButtonsEnabled(true);
            this.owner.refreshButtons();
        }
    }

    @Override
    public final void onLoading(boolean loading)
    {
        if (loading)
        {
            // An empty item list keeps the buttons disabled while loading.
            this.owner.setButtonsEnabled(this.owner.model.getItems().size() > 0);
            this.owner.refreshButtons();
        }
    }

    @Override
    public final void onReloaded()
    {
        this.owner.setButtonsEnabled(true);
        this.owner.refreshButtons();
        this.owner.rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onItemAdded()
    {
        if (this.owner.model.isProcessing())
        {
            this.owner.rootView.setVisibility(View.GONE);
            return;
        }
        this.owner.setButtonsEnabled(true);
        this.owner.refreshButtons();
        // Stays hidden while blurToggle is true, matching the hide run that VisibilityObserver
        // plays for that value.
        if (!this.owner.model.blurToggle.getValue().booleanValue())
            this.owner.rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTransformChanged()
    {
        this.owner.refreshButtons();
    }
}
