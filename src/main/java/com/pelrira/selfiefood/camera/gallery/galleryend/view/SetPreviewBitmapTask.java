/*
 * The GL-thread task behind FilterRenderer.setPreviewImage. It uploads the bitmap into the preview
 * texture with an identity matrix. It then stores the rect that BitmapLayout.centerInsideRect
 * gives for the bitmap and the full surface as viewportRect, which the next onDrawFrame draws
 * into. Finally it posts NotifyPreviewReadyTask to the main thread.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.pelrira.selfiefood.camera.camera.model.GridRatio;

import unnamed.BitmapLayout;

final class SetPreviewBitmapTask implements Runnable {
  final FilterRenderer renderer;
  
  final Bitmap bitmap;
  
  final FilterRenderer.OnPreviewReadyListener callback;
  
  SetPreviewBitmapTask(FilterRenderer paramFilterRenderer, Bitmap paramBitmap, FilterRenderer.OnPreviewReadyListener paramOnPreviewReadyListener) {
    this.renderer = paramFilterRenderer;
    this.bitmap = paramBitmap;
    this.callback = paramOnPreviewReadyListener;
  }
  
  @Override
  public final void run() {
    this.renderer.previewTexture.load(this.bitmap, new Matrix(), GridRatio.FULL);
    Rect viewportRect = BitmapLayout.centerInsideRect(this.bitmap, this.renderer.fullRect);
    this.renderer.viewportRect.set(viewportRect);
    this.renderer.mainHandler.post(new NotifyPreviewReadyTask(this));
  }
}
