/*
 * Forwards editing events from the hub to EditPanel: new items and renderer changes refresh the
 * panel, and blur or mode changes resync the matching control before the confirm button is
 * updated.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.BlurMode;
import unnamed.EditListener;
import unnamed.EditState;

final class EditModeListener
        extends EditListener
{
    final EditPanel owner;

    EditModeListener(EditPanel screen)
    {
        this.owner = screen;
    }

    @Override
    public final void onItemAdded()
    {
        EditPanel.onEditingChanged(this.owner);
    }

    @Override
    public final void onRendererChanged()
    {
        this.owner.showModePanel();
    }

    @Override
    public final void onBlurChanged(BlurMode oldType, BlurMode newType)
    {
        // An event that reports the same blur mode is ignored, so only a real change redraws the
        // selection.
        if (oldType != newType)
        {
            this.owner.updateBlurSelection();
            this.owner.updateConfirmButton();
        }
    }

    @Override
    public final void onModeChanged(EditState.EditMode newMode, boolean inDelta)
    {
        if (newMode == EditState.EditMode.FILTER_MODE)
        {
            this.owner.filterPanel.notifyDataSetChanged();
            EditPanel.scrollToFilterSmoothly(this.owner, true);
        }
        else if (newMode == EditState.EditMode.LUX_MODE)
        {
            this.owner.syncLuxProgress();
        }
        else if (newMode == EditState.EditMode.BLUR_MODE)
        {
            this.owner.updateBlurSelection();
        }
        // Runs for every mode, including ones that none of the branches above handle.
        this.owner.updateConfirmButton();
    }
}
