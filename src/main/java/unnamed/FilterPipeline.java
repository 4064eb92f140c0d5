/*
 * Renders each camera preview frame through a chain of OpenGL ES 2.0 filter groups, so every
 * method that touches GL must run on a thread with a current GL context. setup builds the vertex
 * and texture buffers and creates and initializes the groups. onSizeChanged sizes the frame
 * buffers and groups, with glow and blur at half size. onDrawFrame runs queued tasks and then
 * passes a texture id from the OES camera texture through exposure, contrast, glow, soft focus or
 * intensity, tilt shift and the selected filter, before drawing to the viewport. setFilter queues
 * filter changes, which are applied at the start of the next frame.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GpuShaders;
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
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.TexCoordGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.TiltShiftGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.food.FilterOasisLUTRaw;
import com.pelrira.selfiefood.camera.infra.model.Size;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 카메라 프리뷰 텍스처에 필터 체인을 적용해서 그린다.
 */
public final class FilterPipeline {
    /**
     * static logger
     */
    private static Logger LOG = LoggerFactory.DEFAULT;
 
    // Output Size
    private int frameWidth = 0;
    /**
     * frameWidth and frameHeight hold the last output size pushed to the groups; onSizeChanged
     * resizes only when the size differs, and setup resets them to 0 so the next call always
     * resizes.
     */
    private int frameHeight = 0;
    private int inputWidth = -1;
    private int inputHeight = -1;
    /**
     * onDrawFrame draws nothing until onSizeChanged has set this.
     */
    private boolean sizeUpdated = false;
    /**
     * Passed to oesTransform.onDraw on every frame; setup can replace the value given to the
     * constructor.
     */
    int rotation;
 

    // Frame Buffers
    GroupFrameBuffer groupFrameBuffer;

    /**
     * groupFrameBuffer is the full-size buffer; FilterSwitchTask reads its width and height to
     * size a newly created filter.
     */
    OesTransformGroup oesTransform; /* camera oes texture */

    private TexCoordGroup texCoordGroup;
    private FilterOasisPassThrough passThrough; /* viewport */

    private FilterOasisExposure exposure; /* brightness */
    private ContrastGroup contrastGroup; /* contrast */

    /* glow, blur 그룹과 각각의 프레임 버퍼 */
    private FilterOasisGlow glowGroup;
    private BilateralBlurGroup blurGroup;
    /**
     * Half-size buffers handed to glowGroup and blurGroup; releaseFrameBuffers sets them to null.
     */
    private GroupFrameBuffer glowFrameBuffer;
    private GroupFrameBuffer blurFrameBuffer;
    private TiltShiftGroup tiltShift; /* glow filter를 적용 후 중첩된다. */
    /**
     * Held per instance. While it is true, setup skips creating the filter
     * groups. releaseFrameBuffers is the only place that clears it.
     */
    private volatile boolean frameBuffersBound = false;

    private FilterOasisSoftFocus softFocus;
    private FilterOasisIntensityGroup intensityGroup;

    /**
     * setFilter compares against this value, FilterSwitchTask writes it on the draw thread, and
     * its strength decides whether glow and soft focus run.
     */
    FoodFilters.FilterType filterType;
    /**
     * Replaced by FilterSwitchTask; onDrawFrame skips the frame while it is null.
     */
    FilterOasisGroup filter;

    Context appContext;

    private FloatBuffer defaultBuffer;
    private FloatBuffer flipVertexBuffer;
    private FloatBuffer flipTextureBuffer;
    private FloatBuffer cubeBuffer;
    private FloatBuffer textureBuffer;
    private FloatBuffer rotate90Buffer;
    private FloatBuffer rotate270Buffer;

    /**
     * onSizeChanged sets both rects to the full input size; viewportRect is handed to passThrough
     * on every frame.
     */
    private Rect inputRect = new Rect(0, 0, 0, 0);
    private Rect viewportRect = new Rect(0, 0, 0, 0);

    /* 필터 그룹 초기화 플래그. */
    private boolean initialized = false;

    // 한번만 실행되는 대기 태스크. 필터 생성, 변경의 목적이다.
    private final BlockingQueue<Runnable> pendingTasks = new LinkedBlockingQueue<>();
    // 프레임을 그린 후 drawFrame의 내부에서 실행된다.
    private final BlockingQueue<Runnable> postDrawTasks = new LinkedBlockingQueue<>();

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts with the no-filter type, so setup always has a type to create a filter from.
     */
    public FilterPipeline(int pRotation) {
        filterType = FoodFilters.FilterType._FILTER_no_filter;
        rotation = pRotation;
    }

    public final void setup(final Context context, int rotation) {
        // 컨텍스트 클리어
        appContext = null;
        this.rotation = rotation;
        // 전체 필터 그룹을 위한 기본 설정만을 적용한다.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthMask(false); // disable write to depth

        // 컬링을 사용하지 않는다.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DITHER);
        // 배경은 불투명한 검은색
        GLES20.glClearColor(0.f, 0.f, 0.f, 1.f);

        // Each coordinate array is copied into a direct, native-order float buffer (4 bytes per
        // float) because GL reads vertex data from native memory; position(0) rewinds it after put
        // so reads start at the first value.
        cubeBuffer = ByteBuffer.allocateDirect(GpuShaders.CUBE.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeBuffer.put(GpuShaders.CUBE).position(0);
        defaultBuffer = ByteBuffer.allocateDirect(GlUtils.VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        defaultBuffer.put(GlUtils.VERTEX_COORDS).position(0);
        defaultBuffer = ByteBuffer.allocateDirect(GlUtils.VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        defaultBuffer.put(GlUtils.VERTEX_COORDS).position(0);

        flipVertexBuffer = ByteBuffer.allocateDirect(GlUtils.FLIP_VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flipVertexBuffer.put(GlUtils.FLIP_VERTEX_COORDS).position(0);
        flipTextureBuffer = ByteBuffer.allocateDirect(GlUtils.TEXTURE_COORDS_FLIP.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flipTextureBuffer.put(GlUtils.TEXTURE_COORDS_FLIP).position(0);

        float[] textureCords =
                GlUtils.getTextureCoords(ImageRotation.NORMAL, false, true);
        textureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(textureCords).position(0);

        // 회전 버퍼의 크기는 기본 텍스처 좌표의 길이를 따른다.
        float[] rotatedCords = GlUtils.getTextureCoords(ImageRotation.ROTATION_90, false, true);
        rotate90Buffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        rotate90Buffer.put(rotatedCords).position(0);

        rotatedCords = GlUtils.getTextureCoords(
                ImageRotation.ROTATION_270, false, true);
        rotate270Buffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        rotate270Buffer.put(rotatedCords).position(0);

        // A new full-size frame buffer is created on every call, even when the groups below are
        // kept.
        groupFrameBuffer = new GroupFrameBuffer();

        // 프레임 버퍼가 바인딩되어 있지 않으면 필터 그룹을 새로 생성한다.
        if (!frameBuffersBound) {
            // Resetting frameWidth and frameHeight to 0 makes the next onSizeChanged size the new
            // groups even when the size has not changed, and clearing initialized makes the init
            // block below run.
            initialized = false;
            frameWidth = 0;
            frameHeight = 0;
            releaseFrameBuffers();

            oesTransform = new OesTransformGroup();
            texCoordGroup = new TexCoordGroup();
            passThrough = new FilterOasisPassThrough();
            exposure = new FilterOasisExposure();
            intensityGroup = new FilterOasisIntensityGroup();

            softFocus = new FilterOasisSoftFocus(1.2f, .7f);
            glowFrameBuffer = new GroupFrameBuffer(2);
            blurFrameBuffer = new GroupFrameBuffer(1);
            glowGroup = new FilterOasisGlow();
            glowGroup.setGroupFrameBuffer(glowFrameBuffer);

            contrastGroup = new ContrastGroup();
            blurGroup = new BilateralBlurGroup();
            blurGroup.setGroupFrameBuffer(blurFrameBuffer);

            // Built from the application context for the current filterType, which stays
            // _FILTER_no_filter until a switch task has run.
            filter = FoodFilters.createFilterForType(FoodApplication.getContext(), filterType,false);
            tiltShift = new TiltShiftGroup(BlurMode.CIRCLE);
            // Once this is true, a later setup keeps these groups until destroy releases the
            // buffers.
            frameBuffersBound = true;
            LOG.info("(+) bindFrameBuffer " + frameBuffersBound);
        }
        // Every group must be initialized before onSizeChanged or onDrawFrame uses it; the flag
        // stops a repeated setup from initializing them twice.
        if (!initialized) {
            oesTransform.init();
            texCoordGroup.init();
            passThrough.init();
            exposure.init();
            contrastGroup.init();
            filter.init();
            glowGroup.init();
            blurGroup.init();
            softFocus.init();
            intensityGroup.init();

            tiltShift.init();

            initialized = true;
        }
    }

    /**
     * Releasing the buffers first clears frameBuffersBound, so the next setup recreates every
     * group. Groups are destroyed only while initialized, so a second call does nothing more.
     */
    public final void destroy() {
        // 프레임 버퍼 해제
        releaseFrameBuffers();

        if (initialized) {
            oesTransform.destroy();
            texCoordGroup.destroy();
            passThrough.destroy();
            exposure.destroy();
            contrastGroup.destroy();
            filter.destroy();
            glowGroup.destroy();
            blurGroup.destroy();
            softFocus.destroy();
            intensityGroup.destroy();
            tiltShift.destroy();
            initialized = false;
        }
    }

    /**
     * Must follow setup, because it resizes the groups created there. With scale fixed at 1,
     * output equals input: for 1080x1920 the full-size groups get 1080x1920 and glow and blur get
     * 540x960. Nothing is resized when the size equals the last one pushed.
     */
    public final void onSizeChanged(int width, int height) {
        inputWidth = width;
        inputHeight = height;

        inputRect.set(0, 0, inputWidth, inputHeight);
        viewportRect.set(0, 0, inputWidth, inputHeight);

        sizeUpdated = true;

        // 필터 그룹의 출력 사이즈를 지정한다.
        Size size = new Size(inputWidth, inputHeight);
        int outputWidth = size.width;
        int outputHeight = size.height;

        // 스케일은 1로 고정한다.
        float scaleX = 1.0f;
        float scaleY = 1.0f;

        try {
            BlurSettings.setScaleY(scaleY);
            BlurSettings.setScaleX(scaleX);

            // Both sides are divided by scaleY; with the scale at 1 they are plain copies of the
            // input size.
            int outputShortSide = Math.round(outputWidth / scaleY);
            int outputLongSide = Math.round(outputHeight / scaleY);

            if (frameWidth != outputShortSide
                    || frameHeight != outputLongSide) {
                frameWidth = outputShortSide;
                frameHeight = outputLongSide;
                groupFrameBuffer.onOutputSizeChanged(outputShortSide, outputLongSide);

                // Math.round(x / 2.f) rounds odd sizes up, so a side of 1081 becomes 541.
                glowFrameBuffer.onOutputSizeChanged(
                        Math.round(outputShortSide / 2.f), Math.round(outputLongSide / 2.f));
                blurFrameBuffer.onOutputSizeChanged(
                        Math.round(outputShortSide / 2.f), Math.round(outputLongSide / 2.f));

                // 모든 프레임버퍼에 대해서 size changed 이벤트를 처리해 준다.
                oesTransform.onOutputSizeChanged(outputShortSide, outputLongSide);
                texCoordGroup.onOutputSizeChanged(outputShortSide, outputLongSide);

                filter.onOutputSizeChanged(outputShortSide, outputLongSide);

                exposure.onOutputSizeChanged(outputShortSide, outputLongSide);
                contrastGroup.onOutputSizeChanged(outputShortSide, outputLongSide);

                // glow, blur 그룹은 1/2 크기로 처리한다.
                glowGroup.onOutputSizeChanged(
                        Math.round(outputShortSide / 2.f), Math.round(outputLongSide / 2.f));
                blurGroup.onOutputSizeChanged(
                        Math.round(outputShortSide / 2.f), Math.round(outputLongSide / 2.f));

                softFocus.onOutputSizeChanged(outputShortSide, outputLongSide);
                intensityGroup.onOutputSizeChanged(outputShortSide, outputLongSide);

                tiltShift.onOutputSizeChanged(outputShortSide, outputLongSide);
            }
        } catch (RuntimeException e) {
            LOG.error(e);
        }
    }

    /**
     * Acts only while buffers are bound; afterwards the glow and blur buffers are null until setup
     * creates new ones.
     */
    private void releaseFrameBuffers() {
        if (frameBuffersBound) {
            LOG.debug("(-) releaseFrameBuffer");
            if (glowFrameBuffer != null) {
                glowFrameBuffer.releaseBuffers();
                glowFrameBuffer = null;
            }

            if (blurFrameBuffer != null) {
                blurFrameBuffer.releaseBuffers();
                blurFrameBuffer = null;
            }

            groupFrameBuffer.releaseBuffers();
            frameBuffersBound = false;
        }
    }

    /**
     * Draining pendingTasks first means a filter switch happens on this thread before the filter
     * is used. Each stage takes the previous texture id and returns the id of its output, so a
     * skipped stage simply passes the id through.
     */
    public final void onDrawFrame() {
        // 필터 스위치 작업이 필요한 경우에만 실행한다.
        while (!pendingTasks.isEmpty()) {
            pendingTasks.poll().run();
        }

        if (sizeUpdated && filter != null) {

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            int textureId = oesTransform.onDraw(
                    rotation, cubeBuffer, textureBuffer);

           /* exposure */
            if (BlurSettings.offsetY != 0.0f) {
                exposure.setExposure(BlurSettings.offsetY);
                textureId = exposure.onDraw(textureId, cubeBuffer, textureBuffer);
            }

            // contrast
            if (BlurSettings.rotationScale != 1.0f) {
                contrastGroup.setContrast(BlurSettings.rotationScale);
                textureId = contrastGroup.onDraw(textureId, cubeBuffer, textureBuffer);
            }
            // Glow is drawn when soft focus will run (not flipped and a non-zero strength) or when
            // tilt shift is on, since both sample its output; otherwise graphicsTexture stays 0.
            boolean hasGlowParams = (!BlurSettings.isFlipped && filterType.strength != 0.0f)
                    || BlurSettings.blurParam.mode != BlurMode.OFF;
            int graphicsTexture = 0;
            if (hasGlowParams) {
                DeviceInfoPrefs.getInstance().getDeviceLevel().isSupported();
                // On every such frame these resize to half the frame by integer division, so a
                // side of 1081 gives 540 here instead of the rounded 541 from onSizeChanged.
                glowFrameBuffer.onOutputSizeChanged(frameWidth / 2, frameHeight / 2);
                glowGroup.onOutputSizeChanged(frameWidth / 2, frameHeight / 2);
                tiltShift.onOutputSizeChanged(frameWidth, frameHeight);
                // glow 결과는 soft focus, tilt shift가 함께 사용한다.
                graphicsTexture = glowGroup.onDraw(textureId, cubeBuffer, textureBuffer);
            }

            if (!BlurSettings.isFlipped && filterType.strength != 0.0f) {
                // Example: frameWidth 1080, referenceHeight 1080, strength 1 and contrast 1 give 1
                // * 1 * 0.27 = 0.27 pixels of offset.
                float offsetPixels = (frameWidth / BlurSettings.referenceHeight)
                        * filterType.strength * 0.27f;
                offsetPixels *= BlurSettings.contrast;

                softFocus.onOutputSizeChanged(frameWidth, frameHeight);
                intensityGroup.onOutputSizeChanged(frameWidth, frameHeight);
                // Supported devices blend the glow texture inside soft focus; other devices draw
                // through intensityGroup with the same offset.
                if (DeviceInfoPrefs.getInstance().getDeviceLevel().isSupported()) {
                    softFocus.setBlurStrength(offsetPixels);
                    softFocus.setIntensity(1.f);

                    softFocus.setContrast(BlurSettings.contrast);

                    softFocus.setBlurTexture(graphicsTexture);
                    textureId = softFocus.onDraw(textureId, cubeBuffer, textureBuffer);
                } else {
                    // 지원되지 않는 기기에서는 intensity group으로 그린다.
                    textureId = intensityGroup.drawWithIntensity(
                            textureId, cubeBuffer, textureBuffer, offsetPixels);
                }
            }

            // updateFilterParams sets the tilt-shift mode and shape from BlurSettings.blurParam
            // before it blends the same glow texture.
            if (BlurSettings.blurParam.mode != BlurMode.OFF) {
                DeviceInfoPrefs.getInstance().getDeviceLevel().isSupported();
                updateFilterParams(frameWidth, frameHeight);
                tiltShift.onOutputSizeChanged(frameWidth, frameHeight);
                tiltShift.setBlurTexture(graphicsTexture);
                textureId = tiltShift.onDraw(textureId, cubeBuffer, textureBuffer);
            }

            // lut filter의 강도를 조절한다.
            if (filter instanceof FilterOasisLUTRaw) {
                ((FilterOasisLUTRaw)filter).setIntensity(BlurSettings.contrast);
            }

            // The selected filter always draws last, on top of every adjustment stage, and its
            // output goes to the screen.
            textureId = filter.onDraw(
                    textureId, cubeBuffer, textureBuffer
            );

            // viewport 설정을 적용한다.
            LOG.debug("viewportRect:" + viewportRect);

            // passThrough draws the final texture into viewportRect, which onSizeChanged set to
            // the full input size.
            passThrough.setViewportRect(viewportRect);
            passThrough.onDraw(textureId, cubeBuffer, textureBuffer);


            // drawing 이후에 수행해야 한다.
            while (!postDrawTasks.isEmpty()) {
                // These tasks run only on frames that actually drew; otherwise they stay queued.
                postDrawTasks.poll().run();
            }
        } else {
            LOG.debug("onDrawFrame: cameraInputSizeUpdated is false");
        }
    }

    /**
     * Forwards the camera texture's transform matrix; oesTransform exists only after setup.
     */
    public final void setTextureTransform(float[] matrix) {
        oesTransform.setTransform(matrix);
    }

    /**
     * Only enqueues a FilterSwitchTask, which runs at the start of the next onDrawFrame. The check
     * compares against the type already applied, so two calls before a frame both enqueue and the
     * later one wins.
     */
    public final void setFilter(final Context context, final FoodFilters.FilterType filterType) {
        // 같은 필터면 무시한다.
        if (this.filterType != filterType) {
            // 다음 프레임을 그릴 때 필터를 교체한다.
            FilterSwitchTask filterSwitchTask = new FilterSwitchTask(this, filterType, context);
            pendingTasks.add(filterSwitchTask);
        }
    }

    /**
     * The glow sigma comes from the short side: baseScale is the short side / 216, at least 1,
     * times 0.8, capped at 4.9, or at 3.3 after an extra 0.8 factor on low-end devices. For
     * 1080x1920: 1080/216 = 5, 5 * 0.8 = 4.0, so the sigma is 4.0, or 3.2 on low-end devices.
     */
    private void updateFilterParams(int width, int height) {
        float scaleFactor = 0.8F;
        float baseFactor = 216.0F;
        float baseScale = (float)Math.max(Math.min(width, height) / baseFactor, 1.0F);
        float glowRadius = baseScale * scaleFactor;

        float glowMinRadius;
        float glowMaxRadius;
        if(DeviceInfo.isLowEnd()) {
            glowMinRadius = baseScale * scaleFactor * 0.8F;
            glowMaxRadius = 3.3F;
            glowMinRadius = Math.min(glowMinRadius, glowMaxRadius);
        } else {
            glowMaxRadius = 4.9F;
            glowMinRadius = Math.min(glowRadius, glowMaxRadius);
        }

        glowGroup.setBlurSigma(glowMinRadius);
        tiltShift.setMode(BlurSettings.blurParam.mode);
        // The height-to-width ratio goes into the circle scale and the linear parameters; for
        // 1080x1920 it is 1920/1080, about 1.78.
        float ratioHeightPerWidth = (float) height / width;

        if (BlurSettings.blurParam.mode == BlurMode.CIRCLE) {
            BlurParams params = BlurSettings.blurParam;
            float blurScale = params.blurScale * ratioHeightPerWidth;
            tiltShift.setCircleParams(params.center, params.blurRadius, params.blurSize, blurScale);
        } else if (BlurSettings.blurParam.mode == BlurMode.LINEAR) {
            BlurParams blurParams = BlurSettings.blurParam;
            tiltShift.setLinearParams(
                    blurParams.endPoint, blurParams.startPoint, ratioHeightPerWidth);
        }
    }
}
