/*
 * An edit-event listener that setNavigator registers. It shows or hides the whole top bar and
 * keeps its count text up to date. Edit start hides the bar, reload shows it, and a list change
 * hides it while blur is locked.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import java.util.ArrayList;

import unnamed.EditListener;
import unnamed.MediaItem;

final class TopBarVisibilityListener extends EditListener {
  final GalleryTopBar topBar;
  
  TopBarVisibilityListener(GalleryTopBar paramGalleryTopBar) {
    this.topBar = paramGalleryTopBar;
  }
  
  @Override
  public final void onEditStart() {
    this.topBar.rootView.setVisibility(View.GONE);
  }
  
  @Override
  public final void onReloaded() {
    this.topBar.rootView.setVisibility(View.VISIBLE);
  }
  
  @Override
  public final void onListChanged() {
    if (this.topBar.photoData.isBlurLocked()) {
      this.topBar.rootView.setVisibility(View.GONE);
    } else {
      this.topBar.rootView.setVisibility(View.VISIBLE);
    } 
  }
  
  @Override
  public final void onItemAdded() {
    // While an item is still processing, the bar is hidden and the count is left as it was.
    if (this.topBar.photoData.isProcessing()) {
      this.topBar.rootView.setVisibility(View.GONE);
    } else {
      ArrayList<MediaItem> items = this.topBar.photoData.getItems();
      // The selected index is zero-based, so one is added for display. Index 2 of 5 items shows
      // "3/5", and with no list the text is "0/0".
      int selectedIndex = this.topBar.photoData.getSelectedIndex() + 1;
      if (items != null) {
        String countString = String.format("%d/%d", selectedIndex, items.size());
        this.topBar.countText.setText(countString);
      } else {
        this.topBar.countText.setText("0/0");
      } 
      this.topBar.rootView.setVisibility(View.VISIBLE);
    } 
  }
  
  @Override
  public final void onTransformChanged() {
    // This is the same count update as in onItemAdded, but the bar's visibility is left unchanged.
    ArrayList<MediaItem> items = this.topBar.photoData.getItems();
    int selectedIndex = this.topBar.photoData.getSelectedIndex() + 1;
    if (items != null) {
      String countString = String.format("%d/%d", selectedIndex, items.size());
      this.topBar.countText.setText(countString);
    } else {
      this.topBar.countText.setText("0/0");
    } 
  }
}
