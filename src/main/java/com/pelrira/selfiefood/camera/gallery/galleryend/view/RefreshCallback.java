/*
 * Rx action that PhotoEndPanel subscribes to the model's blur toggle; it ignores the emitted value
 * and animates the background of each page currently attached to the pager.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import rx.functions.Action1;

import android.view.View;


final class RefreshCallback
    implements Action1 {

  private final PhotoEndPanel panel;

  public static Action1 create(PhotoEndPanel panel) {
    return new RefreshCallback(panel);
  }

  @Override
  public final void call(Object o) {
    PhotoEndPanel the = panel;
    PhotoEndViewPager viewPager = the.viewPager;
    int childCount = viewPager.getChildCount();
    for (int index = 0; index < childCount; index++) {
      // Every pager child must carry its PhotoEndPageHolder as its view tag for this cast.
      View child = viewPager.getChildAt(index);
      ((PhotoEndPageHolder) child.getTag()).animateBackground();
    }
  }

  private RefreshCallback(PhotoEndPanel panel) {
    this.panel = panel;
  }
}
