/*
 * Vertical swipe handler for the photo pager: it logs a swipe-down event and exits through the
 * controller's closeOrReturn.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.EventLogger;

final class SwipeDownListener
    implements PhotoEndViewPager.VerticalSwipeListener {

  final PhotoEndPanel panel;

  @Override
  public final void onVerticalSwipe() {
    EventLogger.logEvent("Photo", "touch", "swipeDown");
    panel.controller.closeOrReturn();
  }

  SwipeDownListener(PhotoEndPanel panel) {
    this.panel = panel;
  }
}
