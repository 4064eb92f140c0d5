/*
 * Click handler for a page's background. It flips the view model's blur toggle, then logs a Photo
 * touch event naming the direction of the change.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.EventLogger;

final class FullModeButtonClickListener implements View.OnClickListener
{
    private final PhotoPagerAdapter host;

    private FullModeButtonClickListener(final PhotoPagerAdapter host) {
        this.host = host;
    }

    public static View.OnClickListener create(final PhotoPagerAdapter photoPagerAdapter) {
        return new FullModeButtonClickListener(photoPagerAdapter);
    }

    @Override
    public final void onClick(final View view) {
        this.host.viewModel.toggleBlur();
        // The toggle is read after the flip, so true means this click entered full mode and logs
        // toFullMode.
        final boolean booleanValue = this.host.viewModel.blurToggle.getValue().booleanValue();
        String s;
        if (booleanValue) {
            s = "toFullMode";
        }
        else {
            s = "fromFullMode";
        }
        EventLogger.logEvent("Photo", "touch", s);
    }
}
