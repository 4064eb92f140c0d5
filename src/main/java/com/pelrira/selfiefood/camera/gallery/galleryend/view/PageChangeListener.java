package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.support.v4.view.ViewPager;

final class PageChangeListener
    implements ViewPager.f {

  final PhotoEndPanel panel;

  @Override
  public final void b(int pos, float posOffset) {
    panel.controller.notifyCropChanged();
  }

  /**
   * The model selection is stored before the crop notification, so listeners read the new index.
   */
  @Override
  public final void K(int pos) {
    PhotoEndPanel the = panel;
    the.model.setSelectedIndex(pos);
    the.controller.notifyCropChanged();
  }

  @Override
  public final void L(int scrollState) {
  }

  PageChangeListener(PhotoEndPanel panel) {
    this.panel = panel;
  }
}
