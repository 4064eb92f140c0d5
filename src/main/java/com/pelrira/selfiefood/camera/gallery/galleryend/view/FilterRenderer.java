/*
 * A GLSurfaceView renderer that shows a still bitmap through an editing chain and can render the
 * same chain offscreen at full size. setPreviewImage, captureFilteredImage, setFilter,
 * releaseTextures and releaseAll each wrap their work in a task that is queued onto the GL thread,
 * and then request a render. Each frame runs the preview texture through basicFilter, then
 * applyEffects, then viewportFilter, which places the result in viewportRect. applyEffects covers
 * optional exposure, contrast, blur, soft focus or intensity mix and tilt shift, then the selected
 * filter group. bindFrameBuffers builds the filters and buffers under a static flag, and
 * initFilters must init them before drawing. Effect parameters are read from BlurSettings on every
 * frame.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters.FilterType;
import com.pelrira.selfiefood.camera.camera.view.BitmapTexture;
import com.pelrira.selfiefood.camera.filter.engine.gpuimage.ImageRotation;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.BilateralBlurGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.ContrastGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisExposure;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisGlow;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisIntensityGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisPassThrough;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisSoftFocus;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.TexCoordGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.TiltShiftGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.food.FilterOasisLUTRaw;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.BlurMode;
import unnamed.BlurParams;
import unnamed.BlurSettings;
import unnamed.DeviceInfo;
import unnamed.DeviceInfoPrefs;
import unnamed.GlUtils;
import unnamed.GroupFrameBuffer;
import unnamed.Logger;
import unnamed.LoggerFactory;

public final class FilterRenderer implements GLSurfaceView.Renderer {
   static Logger LOG = LoggerFactory.DEFAULT;
   /**
    * These are the four x,y corners of the full clip-space square, in the order bottom-left,
    * bottom-right, top-left, top-right.
    */
   public static final float[] CUBE = new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
   /**
    * The flag is static, so every FilterRenderer in the process shares it. While it is true,
    * bindFrameBuffers does nothing on any instance until releaseFrameBuffers clears it.
    */
   static volatile boolean frameBuffersBound = false;
   TexCoordGroup basicFilter;
   FilterOasisPassThrough viewportFilter;
   FilterOasisExposure exposureFilter;
   ContrastGroup contrastFilter;
   FilterOasisIntensityGroup blurMixFilter;
   FilterOasisSoftFocus softFocusFilter;
   FilterOasisGroup filterGroup;
   GroupFrameBuffer downscaleBufferA;
   GroupFrameBuffer downscaleBufferB;
   FilterOasisGlow glowFilter;
   BilateralBlurGroup layerFilter;
   TiltShiftGroup tiltShiftFilter;
   /**
    * This is the size updateSize last applied. A value of zero makes the next updateSize resize
    * everything, which is why bindFrameBuffers resets it for newly built filters.
    */
   private int lastWidth = 0;
   private int lastHeight = 0;
   /**
    * The surface size reported by onSurfaceChanged, which stays -1 until the first call.
    */
   private int surfaceWidth = -1;
   private int surfaceHeight = -1;
   /**
    * onSurfaceChanged sets this. Until then onDrawFrame drains the pre-draw queue and returns
    * without drawing.
    */
   private boolean inputSizeUpdated = false;
   /**
    * fullRect is the whole surface, (0,0)-(w,h). viewportRect is the part of it where the bitmap
    * is drawn, and the bitmap tasks set it.
    */
   Rect fullRect = new Rect(0, 0, 0, 0);
   Rect viewportRect = new Rect(0, 0, 0, 0);
   private GLSurfaceView glSurfaceView;
   /**
    * These are direct, native-order buffers so GL can read them. They are filled once here and
    * shared by the preview and capture draws.
    */
   final FloatBuffer cubeBuffer;
   final FloatBuffer textureBuffer;
   final FloatBuffer normalTextureBuffer;
   /**
    * previewTexture is drawn every frame. captureTexture is loaded only by
    * CaptureFilteredBitmapTask, so a capture leaves the preview image in place.
    */
   BitmapTexture previewTexture;
   BitmapTexture captureTexture;
   private boolean filtersInitialized = false;
   private final BlockingQueue<Runnable> pendingQueue = new LinkedBlockingQueue<Runnable>();
   /**
    * onDrawFrame drains these queues before and after drawing, on the GL thread.
    * LinkedBlockingQueue allows adding to them from other threads.
    */
   private final BlockingQueue<Runnable> preDrawQueue = new LinkedBlockingQueue<Runnable>();
   private final BlockingQueue<Runnable> postDrawQueue = new LinkedBlockingQueue<Runnable>();
   /**
    * This handler posts listener callbacks from the GL thread to the main thread.
    */
   Handler mainHandler;
   FilterType filterType;
   /**
    * onSurfaceChanged sets this to true and ReleaseFrameBuffersTask sets it to false. It is
    * volatile because the field is written and read across threads.
    */
   volatile boolean surfaceReady;
   int lastTextureId;

   public FilterRenderer(GLSurfaceView surfaceView) {
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.filterType = FilterType._FILTER_no_filter;
      this.surfaceReady = false;
      this.lastTextureId = -1;
      this.glSurfaceView = surfaceView;
      this.previewTexture = new BitmapTexture();
      this.captureTexture = new BitmapTexture();
      // Each float takes 4 bytes, so the 8 floats of CUBE need 32. The position is reset to 0 so
      // GL reads from the first vertex.
      this.cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      ((Buffer) this.cubeBuffer.put(CUBE)).position(0);
      this.textureBuffer = ByteBuffer.allocateDirect(GlUtils.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      ((Buffer) this.textureBuffer.put(GlUtils.TEXTURE_COORDS)).position(0);
      // These are the coordinates most passes use. The final capture pass uses textureBuffer
      // instead.
      float[] texture = GlUtils.getTextureCoords(ImageRotation.NORMAL, false, true);
      this.normalTextureBuffer = ByteBuffer.allocateDirect(texture.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      ((Buffer) this.normalTextureBuffer.put(texture)).position(0);
   }

   @Override
   public final void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
      LOG.debug("=== onSurfaceCreated " + Thread.currentThread().getName());
      GLES20.glDisable(3089);
      GLES20.glDisable(2960);
      GLES20.glDisable(2929);
      // Depth writes are turned off because every pass is a flat 2D quad. The white clear colour
      // is what glClear fills each frame with.
      GLES20.glDepthMask(false);
      GLES20.glDisable(2884);
      GLES20.glEnable(3024);
      GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
      GLES20.glGetIntegerv(3379, new int[1], 0);
      // bindFrameBuffers must come first. It creates new filter objects and clears
      // filtersInitialized, and initFilters then initialises them on this context.
      this.bindFrameBuffers();
      this.initFilters();
   }

   @Override
   public final void onSurfaceChanged(GL10 gl10, int width, int height) {
      LOG.debug("=== onSurfaceChanged " + Thread.currentThread().getName());
      this.surfaceWidth = width;
      this.surfaceHeight = height;
      this.fullRect.set(0, 0, this.surfaceWidth, this.surfaceHeight);
      // Both flags are set last, so onDrawFrame draws only once the filters exist and the surface
      // size is known.
      this.inputSizeUpdated = true;
      this.bindFrameBuffers();
      this.initFilters();
      this.surfaceReady = true;
   }

   /**
    * This destroys the filters, frees the frame buffers and clears surfaceReady on the GL thread.
    * Drawing stays off until the next onSurfaceChanged.
    */
   public final void releaseAll() {
      this.runOnDraw(new ReleaseFrameBuffersTask(this));
   }

   /**
    * The whole filter set is rebuilt only when the static flag is clear, and the old filters and
    * buffers are freed first. filterGroup is built from the current filterType, so a filter chosen
    * earlier survives a rebuild. Glow renders into downscaleBufferA and layerFilter into
    * downscaleBufferB.
    */
   private void bindFrameBuffers() {
      if (!frameBuffersBound) {
         this.filtersInitialized = false;
         this.lastWidth = 0;
         this.lastHeight = 0;
         this.destroyFilters();
         this.releaseFrameBuffers();
         this.basicFilter = new TexCoordGroup();
         this.viewportFilter = new FilterOasisPassThrough();
         this.exposureFilter = new FilterOasisExposure();
         this.contrastFilter = new ContrastGroup();
         this.blurMixFilter = new FilterOasisIntensityGroup();
         this.softFocusFilter = new FilterOasisSoftFocus(1.2F, 0.7F);
         this.filterGroup = FoodFilters.createFilterForType(FoodApplication.getContext(), this.filterType, false);
         this.downscaleBufferA = new GroupFrameBuffer(2);
         this.downscaleBufferB = new GroupFrameBuffer(1);
         this.glowFilter = new FilterOasisGlow();
         this.glowFilter.setGroupFrameBuffer(this.downscaleBufferA);
         this.layerFilter = new BilateralBlurGroup();
         this.layerFilter.setGroupFrameBuffer(this.downscaleBufferB);
         this.tiltShiftFilter = new TiltShiftGroup(BlurMode.CIRCLE);
         frameBuffersBound = true;
         LOG.info("(+) bindFrameBuffer " + frameBuffersBound);
      }

   }

   /**
    * This frees the shared GroupFrameBuffer and both downscale buffers and nulls the latter two.
    * It also clears the static flag, so the next bindFrameBuffers on any instance rebuilds
    * everything.
    */
   final void releaseFrameBuffers() {
      if (frameBuffersBound) {
         LOG.debug("(-) releaseFrameBuffer");
         GroupFrameBuffer.getInstance().releaseBuffers();
         if (this.downscaleBufferA != null) {
            this.downscaleBufferA.releaseBuffers();
            this.downscaleBufferA = null;
         }

         if (this.downscaleBufferB != null) {
            this.downscaleBufferB.releaseBuffers();
            this.downscaleBufferB = null;
         }

         frameBuffersBound = false;
      }

   }

   /**
    * Buffers and filters are resized only when the size differs from the last one applied. The
    * scale is 1, so 1080x1920 stays 1080x1920, and the half-size parts get 540x960. Math.round
    * turns an odd width of 1081 into 541. A RuntimeException is logged and the frame goes on.
    */
   private void updateSize(int width, int height) {
      try {
         BlurSettings.setScaleY(1.0F);
         BlurSettings.setScaleX(1.0F);
         int outputWidth = Math.round((float)width / 1.0F);
         int outputHeight = Math.round((float)height / 1.0F);
         if (this.lastWidth != outputWidth || this.lastHeight != outputHeight) {
            this.lastWidth = outputWidth;
            this.lastHeight = outputHeight;
            GroupFrameBuffer.getInstance().onOutputSizeChanged(outputWidth, outputHeight);
            this.downscaleBufferA.onOutputSizeChanged(Math.round((float)outputWidth / 2.0F), Math.round((float)outputHeight / 2.0F));
            this.downscaleBufferB.onOutputSizeChanged(Math.round((float)outputWidth / 2.0F), Math.round((float)outputHeight / 2.0F));
            this.glowFilter.onOutputSizeChanged(Math.round((float)outputWidth / 2.0F), Math.round((float)outputHeight / 2.0F));
            this.layerFilter.onOutputSizeChanged(Math.round((float)outputWidth / 2.0F), Math.round((float)outputHeight / 2.0F));
            this.basicFilter.onOutputSizeChanged(outputWidth, outputHeight);
            this.filterGroup.onOutputSizeChanged(outputWidth, outputHeight);
            this.tiltShiftFilter.onOutputSizeChanged(outputWidth, outputHeight);
            this.exposureFilter.onOutputSizeChanged(outputWidth, outputHeight);
            this.contrastFilter.onOutputSizeChanged(outputWidth, outputHeight);
            this.blurMixFilter.onOutputSizeChanged(outputWidth, outputHeight);
            this.softFocusFilter.onOutputSizeChanged(outputWidth, outputHeight);
         }
      } catch (RuntimeException e) {
         LOG.error(e);
      }

   }

   /**
    * queueEvent runs the task on the GL thread before a later frame. requestRender makes sure such
    * a frame happens even when the view renders only on request.
    */
   private void runOnDraw(Runnable runnable) {
      this.glSurfaceView.queueEvent(runnable);
      this.glSurfaceView.requestRender();
   }

   /**
    * Each filter is initialised once per build. The filtersInitialized flag, which
    * bindFrameBuffers and destroyFilters clear, prevents a second init.
    */
   private void initFilters() {
      if (!this.filtersInitialized) {
         this.basicFilter.init();
         this.viewportFilter.init();
         this.exposureFilter.init();
         this.blurMixFilter.init();
         this.softFocusFilter.init();
         this.contrastFilter.init();
         this.glowFilter.init();
         this.layerFilter.init();
         this.tiltShiftFilter.init();
         this.filterGroup.init();
         this.filtersInitialized = true;
      }

   }

   /**
    * This mirrors initFilters. Once the filters are destroyed the flag is false, so a second call
    * does nothing.
    */
   final void destroyFilters() {
      if (this.filtersInitialized) {
         this.basicFilter.destroy();
         this.viewportFilter.destroy();
         this.exposureFilter.destroy();
         this.blurMixFilter.destroy();
         this.softFocusFilter.destroy();
         this.contrastFilter.destroy();
         this.glowFilter.destroy();
         this.layerFilter.destroy();
         this.tiltShiftFilter.destroy();
         this.filterGroup.destroy();
         this.filtersInitialized = false;
      }

   }

   @Override
   public final void onDrawFrame(GL10 gl10) {
      if (!this.surfaceReady) {
         LOG.debug("onDrawFrame: surfaceReady is false");
      } else {
         // The filters are rebuilt and initialised again if the static flag was cleared since the
         // last frame.
         this.bindFrameBuffers();
         this.initFilters();

         while(!this.preDrawQueue.isEmpty()) {
            this.preDrawQueue.poll().run();
         }

         // A filterGroup can be missing only if it was never built, so the frame is skipped rather
         // than drawn without the final filter.
         if (!this.inputSizeUpdated || this.filterGroup == null) {
            LOG.debug("onDrawFrame: cameraInputSizeUpdated is false");
            return;
         }

         GLES20.glClear(16384);
         // This resizes only when the surface size changed, so the surface-sized chain below can
         // rely on lastWidth and lastHeight.
         this.updateSize(this.surfaceWidth, this.surfaceHeight);
         int textureWidth = this.previewTexture.getWidth();
         int textureHeight = this.previewTexture.getHeight();
         int previewTextureId = this.previewTexture.getTextureId();
         // basicFilter copies the preview texture into a new texture, which applyEffects then
         // works on at the surface size.
         int textureId = this.basicFilter.onDraw(previewTextureId, this.cubeBuffer, this.normalTextureBuffer);
         int finalTexture = this.applyEffects(textureId, this.lastWidth, this.lastHeight);
         LOG.debug("viewportRect:" + this.viewportRect);
         this.viewportFilter.setViewportRect(this.viewportRect);
         finalTexture = this.viewportFilter.onDraw(finalTexture, this.cubeBuffer, this.normalTextureBuffer);

         while(!this.postDrawQueue.isEmpty()) {
            this.postDrawQueue.poll().run();
         }

         // glFlush submits the queued commands without waiting for them, unlike the glFinish used
         // by a capture.
         GLES20.glFlush();
      }
   }

   /**
    * Each enabled stage draws into a new texture and passes its id on, while a skipped stage
    * leaves the id as it was. Exposure runs when offsetY is nonzero and contrast when
    * rotationScale is not 1. The selected filter group always runs last.
    */
   final int applyEffects(int textureId, int width, int height) {
      int blurId = 0;
      int workingId = textureId;
      if (BlurSettings.offsetY != 0.0F) {
         this.exposureFilter.setExposure(BlurSettings.offsetY);
         workingId = this.exposureFilter.onDraw(textureId, this.cubeBuffer, this.normalTextureBuffer);
      }

      if (BlurSettings.rotationScale != 1.0F) {
         this.contrastFilter.setContrast(BlurSettings.rotationScale);
         workingId = this.contrastFilter.onDraw(workingId, this.cubeBuffer, this.normalTextureBuffer);
      }

      // The blur texture is needed when soft focus will run (not flipped and a nonzero filter
      // strength) or when tilt shift is on. Glow renders it at half size, for example 540x960 for
      // a 1080x1920 frame. Otherwise blurId stays 0. width / 2 is integer division, so 1081 gives
      // 540.
      boolean shouldRenderBlur = !BlurSettings.isFlipped && this.filterType.strength != 0.0F || BlurSettings.blurParam.mode != BlurMode.OFF;
      if (shouldRenderBlur) {
         DeviceInfoPrefs.getInstance().getDeviceLevel().isHighEnd();
         this.downscaleBufferA.onOutputSizeChanged(width / 2, height / 2);
         this.glowFilter.onOutputSizeChanged(width / 2, height / 2);
         this.tiltShiftFilter.onOutputSizeChanged(width, height);
         blurId = this.glowFilter.onDraw(workingId, this.cubeBuffer, this.normalTextureBuffer);
      }

      if (!BlurSettings.isFlipped && this.filterType.strength != 0.0F) {
         // The strength scales with width. For example, width 1080 with referenceHeight 1080 and
         // strength 1 gives 1 × 1 × 0.27 = 0.27, which is then multiplied by contrast.
         float blurIntensity = (float)width / BlurSettings.referenceHeight * this.filterType.strength * 0.27F;
         blurIntensity *= BlurSettings.contrast;
         this.softFocusFilter.onOutputSizeChanged(width, height);
         this.blurMixFilter.onOutputSizeChanged(width, height);
         // High-end devices mix in the glow blur texture through softFocusFilter. Other devices
         // use blurMixFilter with only the computed intensity.
         if (DeviceInfoPrefs.getInstance().getDeviceLevel().isHighEnd()) {
            this.softFocusFilter.setBlurStrength(blurIntensity);
            this.softFocusFilter.setIntensity(1.0F);
            this.softFocusFilter.setContrast(BlurSettings.contrast);
            this.softFocusFilter.setBlurTexture(blurId);
            workingId = this.softFocusFilter.onDraw(workingId, this.cubeBuffer, this.normalTextureBuffer);
         } else {
            workingId = this.blurMixFilter.drawWithIntensity(workingId, this.cubeBuffer, this.normalTextureBuffer, blurIntensity);
         }
      }

      // Tilt shift reuses the same glow blur texture and takes its shape from
      // BlurSettings.blurParam through updateBlurParams.
      if (BlurSettings.blurParam.mode != BlurMode.OFF) {
         DeviceInfoPrefs.getInstance().getDeviceLevel().isHighEnd();
         this.updateBlurParams(width, height);
         this.tiltShiftFilter.onOutputSizeChanged(width, height);
         this.tiltShiftFilter.setBlurTexture(blurId);
         workingId = this.tiltShiftFilter.onDraw(workingId, this.cubeBuffer, this.normalTextureBuffer);
      }

      // LUT filters take their intensity from BlurSettings.contrast, the same value that scales
      // blurIntensity above.
      if (this.filterGroup instanceof FilterOasisLUTRaw) {
         FilterOasisLUTRaw filterBase = (FilterOasisLUTRaw)this.filterGroup;
         filterBase.setIntensity(BlurSettings.contrast);
      }

      workingId = this.filterGroup.onDraw(workingId, this.cubeBuffer, this.normalTextureBuffer);
      return workingId;
   }

   /**
    * For 1080x1920 the sigma is 0.8 × max(1080/216, 1) = 4.0, which drops to min(3.2, 3.3) = 3.2
    * on low-end devices. The overall cap is 4.9. Images under 216 pixels on their short side get
    * 0.8.
    */
   private void updateBlurParams(int width, int height) {
      float minDimension = (float)Math.min(width, height);
      float preferredSigma = 0.8F * Math.max(minDimension / 216.0F, 1.0F);
      float defaultSigma = preferredSigma;
      if (DeviceInfo.isLowEnd()) {
         defaultSigma = Math.min(preferredSigma * 0.8F, 3.3F);
      }

      float sigma = Math.min(defaultSigma, 4.9F);
      this.glowFilter.setBlurSigma(sigma);
      this.tiltShiftFilter.setMode(BlurSettings.blurParam.mode);
      // The ratio is height over width, so 1920/1080 ≈ 1.78. Circle mode also multiplies it by
      // blurScale.
      float aspectRatio = (float)height / (float)width;
      if (BlurSettings.blurParam.mode == BlurMode.CIRCLE) {
         BlurParams params = BlurSettings.blurParam;
         aspectRatio *= params.blurScale;
         this.tiltShiftFilter.setCircleParams(params.center, params.blurRadius, params.blurSize, aspectRatio);
      } else if (BlurSettings.blurParam.mode == BlurMode.LINEAR) {
         this.tiltShiftFilter.setLinearParams(BlurSettings.blurParam.endPoint, BlurSettings.blurParam.startPoint, aspectRatio);
      }

   }

   /**
    * A null bitmap is ignored, and its listener is never called.
    */
   public final void setPreviewImage(Bitmap bitmap, FilterRenderer.OnPreviewReadyListener listener) {
      if (bitmap != null) {
         this.runOnDraw(new SetPreviewBitmapTask(this, bitmap, listener));
      }
   }

   /**
    * A null bitmap is ignored and the listener is not called. Otherwise the listener runs on the
    * GL thread.
    */
   public final void captureFilteredImage(Bitmap bitmap, FilterRenderer.OnBitmapCapturedListener listener) {
      if (bitmap != null) {
         this.runOnDraw(new CaptureFilteredBitmapTask(this, bitmap, listener));
      }
   }

   /**
    * filterType changes only when SetFilterTask runs, so two quick calls with the same new type
    * both queue a task.
    */
   public final void setFilter(Context context, FilterType filterType) {
      if (this.filterType != filterType) {
         this.runOnDraw(new SetFilterTask(this, filterType, context));
      }
   }

   /**
    * The release is queued so it runs on the GL thread.
    */
   public final void releaseTextures() {
      this.runOnDraw(new ReleaseTexturesTask(this));
   }

   /**
    * This is called on the GL thread, with null when the capture failed.
    */
   public interface OnBitmapCapturedListener {
      void onBitmapCaptured(Bitmap bitmap);
   }

   /**
    * This is called on the main thread through mainHandler.
    */
   public interface OnPreviewReadyListener {
      void onPreviewReady();
   }
}
