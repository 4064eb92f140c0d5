/*
 * FilterRenderer.captureFilteredImage queues this task onto the GL thread to render a bitmap at
 * its own resolution through the same chain the preview uses. It loads the bitmap into the capture
 * texture and resizes the shared frame buffer and the filters to the texture size. It then draws,
 * reads the pixels back into a new ARGB_8888 bitmap, and restores the sizes the shared frame
 * buffer had before. The callback runs afterwards and gets null if any Exception or Error was
 * thrown.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.pelrira.selfiefood.camera.camera.model.GridRatio;

import java.nio.IntBuffer;

import unnamed.BitmapLayout;
import unnamed.GroupFrameBuffer;

final class CaptureFilteredBitmapTask implements Runnable {
  final FilterRenderer renderer;
  
  final Bitmap bitmap;
  
  final FilterRenderer.OnBitmapCapturedListener callback;
  
  CaptureFilteredBitmapTask(FilterRenderer paramFilterRenderer, Bitmap paramBitmap, FilterRenderer.OnBitmapCapturedListener paramOnBitmapCapturedListener) {
    this.renderer = paramFilterRenderer;
    this.bitmap = paramBitmap;
    this.callback = paramOnBitmapCapturedListener;
  }
  
  @Override
  public final void run() {
    this.renderer.captureTexture.load(this.bitmap, new Matrix(), GridRatio.FULL);
    // viewportRect is refreshed for the next preview frame, while the capture itself draws over
    // the whole texture.
    Rect extendedRegion = BitmapLayout.centerInsideRect(this.bitmap, this.renderer.fullRect);
    this.renderer.viewportRect.set(extendedRegion);
    GroupFrameBuffer groupFrameBuffer = GroupFrameBuffer.getInstance();
    // These sizes are saved for the finally block. updateSize compares against lastWidth and
    // lastHeight, which this task never changes, so without the restore later preview frames would
    // keep the capture size.
    int previousWidth = groupFrameBuffer.getWidth();
    int previousHeight = groupFrameBuffer.getHeight();
    Bitmap resultBitmap = null;
    try {
      int width = this.renderer.captureTexture.getWidth();
      int height = this.renderer.captureTexture.getHeight();
      FilterRenderer.LOG.debug(String.format("applyFilterOnImage : (%s, %dx%d)", this.renderer.filterType, width, height));
      groupFrameBuffer.onOutputSizeChanged(width, height);
      this.renderer.downscaleBufferA.onOutputSizeChanged(width, height);
      this.renderer.basicFilter.onOutputSizeChanged(width, height);
      this.renderer.filterGroup.onOutputSizeChanged(width, height);
      this.renderer.exposureFilter.onOutputSizeChanged(width, height);
      this.renderer.blurMixFilter.onOutputSizeChanged(width, height);
      this.renderer.softFocusFilter.onOutputSizeChanged(width, height);
      this.renderer.contrastFilter.onOutputSizeChanged(width, height);
      this.renderer.viewportFilter.onOutputSizeChanged(width, height);
      int textureId = this.renderer.captureTexture.getTextureId();
      // This is the same first pass as onDrawFrame, but applyEffects then runs at the texture size
      // rather than the surface size.
      int renderedTexture = this.renderer.basicFilter.onDraw(textureId, this.renderer.cubeBuffer, this.renderer.normalTextureBuffer);
      renderedTexture = this.renderer.applyEffects(renderedTexture, width, height);
      groupFrameBuffer.bindNextFramebuffer();
      // The last pass covers the whole texture, for example 3000x4000, and uses textureBuffer
      // rather than normalTextureBuffer.
      this.renderer.viewportFilter.setViewportRect(new Rect(0, 0, width, height));
      this.renderer.viewportFilter.onDraw(renderedTexture, this.renderer.cubeBuffer, this.renderer.textureBuffer);
      // The buffer holds one int per pixel, so 3000x4000 needs 12,000,000 ints, about 48 MB. An
      // OutOfMemoryError here is caught below.
      IntBuffer intBuffer = IntBuffer.allocate(width * height);
      GLES20.glReadPixels(0, 0, width, height, 6408, 5121, intBuffer);
      resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      resultBitmap.copyPixelsFromBuffer(intBuffer);
      groupFrameBuffer.endAndGetTexture();
    } catch (Exception e) {
      resultBitmap = null;
      FilterRenderer.LOG.error("OOM", e);
    } catch (Error e) {
      resultBitmap = null;
      FilterRenderer.LOG.error("OOM", e);
    } finally {
      groupFrameBuffer.onOutputSizeChanged(previousWidth, previousHeight);
      this.renderer.basicFilter.onOutputSizeChanged(previousWidth, previousHeight);
      this.renderer.filterGroup.onOutputSizeChanged(previousWidth, previousHeight);
      this.renderer.exposureFilter.onOutputSizeChanged(previousWidth, previousHeight);
      this.renderer.contrastFilter.onOutputSizeChanged(previousWidth, previousHeight);
      this.renderer.blurMixFilter.onOutputSizeChanged(previousWidth, previousHeight);
      this.renderer.softFocusFilter.onOutputSizeChanged(previousWidth, previousHeight);
      this.renderer.viewportFilter.onOutputSizeChanged(previousWidth, previousHeight);
      this.renderer.downscaleBufferA.onOutputSizeChanged(previousWidth, previousHeight);
      this.renderer.downscaleBufferB.onOutputSizeChanged(previousWidth, previousHeight);
      this.renderer.glowFilter.onOutputSizeChanged(previousWidth, previousHeight);
      this.renderer.layerFilter.onOutputSizeChanged(previousWidth, previousHeight);
      this.renderer.tiltShiftFilter.onOutputSizeChanged(previousWidth, previousHeight);
      // glFinish blocks until all queued GL commands complete before the callback is called.
      GLES20.glFinish();
    }
    this.callback.onBitmapCaptured(resultBitmap);
  }
}
