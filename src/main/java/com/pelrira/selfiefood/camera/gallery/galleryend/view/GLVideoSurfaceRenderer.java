/*
 * Shows camera frames on screen after running them through a chain of GPU filters, and feeds the
 * same filtered frames to a video recorder. The camera writes into an external texture held by
 * CameraTextureHolder. Each new frame either queues a render task or requests a render, and
 * onDrawFrame then samples that texture and passes the result through optional exposure, contrast,
 * blur, soft-focus or intensity, tilt-shift and the selected filter group, each pass taking the
 * previous texture id. handleRecordStatus advances a RecordStatus state machine once per drawn
 * frame, and a final pass-through draws to the view. Work from other threads reaches the GL thread
 * through queueEvent and the two draw queues, while the static framebufferBound flag and
 * BlurSettings statics carry state across these steps.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.camera.model.BlurConfig;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.camera.record.model.RecordStatus;
import com.pelrira.selfiefood.camera.camera.record.model.VideoConfig;
import com.pelrira.selfiefood.camera.camera.record.model.VideoModel;
import com.pelrira.selfiefood.camera.filter.engine.gpuimage.ImageRotation;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.BilateralBlurGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.ContrastGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisExposure;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisGlow;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisIntensityGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisPassThrough;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisSoftFocus;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.OesTransformGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.TiltShiftGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.food.FilterOasisLUTRaw;
import com.pelrira.selfiefood.camera.infra.model.DefaultFilters;
import com.pelrira.selfiefood.camera.infra.model.Size;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.BitmapLayout;
import unnamed.BlurMode;
import unnamed.BlurParams;
import unnamed.BlurSettings;
import unnamed.DeviceInfo;
import unnamed.DeviceInfoPrefs;
import unnamed.EglCore;
import unnamed.GlUtils;
import unnamed.GroupFrameBuffer;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.SingleFrameBuffer;
import unnamed.TimeLogger;
import unnamed.VideoRecorder;
import unnamed.WindowSurface;

public class GLVideoSurfaceRenderer extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {

    /**
     * Four corner vertices in clip space (bottom-left, bottom-right, top-left, top-right), copied
     * into cubeBuffer and used as the vertex positions for the filter passes.
     */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * Static, so it is shared by every instance: initFilters sets it, releaseFrameBuffers clears
     * it, and onDrawFrame draws nothing while it is false.
     */
    static volatile boolean framebufferBound = false;
    private static final Logger videoLog = VideoConfig.LOG;
    static Logger LOG = LoggerFactory.DEFAULT;
    GlSurfaceListener glSurfaceListener;
    WindowSurface encoderSurface;
    EglCore eglContext;
    /**
     * Owns the camera texture; it is initialised and sized in getGLVideoTetureHolder, and
     * onDrawFrame reads its frame, transform matrix and texture id.
     */
    CameraTextureHolder textureHolder;
    private FloatBuffer cubeBuffer;
    private FloatBuffer texBuffer;
    private FloatBuffer texBufferFlip;
    private FloatBuffer normalTexBuffer;
    private FloatBuffer rotate90TexBuffer;
    private FloatBuffer rotate270TexBuffer;
    /**
     * Chosen by setDrawRotation from the three rotation buffers below and used only for the final
     * on-screen pass.
     */
    private FloatBuffer drawTexBuffer;
    private FloatBuffer texBufferAlt;
    /**
     * Starting at 0 makes the first updateOutputSize call see a change and resize every filter.
     */
    private int outputWidth = 0;
    private int outputHeight = 0;
    /**
     * -1 until onSurfaceChanged or surfaceChanged reports the real size through setSurfaceSize.
     */
    private int surfaceWidth = -1;
    private int surfaceHeight = -1;
    /**
     * Taken from the view size, not from the camera, in getGLVideoTetureHolder.
     */
    private int cameraInputWidth = -1;
    private int cameraInputHeight = -1;
    /**
     * Both this and surfaceSizeUpdated must be true before onDrawFrame goes past the draw queue.
     */
    boolean cameraInputSizeUpdated = false;
    private boolean surfaceSizeUpdated = false;
    private Rect viewportRect = new Rect(0, 0, 0, 0);
    private Rect outputRect = new Rect(0, 0, 0, 0);
    /**
     * Square of side outputWidth centred vertically inside outputRect, computed in
     * updateOutputSize.
     */
    private Rect centerRect = new Rect(0, 0, 0, 0);
    private OesTransformGroup oesTransformFilter;
    private FilterOasisPassThrough passThroughFilter;
    private FilterOasisExposure exposureFilter;
    private FilterOasisIntensityGroup intensityFilter;
    private FilterOasisSoftFocus softFocusFilter;
    private FilterOasisGlow glowFilter;
    private BilateralBlurGroup bilateralBlurFilter;
    private TiltShiftGroup tiltShiftFilter;
    FilterOasisGroup filterGroup;
    private ContrastGroup contrastFilter;
    private GroupFrameBuffer groupBuffer2;
    private GroupFrameBuffer groupBuffer1;
    /**
     * Reset to false by initFilters; while true, onDrawFrame still pulls the camera frame but
     * draws nothing.
     */
    private boolean drawPaused = false;
    /**
     * Tracks whether the filters' GL resources exist; onDrawFrame creates them on the GL thread,
     * and destroyFilters frees them.
     */
    private boolean filtersInitialized = false;
    /**
     * Tasks posted from other threads; onDrawFrame runs them all on the GL thread before drawing,
     * so filter changes apply to the same frame. releaseFilters discards any left over.
     */
    final BlockingQueue<Runnable> drawQueue = new LinkedBlockingQueue<>();
    /**
     * Drained after the frame has been drawn and, on API 18 and above, swapped to the encoder
     * surface.
     */
    private final BlockingQueue<Runnable> postDrawQueue = new LinkedBlockingQueue<>();
    /**
     * Selects which filter group initFilters builds; its strength also decides whether the
     * soft-focus or intensity pass runs.
     */
    FoodFilters.FilterType filterType = DefaultFilters.noFilter;
    /**
     * Written on the GL thread by onSurfaceCreated and on the UI thread by surfaceDestroyed, hence
     * volatile.
     */
    private volatile boolean surfaceReady = false;
    TimeLogger timeLogger = new TimeLogger(LoggerFactory.TIMING);
    private Rect videoRect = new Rect(0, 0, 1, 1);
    /**
     * Offscreen target at the 16-aligned video size; recorded frames are drawn here before they
     * reach the recorder.
     */
    private SingleFrameBuffer videoFrameBuffer = new SingleFrameBuffer();
    /**
     * Both buffers are replaced in the PREPARE step with coordinates that crop and rotate the
     * frame for the video.
     */
    private FloatBuffer videoTexCoords = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private FloatBuffer videoVertices = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * Size of the thumbnail captured on the first recorded frame.
     */
    private int recordWidth;
    private int recordHeight;
    private SingleFrameBuffer thumbFrameBuffer = new SingleFrameBuffer();
    public VideoRecorder videoRecorder = new VideoRecorder();
    private VideoModel videoModel = new VideoModel();
    private int videoWidth;
    private int videoHeight;
    /**
     * Opened by onSurfaceCreated or releaseFilters. surfaceCreated swaps in a fresh latch, so each
     * new surface makes getGLVideoTetureHolder wait again.
     */
    CountDownLatch surfaceLatch = new CountDownLatch(1);

    /**
     * Frees filter programs first, then the frame buffers, and drops pending draw tasks. The latch
     * is released so a caller blocked in getGLVideoTetureHolder does not wait out its timeout.
     */
    static void releaseFilters(GLVideoSurfaceRenderer renderer) {
        renderer.destroyFilters();
        renderer.releaseFrameBuffers();
        renderer.drawQueue.clear();
        renderer.surfaceLatch.countDown();
        LOG.debug("== release ==");
    }

    /**
     * Releases the encoder window surface before detaching and releasing the EGL core. Both fields
     * are nulled, so a second call does nothing.
     */
    static void releaseSurfaces(GLVideoSurfaceRenderer renderer) {
        if (renderer.encoderSurface != null) {
            renderer.encoderSurface.release();
            renderer.encoderSurface = null;
        }
        if (renderer.eglContext != null) {
            renderer.eglContext.detach();
            renderer.eglContext.release();
            renderer.eglContext = null;
        }
    }

    public GLVideoSurfaceRenderer(Context context) {
        super(context);
        init();
    }

    public GLVideoSurfaceRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setGlSurfaceListener(GlSurfaceListener glSurfaceListener) {
        this.glSurfaceListener = glSurfaceListener;
    }

    public void setRecordStatus(RecordStatus status) {
        videoModel.setRecordStatus(status);
    }


    /**
     * Asks for a GLES 2 context with an RGBA 8888 surface and renders only on request. The
     * coordinate buffers are direct and in native byte order so GL can read them, and each one is
     * rewound to position 0 after filling so reads start at the first vertex.
     */
    private void init() {
        videoModel = videoRecorder.getVideoModel();
        setEGLContextClientVersion(2);
        // Arguments are red, green, blue, alpha, depth and stencil bits: 8 bits per colour
        // channel, a 16-bit depth buffer and no stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        requestRender();
        textureHolder = new CameraTextureHolder();


        // 8 floats times 4 bytes gives a 32-byte buffer.
        cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeBuffer.put(CUBE).position(0);
        texBuffer = ByteBuffer.allocateDirect(GlUtils.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texBuffer.put(GlUtils.TEXTURE_COORDS).position(0);
        texBufferAlt = ByteBuffer.allocateDirect(GlUtils.TEXTURE_COORDS_ALT.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texBufferAlt.put(GlUtils.TEXTURE_COORDS_ALT).position(0);
        float[] flipTexCoord = GlUtils.TEXTURE_COORDS_FLIP;
        texBufferFlip = ByteBuffer.allocateDirect(flipTexCoord.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texBufferFlip.put(flipTexCoord).position(0);

        // The three rotation sets are built once, so setDrawRotation only swaps a reference and
        // allocates nothing per frame.
        float[] normalTexCoord = GlUtils.getTextureCoords(ImageRotation.NORMAL, false, true);
        normalTexBuffer = ByteBuffer.allocateDirect(normalTexCoord.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        normalTexBuffer.put(normalTexCoord).position(0);

        float[] rotate90TexCoord = GlUtils.getTextureCoords(ImageRotation.ROTATION_90, false, true);
        rotate90TexBuffer = ByteBuffer.allocateDirect(rotate90TexCoord.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rotate90TexBuffer.put(rotate90TexCoord).position(0);

        float[] rotate270TexCoord = GlUtils.getTextureCoords(ImageRotation.ROTATION_270, false, true);
        rotate270TexBuffer = ByteBuffer.allocateDirect(rotate270TexCoord.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rotate270TexBuffer.put(rotate270TexCoord).position(0);


    }

    /**
     * Runs on the GL thread. Every pass draws a flat quad, so depth, stencil, scissor and culling
     * are switched off. Setting surfaceReady and opening the latch lets drawing and
     * getGLVideoTetureHolder proceed.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LOG.debug("=== onSurfaceCreated " + Thread.currentThread().getName());
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthMask(false);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DITHER);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        surfaceReady = true;
        surfaceLatch.countDown();
    }

    /**
     * Called when the camera delivers a new frame. On API 18 and above a RenderFrameTask is queued
     * to the GL thread; below that, requestRender triggers a normal onDrawFrame.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (needToDisplaySurface()) {
            queueEvent(new RenderFrameTask(this));
        } else {
            requestRender();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LOG.debug("=== onSurfaceChanged " + Thread.currentThread().getName());
        setSurfaceSize(width, height);
    }

    /**
     * Called from onSurfaceChanged on the GL thread and, on API 18 and above, from surfaceChanged
     * on the UI thread. It also sets the full-surface viewport used by the final pass.
     */
    private void setSurfaceSize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        viewportRect.set(0, 0, this.surfaceWidth, this.surfaceHeight);
        surfaceSizeUpdated = true;
    }

    /**
     * Blocks the caller for up to 3000 ms waiting for the surface. A timeout returns false without
     * throwing, so execution continues either way, and an interrupt is only logged. The camera
     * input size is copied from the view size; if the view is not laid out yet (width or height
     * 0), the flag stays false and onDrawFrame keeps returning early.
     */
    public CameraTextureHolder getGLVideoTetureHolder() {
        LOG.debug("=== onCameraOpenSucceed " + surfaceLatch.getCount());
        try {
            surfaceLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LOG.error(e);
        }
        textureHolder.init(this);
        textureHolder.setSize(getWidth(), getHeight());
        cameraInputWidth = this.getWidth();
        cameraInputHeight = this.getHeight();
        if (cameraInputWidth != 0 && cameraInputHeight != 0) {
            cameraInputSizeUpdated = true;
        } else {
            LOG.error("updateCameraInputSize: cameraInputSizeWidth is zero");
        }

        return textureHolder;
    }

    /**
     * Only acts while framebufferBound is false. Output size goes back to 0 so the next
     * updateOutputSize resizes the new objects. Filters are constructed here but their GL init is
     * left to onDrawFrame, because filtersInitialized is false. Glow renders into the two-slot
     * group buffer and bilateral blur into the one-slot buffer.
     */
    public final void initFilters() {
        if (!framebufferBound) {

            drawPaused = false;
            filtersInitialized = false;
            outputWidth = 0;
            outputHeight = 0;
            destroyFilters();
            releaseFrameBuffers();

            oesTransformFilter = new OesTransformGroup();
            passThroughFilter = new FilterOasisPassThrough();
            exposureFilter = new FilterOasisExposure();
            contrastFilter = new ContrastGroup();
            intensityFilter = new FilterOasisIntensityGroup();
            softFocusFilter = new FilterOasisSoftFocus(1.2f, 0.7f);

            filterGroup = FoodFilters.createFilterForType(FoodApplication.getContext(), filterType, false);

            groupBuffer2 = new GroupFrameBuffer(2);

            groupBuffer1 = new GroupFrameBuffer(1);

            glowFilter = new FilterOasisGlow();
            glowFilter.setGroupFrameBuffer(groupBuffer2);

            bilateralBlurFilter = new BilateralBlurGroup();
            bilateralBlurFilter.setGroupFrameBuffer(groupBuffer1);

            tiltShiftFilter = new TiltShiftGroup(BlurMode.CIRCLE);


            // Once set, later initFilters calls do nothing until releaseFrameBuffers clears the
            // flag.
            framebufferBound = true;
            LOG.info("(+) bindFrameBuffer " + framebufferBound);
        }

    }

    /**
     * Releases the shared GroupFrameBuffer instance as well as the two owned buffers. Because the
     * flag is static, this also changes how initFilters and onDrawFrame behave for any other
     * instance.
     */
    final void releaseFrameBuffers() {
        if (framebufferBound) {
            LOG.debug("(-) releaseFrameBuffer");
            GroupFrameBuffer.getInstance().releaseBuffers();
            if (groupBuffer2 != null) {
                groupBuffer2.releaseBuffers();
                groupBuffer2 = null;
            }
            if (groupBuffer1 != null) {
                groupBuffer1.releaseBuffers();
                groupBuffer1 = null;
            }
            framebufferBound = false;
        }
    }

    /**
     * Output size is the camera input shrunk to the surface width, but never enlarged. Example:
     * input 1440x1920 on a 1080-wide surface gives scale 1.333 and output 1080x1440; input 720
     * wide on a 1080 surface gives scale 0.667, which is stored as scaleY but clamped to 1, so
     * output stays 720 wide.
     */
    private void updateOutputSize(Size cameraSize) {
        if (surfaceSizeUpdated && cameraInputSizeUpdated) {
            try {
                int newOutputWidth = this.cameraInputWidth;
                int newOutputHeight = this.cameraInputHeight;
                float scale = newOutputWidth / (float) surfaceWidth;
                BlurSettings.setScaleY(scale);
                if (scale < 1.0f) {
                    scale = 1.0f;
                }
                BlurSettings.setScale(scale);

                newOutputWidth = Math.round(newOutputWidth / scale);
                newOutputHeight = Math.round(newOutputHeight / scale);


                if (outputWidth != newOutputWidth || outputHeight != newOutputHeight) {

                    // update outputSize
                    outputWidth = newOutputWidth;
                    outputHeight = newOutputHeight;
                    outputRect.set(0, 0, outputWidth, outputHeight);
                    // Example: 1080x1440 gives diff 360 and centerRect (0,180,1080,1260). When
                    // width exceeds height, diff is negative.
                    int diff = outputHeight - outputWidth;
                    centerRect.set(0, diff / 2, outputWidth, diff / 2 + outputWidth);

                    GroupFrameBuffer.getInstance().onOutputSizeChanged(newOutputWidth, newOutputHeight);
                    // Glow, bilateral blur and their group buffers work at half size, so 1080x1440
                    // becomes 540x720.
                    groupBuffer2.onOutputSizeChanged(Math.round(newOutputWidth / 2f), Math.round(newOutputHeight / 2f));
                    groupBuffer1.onOutputSizeChanged(Math.round(newOutputWidth / 2f), Math.round(newOutputHeight / 2f));

                    glowFilter.onOutputSizeChanged(Math.round(newOutputWidth / 2f), Math.round(newOutputHeight / 2f));
                    bilateralBlurFilter.onOutputSizeChanged(Math.round(newOutputWidth / 2f), Math.round(newOutputHeight / 2f));

                    oesTransformFilter.onOutputSizeChanged(newOutputWidth, newOutputHeight);
                    filterGroup.onOutputSizeChanged(newOutputWidth, newOutputHeight);
                    tiltShiftFilter.onOutputSizeChanged(newOutputWidth, newOutputHeight);
                    exposureFilter.onOutputSizeChanged(newOutputWidth, newOutputHeight);
                    contrastFilter.onOutputSizeChanged(newOutputWidth, newOutputHeight);
                    intensityFilter.onOutputSizeChanged(newOutputWidth, newOutputHeight);
                    softFocusFilter.onOutputSizeChanged(newOutputWidth, newOutputHeight);
                }
            } catch (RuntimeException re) {
                re.printStackTrace();
            }
        }
    }

    /**
     * queueEvent runs the task on the GL thread; requestRender is needed because the view renders
     * only when dirty.
     */
    private void runOnDraw(final Runnable runnable) {
        queueEvent(runnable);
        requestRender();
    }

    /**
     * Guarded by filtersInitialized, so calling it twice or before any frame was drawn is
     * harmless.
     */
    final void destroyFilters() {
        if (filtersInitialized) {
            oesTransformFilter.destroy();
            passThroughFilter.destroy();
            exposureFilter.destroy();
            contrastFilter.destroy();
            intensityFilter.destroy();
            softFocusFilter.destroy();
            glowFilter.destroy();
            bilateralBlurFilter.destroy();
            tiltShiftFilter.destroy();
            filterGroup.destroy();

            filtersInitialized = false;
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing can be drawn before the surface exists and initFilters has created the filters
        // and buffers.
        if (!surfaceReady || !framebufferBound) {
            LOG.debug("onDrawFrame: surfaceReady is false");
            return;
        }

        initFilters();

        // GL programs must be created on the GL thread with the context current, so they are built
        // on the first frame after initFilters.
        if (!filtersInitialized) {

            oesTransformFilter.init();
            passThroughFilter.init();
            exposureFilter.init();
            contrastFilter.init();
            intensityFilter.init();
            softFocusFilter.init();
            glowFilter.init();
            bilateralBlurFilter.init();
            tiltShiftFilter.init();
            filterGroup.init();
            filtersInitialized = true;
        }

        try {
            while (!drawQueue.isEmpty()) {
                drawQueue.poll().run();
            }

            // Frames are skipped until both the camera input size and the surface size are known.
            if (!cameraInputSizeUpdated || !surfaceSizeUpdated || filterGroup == null) {
                LOG.debug("onDrawFrame: cameraInputSizeUpdated is false");
                return;
            }

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // Cheap when the size has not changed; it resizes the filters only when the computed
            // output size differs.
            updateOutputSize(null);

            // Latches the newest camera image into the external texture before it is sampled.
            textureHolder.updateFrame();

            if (drawPaused) {
                return;
            }

            oesTransformFilter.setTransform(textureHolder.getTransformMatrix());
            // Applies the camera transform matrix; from here on, `texture` is the output of the
            // previous pass and each enabled pass replaces it.
            int texture = oesTransformFilter.onDraw(textureHolder.getTextureId(), cubeBuffer, normalTexBuffer);

            int blurTexture = 0;

            // Neutral values (exposure offset 0, contrast 1) skip their pass entirely.
            if (BlurSettings.offsetY != 0f) {
                exposureFilter.setExposure(BlurSettings.offsetY);
                texture = exposureFilter.onDraw(texture, cubeBuffer, normalTexBuffer);
            }

            if (BlurSettings.rotationScale != 1f) {
                contrastFilter.setContrast(BlurSettings.rotationScale);
                texture = contrastFilter.onDraw(texture, cubeBuffer, normalTexBuffer);
            }

            // A blurred copy is needed when either soft focus will run (not flipped and strength
            // non-zero) or tilt-shift is on (mode not OFF).
            boolean blurEnabled = !BlurSettings.isFlipped && filterType.strength != 0f;
            blurEnabled = blurEnabled || BlurSettings.blurParam.mode != BlurMode.OFF;

            if (blurEnabled) {
                DeviceInfoPrefs.getInstance().getDeviceLevel().isHighEnd();

                // The glow buffers are resized on every blurred frame using integer halves of the
                // output size.
                groupBuffer2.onOutputSizeChanged(outputWidth / 2, outputHeight / 2);
                glowFilter.onOutputSizeChanged(outputWidth / 2, outputHeight / 2);

                tiltShiftFilter.onOutputSizeChanged(outputWidth, outputHeight);

                // blurTexture stays 0 when blurring is off; soft focus and tilt-shift only read it
                // on the paths where it was produced.
                blurTexture = glowFilter.onDraw(texture, cubeBuffer, normalTexBuffer);
            }


            if (!BlurSettings.isFlipped && filterType.strength != 0f) {
                // Strength grows with output width relative to BlurSettings.referenceHeight; with
                // width equal to referenceHeight, filter strength 1 and contrast 1, it is 0.27.
                float strength = outputWidth / BlurSettings.referenceHeight * filterType.strength * 0.27f * BlurSettings.contrast;

                softFocusFilter.onOutputSizeChanged(outputWidth, outputHeight);
                intensityFilter.onOutputSizeChanged(outputWidth, outputHeight);
                // High-end devices blend the glow texture through soft focus; other devices use
                // the intensity pass, which takes no blur texture.
                if (DeviceInfoPrefs.getInstance().getDeviceLevel().isHighEnd()) {

                    softFocusFilter.setBlurStrength(strength);
                    softFocusFilter.setIntensity(1.0f);
                    softFocusFilter.setContrast(BlurSettings.contrast);
                    softFocusFilter.setBlurTexture(blurTexture);
                    texture = softFocusFilter.onDraw(texture, cubeBuffer, normalTexBuffer);
                } else {
                    texture = intensityFilter.drawWithIntensity(texture, cubeBuffer, normalTexBuffer, strength);
                }
            }


            if (BlurSettings.blurParam.mode != BlurMode.OFF) {
                DeviceInfoPrefs.getInstance().getDeviceLevel().isHighEnd();
                // Recomputes blur sigma and shape parameters every frame, so BlurSettings changes
                // show immediately.
                updateTiltShift(outputWidth, outputHeight);
                tiltShiftFilter.onOutputSizeChanged(outputWidth, outputHeight);
                tiltShiftFilter.setBlurTexture(blurTexture);
                texture = tiltShiftFilter.onDraw(texture, cubeBuffer, normalTexBuffer);
            }


            if (filterGroup instanceof FilterOasisLUTRaw) {
                ((FilterOasisLUTRaw) filterGroup).setIntensity(BlurSettings.contrast);
            }
            int tex = filterGroup.onDraw(texture, cubeBuffer, normalTexBuffer);
            // Recording happens before the on-screen pass; handleRecordStatus binds and unbinds
            // its own frame buffers, leaving the screen pass to draw below.
            handleRecordStatus(tex, System.currentTimeMillis());

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            passThroughFilter.setViewportRect(viewportRect);
            // The final pass uses drawTexBuffer, so the displayed rotation follows
            // setDrawRotation.
            passThroughFilter.onDraw(tex, cubeBuffer, drawTexBuffer);

            if (needToDisplaySurface() && encoderSurface != null) {
                encoderSurface.swapBuffers();
            }

            while (!postDrawQueue.isEmpty()) {
                postDrawQueue.poll().run();
            }

        } catch (Throwable e) {
            LOG.error(e);
        }
    }

    /**
     * Blur sigma grows with the smaller side. Example: 1080x1440 gives max(1080/216,1)*0.8 = 4.0;
     * a low-end device gets min(3.2,3.3) = 3.2; the overall cap is 4.9; sides under 216 give 0.8.
     * The value is also published as BlurConfig.maxZoom.
     */
    private void updateTiltShift(int w, int h) {
        float maxZoom = Math.max(Math.min(w, h) / 216f, 1f) * 0.8f;

        if (DeviceInfo.isLowEnd()) {
            maxZoom = Math.min(maxZoom * 0.8f, 3.3f);
        }

        maxZoom = Math.min(maxZoom, 4.9f);

        glowFilter.setBlurSigma(maxZoom);
        BlurConfig.maxZoom = maxZoom;


        tiltShiftFilter.setMode(BlurSettings.blurParam.mode);
        // Passed to the mode parameters so circles and lines stay undistorted on non-square
        // output; for example, 1080x1440 gives 0.75.
        float aspectRatio = (float) w / h;

        BlurMode blurMode = BlurSettings.blurParam.mode;
        if (BlurMode.CIRCLE.equals(blurMode)) {
            BlurParams blurParam = BlurSettings.blurParam;
            tiltShiftFilter.setCircleParams(blurParam.center,
                    blurParam.blurRadius,
                    blurParam.blurSize,
                    aspectRatio * blurParam.blurScale);
        } else if (BlurMode.LINEAR.equals(blurMode)) {
            BlurParams blurParam = BlurSettings.blurParam;
            tiltShiftFilter.setLinearParams(blurParam.endPoint,
                    blurParam.startPoint,
                    aspectRatio);
        }
    }

    /**
     * The change is queued for the GL thread, because filter groups must be built and destroyed
     * where the GL context is current.
     */
    public void setFilter(final Context context, final FoodFilters.FilterType type) {
        runOnDraw(new FilterUpdateRunnable(this, type, context));
    }

    /**
     * Callback handed to the start task queued by onResumeWithCallback.
     */
    public interface StartCallback {
        void onStarted();
    }

    @Override
    public void onResume() {
        LOG.debug("=== onResume");
        // The superclass resumes the GL thread before the start task is queued.
        super.onResume();
        runOnDraw(new RendererStartTask(this));
    }

    public final void onResumeWithCallback(StartCallback callback) {
        LOG.debug("=== onResume");
        super.onResume();
        runOnDraw(new RendererStartCallbackTask(this, callback));
    }

    @Override
    public void onPause() {
        LOG.debug("=== onPause");
        // The reset task is queued before super.onPause pauses the GL thread.
        runOnDraw(new RendererResetTask(this));
        super.onPause();
    }


    /**
     * Runs once per drawn frame with the final filtered texture. START computes the size and moves
     * to PREPARE. PREPARE waits for the recorder, builds buffers and coordinates, then prepares
     * and starts it. READY switches to RECODING and captures a thumbnail. RECODING and
     * PAUSE_REQUEST encode each frame. CANCEL and FINISH return to IDLE.
     */
    private void handleRecordStatus(int texture, long time) {
        RecordStatus status = videoModel.getRecordStatus();

        if (status.isBusy()) {
            videoLog.debug("RecordStatus: " + status);
        }
        switch (status) {
            case START:
                videoRecorder.setOrientation(0);
                Size videoSize = getVideoOutputSize();
                videoModel.setVideoSize(videoSize);
                videoRecorder.setStatus(RecordStatus.PREPARE);
                break;
            case PREPARE: {
                // PREPARE is retried on each frame until the recorder reports ready.
                if (!videoRecorder.isReady()) {
                    videoLog.debug("waiting for audio ready");
                    break;
                }

                if (videoRecorder.getVideoModel().isFinishing()) {
                    videoLog.debug("video cancel by background");
                    break;
                }

                videoRect = new Rect(0, 0, getWidth(), getHeight());
                // encoder size rounded up to a multiple of 16
                videoWidth = (videoRect.width() + 16 - 1) / 16 * 16;
                videoHeight = (videoRect.height() + 16 - 1) / 16 * 16;
                // Example: a 1080x1920 view gives a 1088x1920 video buffer.
                videoFrameBuffer.setup(videoWidth, videoHeight, 0, false);

                recordWidth = BitmapLayout.dpToPx(32.0f);
                // The thumbnail is 4:3 tall; for example, a width of 96 px gives 128 px.
                recordHeight = recordWidth * 4 / 3;
                thumbFrameBuffer.setup(recordWidth, recordHeight, 0, false);

                {
                    Size inputSize = new Size(cameraInputWidth, cameraInputHeight);
                    // The starting coordinates are the quad's corners with v inverted; the matrix
                    // below maps them into the crop the video will sample.
                    float[] texCoords = new float[]{
                            0.0f, 1.0f,
                            1.0f, 1.0f,
                            0.0f, 0.0f,
                            1.0f, 0.0f,
                    };

                    getVideoAngle();
                    RectF selectedViewRect = BlurSettings.getDefaultRect();

                    float scaleX = selectedViewRect.width();
                    float scaleY = selectedViewRect.height();
                    float x = selectedViewRect.bottom;
                    float y = selectedViewRect.top;

                    float tx = 0;
                    // Uses the rect's bottom and top as given; for example, top 0 and bottom 0.8
                    // give ty = 0.1.
                    float ty = (1 - x - y) / 2;

                    int drawableRotation = videoRecorder.getVideoModel().getDeviceOrientation();

                    int outputWidth;
                    int outputHeight;
                    // Sideways devices swap the target dimensions and add 180 degrees, so 90
                    // becomes 270 and 270 becomes 450, which rotates the same as 90.
                    if (drawableRotation == 90 || drawableRotation == 270) {
                        outputWidth = videoHeight;
                        outputHeight = videoWidth;
                        drawableRotation += 180;
                    } else {
                        outputWidth = videoWidth;
                        outputHeight = videoHeight;
                    }

                    float ratioX = outputWidth / scaleX / inputSize.width;
                    float ratioY = outputHeight / scaleY / inputSize.height;
                    // Shrinks the sampled range on the axis with the smaller ratio, so the crop
                    // keeps the output aspect. Example: output 1088x1920 from input 1080x1920 at
                    // scale 1 gives ratios 1.0074 and 1, so fitX is 1 and fitY is 0.9926.
                    float fitX = Math.min(ratioX / ratioY, 1f);
                    float fitY = Math.min(ratioY / ratioX, 1f);

                    // Operations apply in order to each point: mirror v (v becomes -v), shift by 1
                    // (v becomes 1-v), rotate about the centre, scale about the centre by crop
                    // times fit, then shift by ty.
                    Matrix matrix = new Matrix();
                    matrix.postScale(1f, -1f);
                    matrix.postTranslate(0f, 1f);
                    matrix.postRotate(drawableRotation, 0.5f, 0.5f);
                    matrix.postScale(scaleX * fitX, fitY * scaleY, 0.5f, 0.5f);
                    matrix.postTranslate(tx, ty);
                    matrix.mapPoints(texCoords);

                    // 32 bytes holds the 8 floats of four 2D points.
                    videoTexCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
                    videoTexCoords.put(texCoords).position(0);

                    videoVertices = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
                    videoVertices.put(new float[]{
                            -1.0f, -1.0f,
                            1.0f, -1.0f,
                            -1.0f, 1.0f,
                            1.0f, 1.0f
                    }).position(0);
                }

                try {
                    videoRecorder.prepare(encoderSurface, videoWidth, videoHeight);
                    videoRecorder.start();
                } catch (IllegalStateException e) {
                    videoRecorder.error();
                    break;
                }
            }
            break;
            case READY:
                videoLog.debug("onReady for video record, now start!!!");
                if (videoRecorder.getVideoModel().isFinishing()) {
                    videoLog.debug("video cancel by background");
                    break;
                }

                videoRecorder.setStatus(RecordStatus.RECODING);
                renderVideoFrame(texture, time);

                // The thumbnail is drawn into the small offscreen buffer and read back as RGBA
                // bytes, which copyPixelsFromBuffer copies straight into the ARGB_8888 bitmap's
                // memory layout.
                thumbFrameBuffer.bindFramebuffer();

                Rect viewport = new Rect(0, 0, recordWidth, recordHeight);
                passThroughFilter.setViewportRect(viewport);
                passThroughFilter.drawFrame(texture, videoVertices, videoTexCoords, recordWidth, recordHeight);

                try {
                    IntBuffer pixelBuffer = IntBuffer.allocate(recordWidth * recordHeight);
                    GLES20.glReadPixels(0, 0, recordWidth, recordHeight,
                            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);

                    Bitmap bitmap = Bitmap.createBitmap(recordWidth, recordHeight, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(pixelBuffer);

                    videoModel.setThumbnail(bitmap);
                } catch (Exception e) {
                }

                thumbFrameBuffer.unbindFramebuffer();
                break;
            case RECODING:
                renderVideoFrame(texture, time);
                break;
            case PAUSE_REQUEST:
                renderVideoFrame(texture, time);
                // Frames keep being encoded until the clip time reaches 500; only then is the
                // encoder stopped, its buffers freed and the status left at PAUSED.
                if (videoModel.toClipTime(time) >= 500) {
                    videoRecorder.stopRecording();
                    videoRecorder.finishAt(time);

                    videoFrameBuffer.releaseResources();
                    thumbFrameBuffer.releaseResources();

                    videoModel.markAudioTrack(true);

                    videoRecorder.setStatus(RecordStatus.FINISH);
                    videoRecorder.setStatus(RecordStatus.PAUSED);
                }
                break;
            case CANCEL:
            case FINISH:
                videoRecorder.setStatus(RecordStatus.IDLE);
                break;
            default:
                break;
        }
    }

    /**
     * The timestamp is taken before drawing. The frame is drawn at full video size into the
     * offscreen buffer with the crop coordinates, and that buffer's texture then goes to the
     * recorder with the plain quad and texture coordinates.
     */
    private void renderVideoFrame(int texture, long time) {
        long elapsed = videoModel.toElapsedTime(time);
        videoFrameBuffer.bindFramebuffer();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glFlush();

        Rect viewport = new Rect(0, 0, videoWidth, videoHeight);
        passThroughFilter.setViewportRect(viewport);
        passThroughFilter.drawFrame(texture, videoVertices, videoTexCoords, videoWidth, videoHeight);

        videoFrameBuffer.unbindFramebuffer();

        videoRecorder.drawFrame(videoFrameBuffer.getTextureId(),
                passThroughFilter,
                cubeBuffer,
                texBuffer,
                elapsed);
    }

    /**
     * Wraps only once, so 450 becomes 90; values of 720 or more would stay at or above 360.
     */
    private float getVideoAngle() {
        float angle = videoRecorder.getVideoModel().getDeviceOrientation();
        if (360 <= angle) {
            angle -= 360;
        }

        return angle;
    }

    /**
     * Uses the view size, not the camera size; for example, 1080x1920 at orientation 90 reports
     * 1920x1080.
     */
    private Size getVideoOutputSize() {
        int width = getWidth();
        int height = getHeight();

        Size videoSize = new Size(width, height);
        int drawableRotation = videoRecorder.getVideoModel().getDeviceOrientation();

        if (drawableRotation == 90 || drawableRotation == 270) { // width/height swapped for 90/270 rotation
            videoSize = new Size(videoSize.height, videoSize.width);
        }

        return videoSize;
    }

    /**
     * True on API level 18 and above; this choice decides how frames, surface creation, size
     * changes, teardown and the encoder swap are handled.
     */
    private static boolean needToDisplaySurface() {
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * On API 18 and above the superclass callback is not called here; a task on the GL thread
     * handles the new holder instead.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LOG.debug("=== surfaceCreated " + Thread.currentThread().getName() + ", needToDisplaySurface:" + needToDisplaySurface());
        surfaceLatch = new CountDownLatch(1);
        if (!needToDisplaySurface()) {
            super.surfaceCreated(holder);
        } else {
            runOnDraw(new SurfaceCreatedTask(this, holder));
        }
    }

    /**
     * On API 18 and above the size is also recorded directly on the UI thread, so it does not
     * depend on onSurfaceChanged.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        LOG.debug("=== surfaceChanged");
        super.surfaceChanged(holder, format, w, h);

        if (needToDisplaySurface()) {
            setSurfaceSize(w, h);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LOG.debug("=== surfaceDestroyed");

        super.surfaceDestroyed(holder);

        // Release is queued to the GL thread; surfaceReady then turns false so any later
        // onDrawFrame returns at its first check.
        queueEvent(new RendererReleaseRunnable(this));

        surfaceReady = false;

        // Only while a recording is active is the model's finishing state cleared with false.
        if (VideoRecorder.isActive()) {
            videoModel.clearFinishing(false);
        }

        if (needToDisplaySurface()) {
            queueEvent(new RendererRunnable(this));
            if (glSurfaceListener != null) {
                glSurfaceListener.onSurfaceDestroyed();
            }
        }

    }

    /**
     * Only 90 and 270 get their own coordinates; 0, 180 and any other value use the unrotated set.
     */
    public void setDrawRotation(int rotation) {
        if (rotation == 90) {
            drawTexBuffer = rotate90TexBuffer;
        } else if (rotation == 270) {
            drawTexBuffer = rotate270TexBuffer;
        } else {
            drawTexBuffer = normalTexBuffer;
        }
    }


    /**
     * Notified through onSurfaceDestroyed from surfaceDestroyed on API 18 and above, when a
     * listener has been set.
     */
    public interface GlSurfaceListener {
        public void onSurfaceReady();

        public void onSurfaceDestroyed();
    }

}
