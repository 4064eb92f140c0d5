/*
 * Pager listener that keeps the model's selected index equal to the selected page and tells the
 * controller the crop changed on every scroll step and every page selection.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.support.v4.view.ViewPager;

final class PageChangeListener
    implements ViewPager.OnPageChangeListener {

  final PhotoEndPanel panel;

  @Override
  public final void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
    panel.controller.notifyCropChanged();
  }

  @Override
  public final void onPageSelected(int pos) {
    PhotoEndPanel the = panel;
    // The index is stored before the notification, so anything reading the model during it sees
    // the new page.
    the.model.setSelectedIndex(pos);
    the.controller.notifyCropChanged();
  }

  @Override
  public final void onPageScrollStateChanged(int scrollState) {
  }

  PageChangeListener(PhotoEndPanel panel) {
    this.panel = panel;
  }
}
