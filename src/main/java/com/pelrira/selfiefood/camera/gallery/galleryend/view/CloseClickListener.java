/*
 * Click handler for the top bar's close button. It finishes the bar's activity and logs a
 * Photo/top/closeBtn event first only when skipExif is false.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.EditState;
import unnamed.EventLogger;

final class CloseClickListener implements View.OnClickListener {
  private final GalleryTopBar topBar;
  
  private final EditState photoData;
  
  private CloseClickListener(GalleryTopBar paramGalleryTopBar, EditState paramEditState) {
    this.topBar = paramGalleryTopBar;
    this.photoData = paramEditState;
  }
  
  public static View.OnClickListener create(GalleryTopBar paramGalleryTopBar, EditState paramEditState) {
    return new CloseClickListener(paramGalleryTopBar, paramEditState);
  }
  
  @Override
  public final void onClick(View paramView) {
    // skipExif is the flag that makes GalleryTopBar hide the back button, so in that mode close is
    // the button left and it finishes without logging.
    if (this.photoData.skipExif) {
      this.topBar.activity.finish();
    } else {
      EventLogger.logEvent("Photo", "top", "closeBtn");
      this.topBar.activity.finish();
    } 
  }
}
