/*
 * Click handler for a page's image view, with the same effect as the background handler: it flips
 * the blur toggle and logs whether full mode was entered or left.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.EventLogger;

final class FullModeClickListener implements View.OnClickListener
{
    private final PhotoPagerAdapter host;

    private FullModeClickListener(final PhotoPagerAdapter host) {
        this.host = host;
    }

    public static View.OnClickListener create(final PhotoPagerAdapter photoPagerAdapter) {
        return new FullModeClickListener(photoPagerAdapter);
    }

    @Override
    public final void onClick(final View view) {
        this.host.viewModel.toggleBlur();
        // The value is read after toggleBlur, so it is the new state; e.g. false logs
        // fromFullMode.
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
