/*
 * Sets up the gallery end screen's top bar: the back and close buttons, a count text, and
 * visibility that follows edit events. The constructor finds the views in the given root and
 * attaches the click handlers. setNavigator must then be called. It supplies the navigator that
 * the back handler uses and registers TopBarVisibilityListener with the hub.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

import unnamed.EditListener;
import unnamed.EditListenerHub;
import unnamed.EditState;

public final class GalleryTopBar {
  EditListenerHub navigator;
  
  final Activity activity;
  
  final EditState photoData;
  
  private View backButton;
  
  private View closeButton;
  
  EditListener visibilityListener = new TopBarVisibilityListener(this);
  
  final View rootView;
  
  TextView countText;
  
  public GalleryTopBar(Activity paramActivity, View paramView, EditState paramEditState) {
    this.activity = paramActivity;
    this.photoData = paramEditState;
    this.rootView = paramView;
    this.backButton = paramView.findViewById(R.id.photoend_top_btn_back);
    this.backButton.setOnClickListener(BackClickListener.create(this));
    // In skipExif mode the back button is removed from the layout, which leaves close as the bar's
    // exit button.
    if (paramEditState.skipExif)
      this.backButton.setVisibility(View.GONE); 
    this.closeButton = paramView.findViewById(R.id.photoend_top_btn_close);
    this.closeButton.setOnClickListener(CloseClickListener.create(this, paramEditState));
    this.countText = (TextView)paramView.findViewById(R.id.photoend_top_text_count);
    // Every change of blurToggle is passed to a FadeToggleListener bound to this bar.
    paramEditState.blurToggle.asObservable().subscribe(new FadeToggleListener(this));
  }
  
  public final void setNavigator(EditListenerHub paramEditListenerHub) {
    this.navigator = paramEditListenerHub;
    paramEditListenerHub.addListener(this.visibilityListener);
  }
}
