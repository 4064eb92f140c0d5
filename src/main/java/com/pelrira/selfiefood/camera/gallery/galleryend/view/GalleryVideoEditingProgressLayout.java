/*
 * Frame layout that inflates the video-edit progress layout, binds it, and exposes only the bar's
 * progress and the root's bottom padding.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrira.selfiefood.camera.R;
import unnamed.BitmapLayout;

import unnamed.GalleryEndVideoEditProgressBinding;
import unnamed.ViewBinder;

public class GalleryVideoEditingProgressLayout extends FrameLayout
{
    private GalleryEndVideoEditProgressBinding progressBinding;

    public GalleryVideoEditingProgressLayout(Context context)
    {
        super(context);

        final View rootView = View.inflate(getContext(), R.layout.gallery_end_video_edit_progress_layout, null);
        bindViews(rootView);
    }

    public GalleryVideoEditingProgressLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        final View rootView = View.inflate(getContext(), R.layout.gallery_end_video_edit_progress_layout, null);
        bindViews(rootView);
    }

    /**
     * The inflated view is added as a child before binding. The bar gets a fixed 5 dp bottom
     * margin.
     */
    private void bindViews(View parentView)
    {
        addView(parentView);

        progressBinding = (GalleryEndVideoEditProgressBinding) ViewBinder.bind(parentView);
        progressBinding.progressBar.setBottomMargin((int) BitmapLayout.dpToPx(5.0F));
    }

    /**
     * Left, top and right padding are set to zero; only the bottom value comes from the caller.
     */
    public void setBottomPadding(int bottomPadding)
    {
        progressBinding.rootLayout.setPadding(0, 0, 0, bottomPadding);
    }

    /**
     * The value goes to the bound progress bar unchanged.
     */
    public void setProgress(int percentage)
    {
        progressBinding.progressBar.setProgress(percentage);
    }
}
