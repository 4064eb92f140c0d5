package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.BlurType;
import unnamed.EditListener;
import unnamed.EditModel;

/**
 * Forwards edit model events to the edit screen so its renderer, blur, filter and lux views stay
 * in sync.
 */
final class EditModeListener
        extends EditListener
{
    final EditScreen owner;

    EditModeListener(EditScreen screen)
    {
        this.owner = screen;
    }

    @Override
    public final void onItemAdded()
    {
        EditScreen.handleItemAdded(this.owner);
    }

    @Override
    public final void onRendererChanged()
    {
        this.owner.refreshRenderer();
    }

    @Override
    public final void onBlurChanged(BlurType oldType, BlurType newType)
    {
        // Repeated events with the same blur type do nothing, which avoids redundant redraws.
        if (oldType != newType)
        {
            this.owner.refreshBlur();
            this.owner.refreshEditUi();
        }
    }

    @Override
    public final void onModeChanged(EditModel.Mode newMode, boolean inDelta)
    {
        // Only the mode that was entered is refreshed; any other mode value skips straight to the
        // shared UI refresh.
        if (newMode == EditModel.Mode.FILTER_MODE)
        {
            this.owner.adapter.notifyDataSetChanged();
            EditScreen.refreshFilter(this.owner, true);
        }
        else if (newMode == EditModel.Mode.LUX_MODE)
        {
            this.owner.refreshLux();
        }
        else if (newMode == EditModel.Mode.BLUR_MODE)
        {
            this.owner.refreshBlur();
        }
        // This runs for every mode, including ones not matched above.
        this.owner.refreshEditUi();
    }
}
