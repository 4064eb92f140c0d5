/*
 * Runnable that shows or hides a page holder's image view; PhotoEndPageHolder.setImageShown posts
 * it after 300 ms and keeps the reference so a newer request can cancel it.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

final class PageVisibilityTask
    implements Runnable {

  private final PhotoEndPageHolder holder;
  private final boolean visible;

  @Override
  public final void run() {
    PhotoEndPageHolder the = holder;
    boolean visible = this.visible;
    // GONE rather than INVISIBLE, so the hidden image gives up its layout space.
    the.imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  private PageVisibilityTask(PhotoEndPageHolder holder, boolean visible) {
    this.holder = holder;
    this.visible = visible;
  }

  public static Runnable create(PhotoEndPageHolder holder, boolean visible) {
    return new PageVisibilityTask(holder, visible);
  }
}
