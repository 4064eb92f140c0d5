/*
 * Renders the camera preview through a chain of OpenGL ES 2.0 filter passes on the GLSurfaceView
 * render thread, and reuses the same chain for still captures, cover thumbnails and video frames.
 * Camera frames arrive as an external texture in cameraInput. onDrawFrame runs queued tasks, sizes
 * the output, sends the texture through applyFilters, optionally adds an overlay pass, feeds the
 * recorder, and then draws the result to the surface. Calls from other threads reach the GL thread
 * through queueEvent or runOnDraw. Filters must be created by bindFrameBuffers and initialised by
 * onDrawFrame before any pass draws, and still images are read back either with glReadPixels or
 * through an ImageReader whose callbacks run on the shared savingHandler thread.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.camera.model.GridRatio;
import com.pelrira.selfiefood.camera.camera.model.BlurConfig;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.camera.record.model.VideoConfig;
import com.pelrira.selfiefood.camera.camera.record.model.RecordStatus;
import com.pelrira.selfiefood.camera.camera.record.model.VideoModel;
import com.pelrira.selfiefood.camera.filter.engine.gpuimage.ImageRotation;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.TexCoordGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisSoftFocus;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.OesTransformGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.BilateralBlurGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisGlow;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisExposure;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisIntensityGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisPassThrough;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisRotated;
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

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.BitmapLayout;
import unnamed.BlurMode;
import unnamed.BlurParams;
import unnamed.CameraParametersManager;
import unnamed.CameraPreferences;
import unnamed.CameraPresenter;
import unnamed.DeviceInfoPrefs;
import unnamed.DeviceInfo;
import unnamed.EglCore;
import unnamed.SingleFrameBuffer;
import unnamed.GroupFrameBuffer;
import unnamed.GlCompat;
import unnamed.WindowSurface;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.MirrorFilter;
import unnamed.BlurSettings;
import unnamed.TimeLogger;
import unnamed.GlUtils;
import unnamed.VideoRecorder;

/**
 *
 * 相机内容的显示逻辑，都在这里
 */
public class GLSurfaceRenderer extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
    static Logger LOG = LoggerFactory.RENDERER;

    /**
     * Full-screen quad in clip space, in triangle-strip order: bottom-left, bottom-right,
     * top-left, top-right. Every pass draws this quad as its vertex positions and changes only the
     * texture coordinates.
     */
    public static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * One background thread, started when the class loads and shared by every instance.
     * ImageReader listeners are registered on savingHandler, so converting read-back pixels and
     * invoking the capture callbacks happen away from the GL thread.
     */
    private static HandlerThread savingThread;
    static Handler savingHandler;

    static {
        savingThread = new HandlerThread("SavingImage");
        savingThread.start();
        savingHandler = new Handler(savingThread.getLooper());
    }

    /**
     * onDrawFrame reads the camera model from this controller (burstCount, grid ratio,
     * shutterPressed) on every unpaused frame, so it must be set before full frames are drawn.
     */
    CameraPresenter controller;

    // rendering surfaces connected to OpenGL
    EglCore cameraSurface;

    // texture used for camera rendering
    GLCameraTextureHolder cameraInput;
    /**
     * Source texture for applyFilterOnImage. It is released on the GL thread on the frame after an
     * ImageReader capture finishes, through needToReleaseImage.
     */
    BitmapTexture cameraTexture;

    // filters
    private OesTransformGroup baseFilter;
    FilterOasisRotated rotatedFilter;
    FilterOasisPassThrough passThroughFilter;
    /**
     * Exposure pass. applyFilters runs it only when BlurSettings.offsetY is non-zero.
     */
    FilterOasisExposure intensityFilter;
    /**
     * Half-resolution blur that draws into halfBufferA. Its output texture, blurBuffer in
     * applyFilters, is handed to the soft-focus pass and the tilt-shift pass as their blur input.
     */
    FilterOasisGlow blurFilter;
    /**
     * Bilateral group bound to halfBufferB. It is resized to half the output size together with
     * blurFilter.
     */
    BilateralBlurGroup glowFilter;
    /**
     * Tilt-shift group created in CIRCLE mode. updateOverlay switches its mode and parameters to
     * match BlurSettings.blurParam before each draw.
     */
    TiltShiftGroup vignetteFilter;
    /**
     * Glow path used by applyFilters on devices that are not high-end.
     */
    FilterOasisIntensityGroup intensityGroup;
    /**
     * Glow path used on high-end devices. It blends the half-resolution blur texture into the
     * image.
     */
    FilterOasisSoftFocus contrastFilter;
    /**
     * Last pass of the chain, built by FoodFilters from filterType and frontCamera. A change to
     * either value only takes effect when bindFrameBuffers rebuilds it.
     */
    FilterOasisGroup filterGroup;

    // buffers for multipass filters
    GroupFrameBuffer halfBufferA;
    GroupFrameBuffer halfBufferB;
    /**
     * Target of the overlay composition pass, in both the preview and the still capture.
     */
    GroupFrameBuffer fullBuffer;

    // buffers with texture coordinates for camera image
    FloatBuffer vertexCoords;
    /**
     * Built from GlUtils.TEXTURE_COORDS_FLIP. Used for the camera input pass, the final display
     * pass and the glReadPixels capture.
     */
    FloatBuffer flippedTexCoords;
    /**
     * Still-capture overlay coordinates, used when burstCount is 90.
     */
    FloatBuffer flippedTexCoords90;
    private FloatBuffer rotatedTexCoords90;
    private FloatBuffer rotatedTexCoords270;
    /**
     * Built with the same arguments as rotatedTexCoords90 (ROTATION_90, not flipped horizontally,
     * flipped vertically). Still capture uses it when burstCount is 270.
     */
    FloatBuffer rotatedFlipCoords;
    /**
     * Coordinates for the passes between filters, where no rotation is wanted.
     */
    FloatBuffer textureCoords;

    // output size
    private int outputWidth = 0;
    /**
     * Stays 0 until updateOutputSize first runs. bindFrameBuffers resets it to 0 so that the next
     * updateOutputSize resizes every buffer.
     */
    private int outputHeight = 0;
    /**
     * -1 until a surface size arrives. surfaceSizeUpdated, not this value, gates drawing.
     */
    private int surfaceWidth = -1;
    private int surfaceHeight = -1;
    int cameraInputWidth = -1;
    int cameraInputHeight = -1;
    /**
     * Both size flags must be true before onDrawFrame draws anything.
     */
    boolean cameraInputSizeUpdated = false;
    private boolean surfaceSizeUpdated = false;
    // real viewport with crop
    private Rect surfaceRect = new Rect(0, 0, 0, 0);
    /**
     * Viewport covering the whole output, used by the overlay passes.
     */
    private Rect cropRect = new Rect(0, 0, 0, 0);
    /**
     * Square viewport centred vertically within the output. updateOutputSize computes it.
     */
    private Rect squareCropRect = new Rect(0, 0, 0, 0);

    // helpers
    boolean paused = false;
    /**
     * Tracks whether the filters' GL programs exist. onDrawFrame initialises them lazily, and
     * destroyFilters clears the flag.
     */
    private boolean filtersReady = false;
    // frame buffers
    static volatile boolean frameBuffersBound;

    // runs on graphics thread before drawing
    final BlockingQueue<Runnable> drawQueue = new LinkedBlockingQueue<>();
    // runs on graphics thread after drawing
    private final BlockingQueue<Runnable> postDrawQueue = new LinkedBlockingQueue<>();
    // handler for UI thread
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // filter variables
    FoodFilters.FilterType filterType = DefaultFilters.defaultFilter;

    /**
     * Set in the finally block of onCaptureImageAvailable on the saving thread. The next
     * onDrawFrame frees the still texture and the reader surface on the GL thread.
     */
    boolean needToReleaseImage;
    boolean frontCamera = false;
    public boolean overlayEnabled = false;

    /**
     * Set on the GL thread in onSurfaceCreated and cleared on the UI thread in surfaceDestroyed.
     * It is volatile so that onDrawFrame sees the change.
     */
    private volatile boolean surfaceReady = false;
    TimeLogger profiler = new TimeLogger(LoggerFactory.TIMING);

    /**
     * Runs the still image in cameraTexture through the same filter chain as the preview, at the
     * image's full size. It first resizes the shared buffer and the filters to the image, draws,
     * and reads the pixels back, then restores the preview sizes. The bitmap reaches the caller
     * only through callback: on the GL thread for the glReadPixels path, or later on savingHandler
     * for the ImageReader path. The returned value is null.
     */
    Bitmap applyFilterOnImage(BitmapCallback callback) throws Exception, Error {
        // The input filter is created and initialised for each call, and destroyed at the end of
        // the call.
        TexCoordGroup inputFilter = new TexCoordGroup();
        inputFilter.init();
        // The bitmap's crop and rotation come as the texture coordinates it is copied with.
        FloatBuffer inputTexCoords = ByteBuffer.allocateDirect(8 * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        inputTexCoords.put(cameraTexture.getVertexCoords()).position(0);
        int width = cameraTexture.getWidth();
        int height = cameraTexture.getHeight();
        Rect imageRect = new Rect(0, 0, width, height);
        LOG.debug(String.format("applyFilterOnImage : (%s, %dx%d)", filterType, width, height));

        // resize all buffers and filters to the image size
        GroupFrameBuffer sharedBuffer = GroupFrameBuffer.getInstance();
        // Saves the preview size so it can be restored afterwards. With a 720x960 preview and a
        // 3000x4000 photo, everything is resized to 3000x4000 for the capture and returned to
        // 720x960.
        int previousWidth = sharedBuffer.getWidth();
        int previousHeight = sharedBuffer.getHeight();
        sharedBuffer.onOutputSizeChanged(width, height);
        halfBufferA.onOutputSizeChanged(width, height);
        fullBuffer.onOutputSizeChanged(width, height);
        inputFilter.onOutputSizeChanged(width, height);
        filterGroup.onOutputSizeChanged(width, height);
        rotatedFilter.onOutputSizeChanged(width, height);
        intensityFilter.onOutputSizeChanged(width, height);
        intensityGroup.onOutputSizeChanged(width, height);
        passThroughFilter.onOutputSizeChanged(width, height);
        mirrorFilter.onOutputSizeChanged(width, height);

        // inputFilter copies cameraTexture using the image's own crop and rotation coordinates.
        // The resulting texture enters applyFilters at the full image size.
        int texture = applyFilters(inputFilter.onDraw(cameraTexture.getTextureId(), vertexCoords, inputTexCoords), width, height);
        // Overlay pass: copies the filtered image into fullBuffer, then draws rotatedFilter over
        // it. rotatedFilter's coordinates depend on burstCount: 90 selects flippedTexCoords90, 270
        // selects rotatedFlipCoords, and any other value selects flippedTexCoords.
        if (overlayEnabled && controller.settingsController.hasNearbyPhotos()) {
            fullBuffer.bindNextFramebuffer();
            passThroughFilter.setViewportRect(imageRect);
            passThroughFilter.onDraw(texture, vertexCoords, textureCoords);
            rotatedFilter.setViewportRect(imageRect);
            FloatBuffer texCoords = flippedTexCoords;
            if (controller.getCameraModel().burstCount == 90) {
                texCoords = flippedTexCoords90;
            } else if (controller.getCameraModel().burstCount == 270) {
                texCoords = rotatedFlipCoords;
            }
            rotatedFilter.onDraw(texture, vertexCoords, texCoords);
            texture = fullBuffer.endAndGetTexture();
        }
        profiler.start();
        // Uses the ImageReader read-back only if checkImageReader has marked it usable and the
        // platform is KitKat or later. Otherwise it falls back to glReadPixels.
        if (DeviceInfoPrefs.getInstance().isUseImageReader() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int readerWidth = cameraTexture.getWidth();
            int readerHeight = cameraTexture.getHeight();
            Rect readerRect = new Rect(0, 0, readerWidth, readerHeight);
            // Closes the previous reader before creating a new one. The reader holds a single RGBA
            // image.
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
            imageReader = ImageReader.newInstance(readerWidth, readerHeight, PixelFormat.RGBA_8888, 1);
            // The listener runs on savingHandler and passes the decoded bitmap to callback from
            // there.
            imageReader.setOnImageAvailableListener(ImageAvailableWithCallback.create(this, callback), savingHandler);
            // When GlCompat asks for a shared context, the reader surface gets its own EglCore
            // that shares cameraSurface's context. Otherwise it reuses cameraSurface directly.
            WindowSurface.release(recordingSurface);
            EglCore eglEnvironment = cameraSurface;
            if (GlCompat.useSharedContext()) {
                recordingSurfaceCopy = new EglCore(cameraSurface.getEglContext());
                eglEnvironment = recordingSurfaceCopy;
            }
            recordingSurface = new WindowSurface(eglEnvironment, imageReader.getSurface(), true);
            // Order matters: make the reader surface current, draw, then swap to queue the frame
            // into the ImageReader. displaySurface is made current again afterwards so that later
            // preview passes do not draw into the reader.
            recordingSurface.makeCurrent();
            passThroughFilter.setViewportRect(readerRect);
            passThroughFilter.onDraw(texture, vertexCoords, textureCoords);
            recordingSurface.swapBuffers();
            displaySurface.makeCurrent();
        } else {
            // Fallback path: draws into the shared framebuffer with flipped coordinates and calls
            // readPixels while that framebuffer is still bound. Ending the framebuffer first would
            // read from the wrong target.
            sharedBuffer.bindNextFramebuffer();
            passThroughFilter.setViewportRect(imageRect);
            passThroughFilter.onDraw(texture, vertexCoords, flippedTexCoords);
            Bitmap bitmap = readPixels(width, height, false);
            sharedBuffer.endAndGetTexture();
            profiler.log("getBitmapFromGL finish");
            // In this path the callback runs synchronously on the GL thread, before the sizes are
            // restored.
            callback.onResult(bitmap);
        }

        // restore the preview sizes
        sharedBuffer.onOutputSizeChanged(previousWidth, previousHeight);
        inputFilter.onOutputSizeChanged(previousWidth, previousHeight);
        filterGroup.onOutputSizeChanged(previousWidth, previousHeight);
        rotatedFilter.onOutputSizeChanged(previousWidth, previousHeight);
        intensityFilter.onOutputSizeChanged(previousWidth, previousHeight);
        intensityGroup.onOutputSizeChanged(previousWidth, previousHeight);
        contrastFilter.onOutputSizeChanged(previousWidth, previousHeight);
        passThroughFilter.onOutputSizeChanged(previousWidth, previousHeight);
        mirrorFilter.onOutputSizeChanged(previousWidth, previousHeight);
        halfBufferA.onOutputSizeChanged(previousWidth, previousHeight);
        halfBufferB.onOutputSizeChanged(previousWidth, previousHeight);
        fullBuffer.onOutputSizeChanged(previousWidth, previousHeight);
        blurFilter.onOutputSizeChanged(previousWidth, previousHeight);
        glowFilter.onOutputSizeChanged(previousWidth, previousHeight);
        vignetteFilter.onOutputSizeChanged(previousWidth, previousHeight);
        inputFilter.destroy();
        // Submits the queued GL commands before returning.
        GLES20.glFlush();
        return null;
    }

    /**
     * Copies the preview size from cameraInput. A zero dimension logs an error and leaves
     * cameraInputSizeUpdated as it was.
     */
    void updateCameraInputSize() {
        cameraInputWidth = cameraInput.getPreviewWidth();
        cameraInputHeight = cameraInput.getPreviewHeight();
        if (cameraInputWidth != 0 && cameraInputHeight != 0) {
            cameraInputSizeUpdated = true;
        } else {
            LOG.error("updateCameraInputSize: cameraInputSizeWidth is zero");
        }
    }

    /**
     * Destroys the filters and framebuffers and drops pending draw tasks. It then counts down
     * surfaceLatch so that a thread waiting on the latch is not left blocked.
     */
    void release() {
        destroyFilters();
        releaseFrameBuffers();
        drawQueue.clear();
        surfaceLatch.countDown();
        LOG.debug("== release ==");
    }

    /**
     * Releases the window surfaces before the EglCore they were created on.
     */
    void releaseSurfaces() {
        WindowSurface.release(recordingSurface);
        WindowSurface.release(displaySurface);
        EglCore.release(cameraSurface);
    }

    public GLSurfaceRenderer(Context context) {
        super(context);
        init();
    }

    public GLSurfaceRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setController(CameraPresenter controller) {
        this.controller = controller;
    }

    public void setFrontCamera(boolean isFront) {
        frontCamera = isFront;
    }

    /**
     * Requests an ES 2.0 context with 8-bit RGBA, a 16-bit depth buffer and no stencil buffer.
     * RENDERMODE_WHEN_DIRTY means frames are drawn only on requestRender or queued events. The
     * coordinate arrays are copied into direct, native-order FloatBuffers because GL reads vertex
     * data from native memory. position(0) after put rewinds each buffer so GL reads from its
     * start.
     */
    private void init() {
        // set version
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        requestRender();
        cameraInput = new GLCameraTextureHolder();
        cameraTexture = new BitmapTexture();

        // texture coords
        vertexCoords = ByteBuffer.allocateDirect(CUBE.length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexCoords.put(CUBE).position(0);

        flippedTexCoords = ByteBuffer.allocateDirect(GlUtils.TEXTURE_COORDS_FLIP.length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flippedTexCoords.put(GlUtils.TEXTURE_COORDS_FLIP).position(0);
        rotatedFlipCoords = ByteBuffer.allocateDirect(GlUtils.getTextureCoords(ImageRotation.ROTATION_90, false, true).length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        rotatedFlipCoords.put(GlUtils.getTextureCoords(ImageRotation.ROTATION_90, false, true)).position(0);
        flippedTexCoords90 = ByteBuffer.allocateDirect(GlUtils.getTextureCoords(ImageRotation.ROTATION_90, true, false).length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flippedTexCoords90.put(GlUtils.getTextureCoords(ImageRotation.ROTATION_90, true, false)).position(0);

        float[] texData = GlUtils.getTextureCoords(ImageRotation.NORMAL, false, true);
        textureCoords = ByteBuffer.allocateDirect(texData.length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureCoords.put(texData).position(0);

        texData = GlUtils.getTextureCoords(ImageRotation.ROTATION_90, false, true);
        rotatedTexCoords90 = ByteBuffer.allocateDirect(texData.length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        rotatedTexCoords90.put(texData).position(0);

        texData = GlUtils.getTextureCoords(ImageRotation.ROTATION_270, false, true);
        rotatedTexCoords270 = ByteBuffer.allocateDirect(texData.length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        rotatedTexCoords270.put(texData).position(0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread when the context is created. Depth, stencil, scissor and culling
        // are turned off because every pass is a flat 2D quad. GL_MAX_TEXTURE_SIZE is stored in
        // DeviceInfoPrefs, then surfaceReady is set and surfaceLatch released.
        LOG.debug("=== onSurfaceCreated "  + Thread.currentThread().getName());
        if (controller != null) {
            controller.setPreviewEnabled(true);
        }
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthMask(false);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DITHER);
        GLES20.glClearColor(0f, 0f, 0f, 1);

        int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        DeviceInfoPrefs.getInstance().setMaxTextureSize(maxSize[0]);
        surfaceReady = true;
        surfaceLatch.countDown();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Called for each new camera frame. On API 18 and later a DrawFrameTask is queued directly
        // on the GL thread. On older versions requestRender triggers an ordinary GLSurfaceView
        // frame.
        if (supportsSurfaceTexture()) {
            queueEvent(new DrawFrameTask(this));
        } else {
            requestRender();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LOG.debug("=== onSurfaceChanged " + Thread.currentThread().getName());
        // Gives the new size to setSurfaceSize, which marks it as updated for the next frame.
        setSurfaceSize(width, height);
    }

    private void setSurfaceSize(int surfaceWidth, int surfaceHeight) {
        // surfaceRect becomes the viewport of the final display pass.
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        surfaceRect.set(0, 0, this.surfaceWidth, this.surfaceHeight);
        surfaceSizeUpdated = true;
    }

    public final void applyEffect(CameraParametersManager params) {
        runOnDraw(new CameraOpenTask(this, params));
    }

    public final void resetCameraInput() {
        // The flag is cleared immediately on the calling thread, so onDrawFrame stops drawing
        // until a new camera size is reported, even before the closing task runs.
        cameraInputSizeUpdated = false;
        runOnDraw(new CameraClosingTask(this));
    }

    final void bindFrameBuffers() {
        // Does nothing while frameBuffersBound is set. onDrawFrame calls this only after checking
        // that the flag is true, so its call there finds the flag set and returns. Rebuilding
        // destroys the old filters and buffers, creates new, uninitialised ones, and resets the
        // output size to 0. onDrawFrame then re-initialises the filters, and updateOutputSize
        // resizes everything.
        if (!frameBuffersBound) {
            paused = false;
            filtersReady = false;
            outputWidth = 0;
            outputHeight = 0;
            destroyFilters();
            releaseFrameBuffers();

            baseFilter = new OesTransformGroup();
            rotatedFilter = new FilterOasisRotated();
            passThroughFilter = new FilterOasisPassThrough();
            intensityFilter = new FilterOasisExposure();
            intensityGroup = new FilterOasisIntensityGroup();
            contrastFilter = new FilterOasisSoftFocus(1.2f,0.7f);
            filterGroup = FoodFilters.createFilterForType(FoodApplication.getContext(), filterType, frontCamera);
            mirrorFilter = new MirrorFilter();

            // Both blur passes get their own half-size buffer group, and fullBuffer serves the
            // overlay pass.
            halfBufferA = new GroupFrameBuffer(2);
            halfBufferB = new GroupFrameBuffer(1);
            fullBuffer = new GroupFrameBuffer(1);
            blurFilter = new FilterOasisGlow();
            blurFilter.setGroupFrameBuffer(halfBufferA);
            glowFilter = new BilateralBlurGroup();
            glowFilter.setGroupFrameBuffer(halfBufferB);
            vignetteFilter = new TiltShiftGroup(BlurMode.CIRCLE);

            frameBuffersBound = true;
            LOG.info("(+) bindFrameBuffer " + frameBuffersBound);
        }
    }

    final void releaseFrameBuffers() {
        // Also releases the shared GroupFrameBuffer instance. The owned buffers are set to null
        // after release so that a second call cannot release them twice.
        if (frameBuffersBound) {
            LOG.debug("(-) bindFrameBuffer");
            GroupFrameBuffer.getInstance().releaseBuffers();
            if (halfBufferA != null) {
                halfBufferA.releaseBuffers();
                halfBufferA = null;
            }
            if (halfBufferB != null) {
                halfBufferB.releaseBuffers();
                halfBufferB = null;
            }
            if (fullBuffer != null) {
                fullBuffer.releaseBuffers();
                fullBuffer = null;
            }
            frameBuffersBound = false;
        }
    }

    private void updateOutputSize(Size realOutputSize) {
        // Works only after both the surface size and the camera size are known. scale is camera
        // width divided by surface width, and the output is never larger than the camera input.
        // Camera 1080x1440 on a 720-wide surface gives scale 1.5 and output 720x960. Camera
        // 480x640 on the same surface gives scale 0.667, clamped to 1, so output 480x640. Buffers
        // and filters are resized only when the computed size differs from the current one.
        if (surfaceSizeUpdated && cameraInputSizeUpdated) {
            try {
                int newOutputWidth = cameraInputWidth;
                int newOutputHeight = cameraInputHeight;
                float scale = (float) cameraInputWidth / surfaceWidth;
                BlurSettings.setScaleX(scale);
                float outputScale = Math.max(scale, 1.0f);
                BlurSettings.setScale(outputScale);
                newOutputWidth = Math.round(newOutputWidth / outputScale);
                newOutputHeight = Math.round(newOutputHeight / outputScale);

                if (outputWidth != newOutputWidth || outputHeight != newOutputHeight) {
                    outputWidth = newOutputWidth;
                    outputHeight = newOutputHeight;

                    // crop rects
                    cropRect.set(0, 0, outputWidth, outputHeight);
                    // For 720x960, diff is 240, giving the square (0,120)-(720,840) centred
                    // vertically. A wide output gives a negative diff.
                    int diff = outputHeight - outputWidth;
                    squareCropRect.set(0, diff / 2, outputWidth, diff / 2 + outputWidth);

                    // frame buffers
                    GroupFrameBuffer.getInstance().onOutputSizeChanged(newOutputWidth, newOutputHeight);
                    // Half sizes are rounded, so a 961-pixel side becomes 481.
                    halfBufferA.onOutputSizeChanged(Math.round(newOutputWidth / 2.0f), Math.round(newOutputHeight / 2.0f));
                    halfBufferB.onOutputSizeChanged(Math.round(newOutputWidth / 2.0f), Math.round(newOutputHeight / 2.0f));
                    fullBuffer.onOutputSizeChanged(newOutputWidth, newOutputHeight);

                    // filters
                    blurFilter.onOutputSizeChanged(Math.round(newOutputWidth / 2.0f), Math.round(newOutputHeight / 2.0f));
                    glowFilter.onOutputSizeChanged(Math.round(newOutputWidth / 2.0f), Math.round(newOutputHeight / 2.0f));
                    baseFilter.onOutputSizeChanged(newOutputWidth, newOutputHeight);
                    // for overlay
                    rotatedFilter.onOutputSizeChanged(newOutputWidth, newOutputHeight);
                    filterGroup.onOutputSizeChanged(newOutputWidth, newOutputHeight);
                    vignetteFilter.onOutputSizeChanged(newOutputWidth, newOutputHeight);
                    intensityFilter.onOutputSizeChanged(newOutputWidth, newOutputHeight);
                    intensityGroup.onOutputSizeChanged(newOutputWidth, newOutputHeight);
                    contrastFilter.onOutputSizeChanged(newOutputWidth, newOutputHeight);
                    mirrorFilter.onOutputSizeChanged(newOutputWidth, newOutputHeight);
                }
            } catch (RuntimeException exception) {
                exception.printStackTrace();
            }
        }
    }

    private void runOnDraw(final Runnable runnable) {
        // queueEvent moves the task to the GL thread. requestRender is needed because, in
        // RENDERMODE_WHEN_DIRTY, a frame would not otherwise be scheduled.
        queueEvent(runnable);
        requestRender();
    }

    final void destroyFilters() {
        // Does nothing unless the filters were initialised. Clearing filtersReady makes
        // onDrawFrame call init on every filter again.
        if (filtersReady) {
            baseFilter.destroy();
            rotatedFilter.destroy();
            passThroughFilter.destroy();
            intensityFilter.destroy();
            intensityGroup.destroy();
            contrastFilter.destroy();
            blurFilter.destroy();
            glowFilter.destroy();
            vignetteFilter.destroy();
            filterGroup.destroy();
            mirrorFilter.destroy();
            filtersReady = false;
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The whole frame is skipped until the GL surface exists and the filters and framebuffers
        // have been created.
        if (surfaceReady && frameBuffersBound) {
            // Filters are initialised here, on the GL thread with a current context, because their
            // programs cannot be built without one.
            if (!filtersReady) {
                baseFilter.init();
                rotatedFilter.init();
                passThroughFilter.init();
                intensityFilter.init();
                intensityGroup.init();
                contrastFilter.init();
                blurFilter.init();
                glowFilter.init();
                vignetteFilter.init();
                filterGroup.init();
                mirrorFilter.init();
                filtersReady = true;
            }

            // bind external FrameBuffers after EGL is initialized
            bindFrameBuffers();

            // release resources left from the previous still capture
            if (needToReleaseImage) {
                needToReleaseImage = false;
                cameraTexture.release();
                WindowSurface.release(recordingSurface);
                if (GlCompat.useSharedContext()) {
                    EglCore.release(recordingSurfaceCopy);
                }
            }

            try {
                // With its own display surface, the renderer may have left another EGL surface
                // current after a capture. Restoring the display surface keeps every pass below
                // drawing to it.
                if (displaySurface != null && !displaySurface.isCurrent()) {
                    LOG.debug("make displaySurface current");
                    displaySurface.makeCurrent();
                }

                // run update requests
                while (!drawQueue.isEmpty()) {
                    drawQueue.poll().run();
                }

                // Without both sizes or a final filter there is nothing meaningful to draw. Queued
                // tasks have still run at this point.
                if (!cameraInputSizeUpdated || !surfaceSizeUpdated || filterGroup == null) {
                    LOG.debug("onDrawFrame: cameraInputSizeUpdated is false");
                    return;
                }

                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glFlush();

                // update field with current filter sizes
                updateOutputSize(null);

                // update gl input from camera asset
                cameraInput.updateTexImage();
                if (!paused) {
                    // The SurfaceTexture transform is applied by the OES transform pass, so the
                    // camera's own rotation and crop are corrected before filtering.
                    baseFilter.setTransform(cameraInput.getTransformMatrix());
                    int texture = applyFilters(baseFilter.onDraw(cameraInput.getTextureId(), vertexCoords, flippedTexCoords), outputWidth, outputHeight);
                    // Same overlay composition as in the still capture, but in the preview
                    // output's viewport. A ONE_TO_ONE grid ratio draws into the centred square
                    // instead of the full crop. burstCount 90 and 270 select rotatedTexCoords90
                    // and rotatedTexCoords270.
                    if (overlayEnabled && controller.settingsController.hasNearbyPhotos()) {
                        // switch view to empty
                        fullBuffer.bindNextFramebuffer();
                        passThroughFilter.setViewportRect(cropRect);
                        passThroughFilter.onDraw(texture, vertexCoords, textureCoords);

                        if (controller.getCameraModel().getGridRatio() == GridRatio.ONE_TO_ONE) {
                            rotatedFilter.setViewportRect(squareCropRect);
                        } else {
                            rotatedFilter.setViewportRect(cropRect);
                        }
                        // copy overlay to current FBO
                        FloatBuffer texCoords = textureCoords;
                        if (controller.getCameraModel().burstCount == 90) {
                            texCoords = rotatedTexCoords90;
                        } else if (controller.getCameraModel().burstCount == 270) {
                            texCoords = rotatedTexCoords270;
                        }
                        rotatedFilter.onDraw(texture, vertexCoords, texCoords);
                        texture = fullBuffer.endAndGetTexture();
                    }

                    // A shutter press captures the current filtered frame as the model's
                    // thumbnail. The flag is then cleared, so the capture happens once per press.
                    if (controller.getCameraModel().shutterPressed) {
                        captureCoverBitmap(texture);
                        controller.getCameraModel().shutterPressed = false;
                    }
                    // The recorder is advanced with wall-clock milliseconds on every unpaused
                    // frame.
                    handleVideoRecord(texture, System.currentTimeMillis());
                    // prepare frame to display (full, resized)
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    passThroughFilter.setViewportRect(surfaceRect);
                    passThroughFilter.onDraw(texture, vertexCoords, flippedTexCoords);

                    // display gl onto Surface
                    if (supportsSurfaceTexture() && displaySurface != null) {
                        displaySurface.swapBuffers();
                    }

                    // until checked, test once whether ImageReader readback works
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !DeviceInfoPrefs.getInstance().isCheckedUsingImageReader()) {
                        if (imageReader != null) {
                            imageReader.close();
                            imageReader = null;
                        }
                        imageReader = ImageReader.newInstance(outputWidth, outputHeight, PixelFormat.RGBA_8888, 1);
                        imageReader.setOnImageAvailableListener(ImageAvailableForwarder.create(this), savingHandler);
                        WindowSurface.release(recordingSurface);
                        // Unlike the still capture, this reader surface always uses cameraSurface
                        // and never a shared-context copy.
                        recordingSurface = new WindowSurface(cameraSurface, imageReader.getSurface(), true);
                        recordingSurface.makeCurrent();

                        // must redraw for saving
                        passThroughFilter.setViewportRect(surfaceRect);
                        passThroughFilter.onDraw(texture, vertexCoords, flippedTexCoords);
                        recordingSurface.swapBuffers();
                        // displaySurface is made current again so that the next frame and the
                        // queued tasks draw to the screen.
                        displaySurface.makeCurrent();
                    }

                    while (!postDrawQueue.isEmpty()) {
                        postDrawQueue.poll().run();
                    }
                }
            } catch (Throwable e) {
                LOG.error(e);
            }
        } else {
            LOG.debug("onDrawFrame: surfaceReady is false");
        }
    }

    /**
     * Applies the passes in this order: mirror, exposure, half-resolution blur, glow, tilt-shift,
     * final filter. Each pass returns the texture the next one reads. blurBuffer stays 0 when the
     * blur pass is skipped. The return value is the last texture, in whatever framebuffer the
     * final filter drew into.
     */
    final int applyFilters(int texture, int outputWidth, int outputHeight) {
        int blurBuffer = 0;
        // mirror
        if (frontCamera && CameraPreferences.getInstance().isMirrorEnabled()) {
            GroupFrameBuffer.getInstance().bindNextFramebuffer();
            mirrorFilter.onDraw(texture, vertexCoords, textureCoords);
            texture = GroupFrameBuffer.getInstance().endAndGetTexture();
        }

        // intensity
        if (BlurSettings.offsetY != 0.0f) {
            intensityFilter.setExposure(BlurSettings.offsetY);
            texture = intensityFilter.onDraw(texture, vertexCoords, textureCoords);
        }
        // blur
        boolean isBlur = (filterType.strength == 0.0f || frontCamera) ? !BlurMode.OFF.equals(BlurSettings.blurParam.mode) : true;
        if (isBlur) {
            DeviceInfoPrefs.getInstance().getDeviceLevel().isHighEnd();
            // Blur buffers are resized here on every blurred frame, which also overrides any size
            // applyFilterOnImage set for halfBufferA.
            halfBufferA.onOutputSizeChanged(outputWidth / 2, outputHeight / 2);
            blurFilter.onOutputSizeChanged(outputWidth / 2, outputHeight / 2);
            vignetteFilter.onOutputSizeChanged(outputWidth, outputHeight);
            blurBuffer = blurFilter.onDraw(texture, vertexCoords, textureCoords);
        }

        // glow
        if (filterType.strength != 0.0f && !frontCamera) {
            // Glow size depends on outputWidth relative to BlurSettings.referenceHeight, the
            // filter strength and BlurSettings.contrast. It is published in BlurConfig.glowSize.
            float currentGlow = outputWidth / BlurSettings.referenceHeight * filterType.strength * 0.27f * BlurSettings.contrast;
            BlurConfig.glowSize = currentGlow;
            contrastFilter.onOutputSizeChanged(outputWidth, outputHeight);
            intensityGroup.onOutputSizeChanged(outputWidth, outputHeight);
            // High-end devices blend blurBuffer through the soft-focus pass. Other devices use the
            // intensity group, which takes the glow size directly and no blur texture.
            if (DeviceInfoPrefs.getInstance().getDeviceLevel().isHighEnd()) {
                contrastFilter.setBlurStrength(currentGlow);
                contrastFilter.setIntensity(1.0f);
                contrastFilter.setContrast(BlurSettings.contrast);
                contrastFilter.setBlurTexture(blurBuffer);
                texture = contrastFilter.onDraw(texture, vertexCoords, textureCoords);
            } else {
                texture = intensityGroup.drawWithIntensity(texture, vertexCoords, textureCoords, currentGlow);
            }
        }
        // vignette
        if (!BlurMode.OFF.equals(BlurSettings.blurParam.mode)) {
            DeviceInfoPrefs.getInstance().getDeviceLevel().isHighEnd();
            updateOverlay(outputWidth, outputHeight);
            vignetteFilter.onOutputSizeChanged(outputWidth, outputHeight);
            vignetteFilter.setBlurTexture(blurBuffer);
            texture = vignetteFilter.onDraw(texture, vertexCoords, textureCoords);
        }
        // final Filter
        if (filterGroup instanceof FilterOasisLUTRaw) {
            ((FilterOasisLUTRaw) filterGroup).setIntensity(BlurSettings.contrast);
        }
        // The final look filter always runs, so the chain always returns at least this pass's
        // texture.
        texture = filterGroup.onDraw(texture, vertexCoords, textureCoords);
        return texture;
    }

    // a readable image marks ImageReader as supported
    void checkImageReader() {
        // If acquireNextImage returns null, the preference is left unchanged. Any exception marks
        // ImageReader as unusable. The image is closed in finally because each reader created here
        // holds a single image.
        Image image = null;
        try {
            image = imageReader.acquireNextImage();
            if (image != null) {
                DeviceInfoPrefs.getInstance().setUseImageReader(true);
            }
        } catch (Exception e) {
            DeviceInfoPrefs.getInstance().setUseImageReader(false);
        } finally {
            if (image != null) {
                image.close();
            }
        }
    }

    private void updateOverlay(int outputWidth, int outputHeight) {
        // Blur sigma grows with the shorter side of the output. 720x960 gives 720/216 × 0.8 ≈
        // 2.67, and 1080x1440 gives 5 × 0.8 = 4.0. Any side under 216 pixels yields 0.8. Low-end
        // devices scale the value by 0.8 again and cap it at 3.3, and every device caps it at 4.9.
        float glow = Math.max(Math.min(outputWidth, outputHeight) / 216f, 1f) * 0.8f;

        if (DeviceInfo.isLowEnd()) {
            glow = Math.min(glow * 0.8f, 3.3f);
        }

        glow = Math.min(glow, 4.9f);
        blurFilter.setBlurSigma(glow);
        BlurConfig.blurSize = glow;
        vignetteFilter.setMode(BlurSettings.blurParam.mode);
        // Aspect ratio of the output. CIRCLE mode multiplies it by blurScale so the circle keeps
        // its shape on a non-square output.
        float ratio = (float) outputWidth / outputHeight;
        if (BlurMode.CIRCLE.equals(BlurSettings.blurParam.mode)) {
            BlurParams params = BlurSettings.blurParam;
            vignetteFilter.setCircleParams(params.center, params.blurRadius, params.blurSize, ratio * params.blurScale);
        } else if (BlurMode.LINEAR.equals(BlurSettings.blurParam.mode)) {
            BlurParams params = BlurSettings.blurParam;
            vignetteFilter.setLinearParams(params.endPoint, params.startPoint, ratio);
        }
    }

    public final void captureBitmap(Bitmap overlay, boolean isMirror, Matrix rotationMatrix, BitmapCallback callback) {
        // With a null overlay nothing is queued and the callback is never called.
        if (overlay != null) {
            runOnDraw(new BitmapDeliveryTask(this, isMirror, overlay, rotationMatrix, callback));
        }
    }

    void onCaptureImageAvailable(BitmapCallback callback, ImageReader reader) {
        // Runs on the saving thread when the reader has an image. Failure or a missing image gives
        // callback null. The finally block always sets needToReleaseImage, so the next GL frame
        // frees the still texture and the reader surface.
        try {
            Image image = reader.acquireNextImage();
            if (image == null) {
                callback.onResult(null);
                reader.close();
                return;
            }
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            buffer.rewind();
            int width = image.getWidth();
            int height = image.getHeight();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Row stride may exceed the visible row. Width 1000 with pixelStride 4 and rowStride
            // 4096 leaves 96 padding bytes per row.
            int rowPadding = rowStride - pixelStride * width;
            Bitmap bitmap;
            if (rowPadding > 0) {
                // On API 26 and later, the padded rows are loaded as a wider bitmap, 96/4 + 1000 =
                // 1024 pixels in the example, and then cropped to width 1000.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Bitmap paddedBitmap = Bitmap.createBitmap(rowPadding / pixelStride + width, height, Bitmap.Config.ARGB_8888);
                    paddedBitmap.copyPixelsFromBuffer(buffer);
                    bitmap = Bitmap.createBitmap(paddedBitmap, 0, 0, width, height);
                    paddedBitmap.recycle();
                } else {
                    // copy row by row without the padding
                    byte[] row = new byte[rowStride];
                    ByteBuffer packedBuffer = ByteBuffer.allocateDirect(pixelStride * (width * height));
                    for (int rowIndex = 0; rowIndex < height; rowIndex++) {
                        // Read up to one full stride per row (the last row may end without padding)
                        // but keep only stride minus padding bytes, so the packed buffer holds
                        // exactly pixelStride * width * height bytes.
                        buffer.get(row, 0, Math.min(rowStride, buffer.remaining()));
                        packedBuffer.put(row, 0, rowStride - rowPadding);
                    }
                    packedBuffer.rewind();
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(packedBuffer);
                    packedBuffer.clear();
                }
            } else {
                // No padding: the plane buffer already matches the bitmap's layout and is copied
                // in one call.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
            }
            buffer.clear();
            image.close();
            profiler.log("imageReader read finish");
            // The callback runs on the saving thread, after the image is closed.
            callback.onResult(bitmap);
        } catch (Exception e) {
            LOG.error(e);
            callback.onResult(null);
        } finally {
            needToReleaseImage = true;
        }
    }

    public void setFilter(Context context, FoodFilters.FilterType filterType) {
        // The filter swap runs as a task on the GL thread, because the filter objects live in the
        // GL context.
        runOnDraw(new FilterSwitchTask(this, filterType, context));
    }

    public final void setOverlayBitmap(Bitmap bitmap) {
        // A null bitmap turns the overlay off immediately on the calling thread. A bitmap is
        // handed to the GL thread as a task.
        if (bitmap == null) {
            overlayEnabled = false;
        } else {
            runOnDraw(new FilterBitmapTask(this, bitmap));
        }
    }

    /**
     * Reads RGBA bytes from the currently bound framebuffer, starting at its origin, and copies
     * them unchanged into an ARGB_8888 bitmap. Rows arrive bottom row first, in GL order. Callers
     * draw with flipped coordinates before reading.
     */
    static Bitmap readPixels(int width, int height, boolean triggerOnSavingCallback) throws Exception, Error {
        // read the current framebuffer
        IntBuffer pixelBuffer = IntBuffer.allocate(width * height);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);

        // create bitmap from the raw pixels
        Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        shot.copyPixelsFromBuffer(pixelBuffer);
        pixelBuffer.clear();
        return shot;
    }

    public final void pausePreview() {
        LOG.debug("=== pausePreview");
        // Queued without requestRender, so it takes effect with the next frame that is drawn.
        queueEvent(new SetFlagTrueTask(this));
    }

    public final void resumePreview() {
        LOG.debug("=== resumePreview");
        queueEvent(new SetFlagFalseTask(this));
    }

    @Override
    public void onResume() {
        LOG.debug("=== onResume");
        super.onResume();
        // Queued after super.onResume() restarts the GL thread, and requestRender makes sure a
        // frame follows.
        runOnDraw(new RestartPreviewTask(this));
    }

    @Override
    public void onPause() {
        LOG.debug("=== onPause");
        // The overlay is disabled at once, and ClearQueueTask is queued before the GL thread is
        // paused.
        overlayEnabled = false;
        runOnDraw(new ClearQueueTask(this));
        super.onPause();
    }

    public void setVideoCtrl(VideoRecorder videoController) {
        // Replaces the default VideoModel with the recorder's own model. handleVideoRecord reads
        // it on every unpaused frame.
        this.videoController = videoController;
        videoModel = videoController.getVideoModel();
    }

    // =============================
    //
    // === video
    //
    // =============================

    private void handleVideoRecord(int texture, long timestamp) {
        // State machine advanced once per displayed frame. Some states move to the next state
        // here, others wait for the recorder. START only picks the video size and moves to
        // PREPARE.
        RecordStatus recordStatus = videoModel.getRecordStatus();
        if (recordStatus.isBusy()) {
            videoLog.debug("RecordStatus: " + recordStatus);
        }
        switch (recordStatus) {
            case START: {
                Size videoSize = getVideoOutputSize();
                videoModel.setVideoSize(videoSize);
                videoController.setStatus(RecordStatus.PREPARE);
                break;
            }
            case PREPARE: {
                // PREPARE repeats on later frames until the recorder reports ready. It stops
                // repeating if the model is finishing.
                if (!videoController.isReady()) {
                    videoLog.debug("waiting for audio ready");
                    break;
                }
                if (videoController.getVideoModel().isFinishing()) {
                    videoLog.debug("video cancel by background");
                    break;
                }

                // prepare video frame buffer, sizes rounded up to multiples of 16
                videoRect = new Rect(0, 0, videoModel.getVideoSize().width, videoModel.getVideoSize().height);
                // Video sizes are rounded up to multiples of 16: 720 stays 720, 1080 becomes
                // (1080+15)/16×16 = 1088.
                videoWidth = (videoRect.width() + 16 - 1) / 16 * 16;
                videoHeight = (videoRect.height() + 16 - 1) / 16 * 16;

                videoFrameBuffer.setup(videoWidth, videoHeight, 0, false);

                // prepare thumb frame buffer
                thumbWidth = BitmapLayout.dpToPx(32.0f);
                thumbHeight = thumbWidth * 4 / 3;
                thumbFrameBuffer.setup(thumbWidth, thumbHeight, 0, false);

                // prepare video texture coords
                Size cameraSize = new Size(cameraInputWidth, cameraInputHeight);
                float[] textureBuffer = new float[]{
                        0.0f, 1.0f,
                        1.0f, 1.0f,
                        0.0f, 0.0f,
                        1.0f, 0.0f,
                };
                getVideoAngle();
                RectF cropRect = BlurSettings.getDefaultRect();
                float widthScale = cropRect.width();
                float heightScale = cropRect.height();
                float translateY = (1.0f - cropRect.bottom - cropRect.top) / 2;
                int angle = videoController.getVideoModel().getDeviceOrientation();

                int targetWidth;
                int targetHeight;
                // For 90 and 270 degrees, target width and height are swapped, and the rotation
                // gains 180 degrees.
                if (angle != 90 && angle != 270) {
                    targetWidth = videoWidth;
                    targetHeight = videoHeight;
                } else {
                    // swap
                    targetWidth = videoHeight;
                    targetHeight = videoWidth;
                    angle += 180;
                }
                float scaleX = targetWidth / widthScale / cameraSize.width;
                float scaleY = targetHeight / heightScale / cameraSize.height;
                // keep same ratio as camera
                float scaleRatio = Math.min(scaleX / scaleY, 1.0f);
                float scaleRatioR = Math.min(scaleY / scaleX, 1.0f);

                // Maps the unit texture square: flip Y, rotate about the centre, scale to the crop
                // size with the ratio correction, then shift by the crop's vertical offset. The
                // resulting corners are written into textureBuffer.
                Matrix matrix = new Matrix();
                matrix.postScale(1.0f, -1.0f);
                matrix.postTranslate(0f, 1.0f);
                matrix.postRotate(angle, 0.5f, 0.5f);
                matrix.postScale(widthScale * scaleRatio, heightScale * scaleRatioR, 0.5f, 0.5f);
                matrix.postTranslate(0f, translateY);
                matrix.mapPoints(textureBuffer);

                videoTexCoords = ByteBuffer.allocateDirect(8 * Float.BYTES)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                videoTexCoords.put(textureBuffer).position(0);

                // vertex
                videoVertexCoords = ByteBuffer.allocateDirect(8 * Float.BYTES)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                videoVertexCoords.put(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f}).position(0);

                try {
                    // The encoder is prepared against displaySurface at the rounded size. An
                    // IllegalStateException moves the recorder into its error handling, not into
                    // recording.
                    videoController.prepare(displaySurface, videoWidth, videoHeight);
                    videoController.start();
                } catch (IllegalStateException exception) {
                    videoController.error();
                }
                break;
            }
            case READY: {
                videoLog.debug("onReady for video record, now start!!!");
                if (videoController.getVideoModel().isFinishing()) {
                    videoLog.debug("video cancel by background");
                    break;
                }
                // READY moves to RECODING and records its first frame. It also renders a thumbnail
                // of that frame into the model.
                videoController.setStatus(RecordStatus.RECODING);

                drawVideoFrame(texture, timestamp);
                // generate thumb
                thumbFrameBuffer.bindFramebuffer();
                passThroughFilter.setViewportRect(new Rect(0, 0, thumbWidth, thumbHeight));
                passThroughFilter.drawFrame(texture, videoVertexCoords, videoTexCoords, thumbWidth, thumbHeight);
                try {
                    Bitmap thumb = readPixels(thumbWidth, thumbHeight, false);
                    videoModel.setThumbnail(thumb);
                } catch (Exception e) {
                    // ignore
                }
                thumbFrameBuffer.unbindFramebuffer();
                break;
            }
            case RECODING: {
                drawVideoFrame(texture, timestamp);
                break;
            }
            case PAUSE_REQUEST: {
                drawVideoFrame(texture, timestamp);
                // Pause waits until videoModel.toElapsedTime reaches 500. Until then, frames keep
                // being recorded.
                long duration = videoModel.toElapsedTime(timestamp);

                if (duration >= 500) {
                    stopVideoRecord(timestamp);
                    videoController.setStatus(RecordStatus.PAUSED);
                }
                break;
            }
            case AUTO_SAVE:
            case SAVE: {
                // SAVE and AUTO_SAVE both stop recording, mark the clip as recorded and move to
                // FINISH. On the next frame FINISH returns to IDLE.
                stopVideoRecord(timestamp);
                videoModel.markRecorded(true);
                videoController.setStatus(RecordStatus.FINISH);
                break;
            }
            case CANCEL:
            case FINISH:
                videoController.setStatus(RecordStatus.IDLE);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the recorder at the given timestamp and frees the video and thumbnail framebuffers.
     * PREPARE sets them up again for the next clip.
     */
    private void stopVideoRecord(long timestamp) {
        videoController.stopRecording();
        videoController.finishAt(timestamp);
        videoFrameBuffer.releaseResources();
        thumbFrameBuffer.releaseResources();
    }

    /**
     * Draws the frame into videoFrameBuffer with the cropped, rotated video coordinates at the
     * rounded size. That texture is passed to the recorder with the clip-relative timestamp from
     * toClipTime.
     */
    private void drawVideoFrame(int texture, long timestamp) {
        long boostTimestamp = videoModel.toClipTime(timestamp);

        videoFrameBuffer.bindFramebuffer();

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glFlush();
        passThroughFilter.setViewportRect(new Rect(0, 0, videoWidth, videoHeight));
        passThroughFilter.drawFrame(texture, videoVertexCoords, videoTexCoords, videoWidth, videoHeight);
        videoFrameBuffer.unbindFramebuffer();

        videoController.drawFrame(videoFrameBuffer.getTextureId(), passThroughFilter, vertexCoords, flippedTexCoords, boostTimestamp);
    }

    // =========================
    // utilities
    // =========================
    private void captureCoverBitmap(int inputTexture) {
        thumbWidth = BitmapLayout.dpToPx(45f);
        thumbHeight = thumbWidth * 4 / 3;
        thumbFrameBuffer.setup(thumbWidth, thumbHeight, 0, false);
        thumbFrameBuffer.bindFramebuffer();
        passThroughFilter.setViewportRect(new Rect(0, 0, thumbWidth, thumbHeight));
        passThroughFilter.drawFrame(inputTexture, vertexCoords, textureCoords, thumbWidth, thumbHeight);
        try {
            Bitmap thumb = readPixels(thumbWidth, thumbHeight, false);
            controller.getCameraModel().thumbnail = thumb;
        } catch (Exception e) {
            // ignore
        }
        thumbFrameBuffer.unbindFramebuffer();
        thumbFrameBuffer.releaseResources();
    }

    /**
     * Subtracts 360 once from values of 360 or more: 450 becomes 90, and 720 becomes 360.
     */
    private float getVideoAngle() {
        float angle = videoController.getVideoModel().getDeviceOrientation();
        if (360f <= angle) {
            angle -= 360f;
        }
        return angle;
    }

    /**
     * Width comes from the device level, and height is cellCount × width / rows in integer
     * arithmetic. With width 720, cellCount 4 and rows 3, height is 960. ONE_TO_ONE forces a
     * square, and a 90 or 270 degree orientation swaps the two sides.
     */
    private Size getVideoOutputSize() {
        GridRatio ratio = controller.getCameraModel().getGridRatio();
        int mediaWidth = DeviceInfoPrefs.getInstance().getDeviceLevel().videoWidth;
        int mediaHeight = ratio.cellCount * mediaWidth / ratio.rows;
        Size videoSize = new Size(mediaWidth, mediaHeight);
        if (ratio == GridRatio.ONE_TO_ONE) {
            videoSize = new Size(mediaWidth, mediaWidth);
        }

        // handle rotation
        int angle = videoController.getVideoModel().getDeviceOrientation();
        if (angle == 90 || angle == 270) {
            // swap
            videoSize = new Size(videoSize.height, videoSize.width);
        }
        return videoSize;
    }

    /**
     * onCaptureImageAvailable passes null when reading the image fails.
     */
    public interface BitmapCallback {
        void onResult(Bitmap bitmap);
    }

    // =============================
    //
    // === surface callbacks
    //
    // =============================

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each new surface gets a fresh latch. Before API 18 the default GLSurfaceView setup runs.
        // From API 18 a SurfaceCreateTask is queued on the GL thread.
        LOG.debug("=== surfaceCreated " + Thread.currentThread().getName() + ", needToDisplaySurface:" + supportsSurfaceTexture());
        surfaceLatch = new CountDownLatch(1);

        if (!supportsSurfaceTexture()) {
            super.surfaceCreated(holder);
        } else {
            runOnDraw(new SurfaceCreateTask(this, holder));
        }
    }

    /**
     * Released by onSurfaceCreated and by release().
     */
    CountDownLatch surfaceLatch = new CountDownLatch(1);

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LOG.debug("=== surfaceChanged");
        // From API 18 the size is also recorded here, so the renderer's own display surface gets
        // the new viewport.
        super.surfaceChanged(holder, format, width, height);
        if (supportsSurfaceTexture()) {
            setSurfaceSize(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LOG.debug("=== surfaceDestroyed");
        super.surfaceDestroyed(holder);
        queueEvent(new ReleaseTextureTask(this));
        surfaceReady = false;

        if (VideoRecorder.isActive()) {
            videoModel.setActive(false);
        }

        if (supportsSurfaceTexture()) {
            queueEvent(new SurfaceResetTask(this));
        }
    }

    /**
     * API 18 (Jellybean MR2) and later take the path with the renderer's own display surface.
     */
    private static boolean supportsSurfaceTexture() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    private static final Logger videoLog = VideoConfig.LOG;
    // basic elements
    private VideoRecorder videoController;
    private VideoModel videoModel = new VideoModel();

    // video properties
    private int videoWidth;
    private int videoHeight;
    /**
     * Sized in PREPARE to the video size rounded up to multiples of 16, and released by
     * stopVideoRecord.
     */
    private SingleFrameBuffer videoFrameBuffer = new SingleFrameBuffer();
    private Rect videoRect = new Rect(0, 0, 1, 1);
    /**
     * Placeholders until PREPARE fills them with the video quad and the cropped texture
     * coordinates.
     */
    private FloatBuffer videoVertexCoords = ByteBuffer.allocateDirect(CUBE.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private FloatBuffer videoTexCoords = ByteBuffer.allocateDirect(CUBE.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();

    // common properties
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Shared by the video thumbnail and the cover capture, which each set it up and release it
     * again.
     */
    private SingleFrameBuffer thumbFrameBuffer = new SingleFrameBuffer();

    // surfaces
    WindowSurface displaySurface;
    /**
     * Surface of the current ImageReader. Each still capture or ImageReader check replaces it, and
     * needToReleaseImage frees it.
     */
    WindowSurface recordingSurface;
    /**
     * Exists only when GlCompat asks for a shared context during a still capture.
     */
    EglCore recordingSurfaceCopy;
    ImageReader imageReader;
    /**
     * Flips front-camera frames when the mirror preference is on. It is created and resized with
     * the other filters.
     */
    MirrorFilter mirrorFilter;
}
