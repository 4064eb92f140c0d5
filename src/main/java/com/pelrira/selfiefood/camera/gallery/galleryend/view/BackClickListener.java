/*
 * Click handler for the gallery top bar's back button. Each click first logs a Photo/top/backBtn
 * event, then calls closeOrReturn on the navigator that GalleryTopBar.setNavigator stored in the
 * bar.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.EventLogger;

final class BackClickListener implements View.OnClickListener {
  private final GalleryTopBar topBar;
  
  private BackClickListener(GalleryTopBar paramGalleryTopBar) {
    this.topBar = paramGalleryTopBar;
  }
  
  public static View.OnClickListener create(GalleryTopBar paramGalleryTopBar) {
    return new BackClickListener(paramGalleryTopBar);
  }
  
  @Override
  public final void onClick(View paramView) {
    EventLogger.logEvent("Photo", "top", "backBtn");
    this.topBar.navigator.closeOrReturn();
  }
}
