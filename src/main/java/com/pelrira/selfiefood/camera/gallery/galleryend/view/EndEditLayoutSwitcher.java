/*
 * Holds the photo and video edit layouts found under one root view and picks between them by
 * whether the selected item is a video. The photo layout is the fallback when there is no model or
 * no selection.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;
import android.view.ViewGroup;

import com.pelrira.selfiefood.camera.R;

import unnamed.EditState;

public final class EndEditLayoutSwitcher
{
    private PhotoEndEditLayout photoLayout;
    private VideoEndEditLayout videoLayout;
    private EditState model;

    public EndEditLayoutSwitcher(ViewGroup rootView, EditState editModel)
    {
        this.photoLayout = (PhotoEndEditLayout)rootView.findViewById(R.id.photo_edit_layout);
        this.videoLayout = (VideoEndEditLayout)rootView.findViewById(R.id.video_edit_layout);
        // Only the video layout receives the model.
        this.videoLayout.setModel(editModel);
        this.model = editModel;
    }

    public final EndEditView getActiveLayout()
    {
        if ((this.model == null) || (this.model.getSelectedItem() == null) || !this.model.getSelectedItem().isVideo())
            return this.photoLayout;
        return this.videoLayout;
    }

    /**
     * Both layouts get the same height, whichever one is active.
     */
    public final void setCtrlsHeight(int height)
    {
        this.photoLayout.setCtrlsHeight(height);
        this.videoLayout.setCtrlsHeight(height);
    }

    /**
     * Hides both layouts first so that exactly one ends up VISIBLE; unlike getActiveLayout, this
     * needs a non-null selected item or it throws.
     */
    public final void updateVisibility(EditState model)
    {
        this.photoLayout.setVisibility(View.GONE);
        this.videoLayout.setVisibility(View.GONE);
        if (model.getSelectedItem().isVideo())
        {
            this.videoLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.photoLayout.setVisibility(View.VISIBLE);
    }
}
