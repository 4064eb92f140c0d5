/*
 * Logs the gallery-button event, then asks the camera UI to open the gallery.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import unnamed.EventLogger;

final class GalleryButtonClickListener implements View.OnClickListener {
    final BottomPanel owner;

    GalleryButtonClickListener(BottomPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        EventLogger.logEvent("Camera", "bottom", "galleryBtn");
        owner.controller.getCameraUi().openGallery();
    }
}
