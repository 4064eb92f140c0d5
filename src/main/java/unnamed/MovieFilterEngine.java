/*
 * Uses one worker thread per execute call. export owns every codec, the muxer and the EGL context
 * from creation until its finally block releases them, so they never leave that thread. Set the
 * filter and output file before execute. cancel only raises a volatile flag, which the loop checks
 * once per pass, and waitUntilFinished joins the thread. The only state shared across threads is
 * cancelled and frameAvailable; frameAvailable is guarded by frameLock, set by the SurfaceTexture
 * callback and cleared by awaitFrame. onProgress and onFinished are posted to the UI thread
 * through the activity.
 */
package unnamed;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisPassThrough;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.OesTransformGroup;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Exports the video track of a file with a filter: MediaCodec decodes it into a SurfaceTexture,
 * GL draws each frame through the filter onto the input surface of an H.264 encoder, and
 * MediaMuxer writes the encoded frames to the output file. The audio track is left out; the
 * callback muxes it back. Runs on its own thread; the callback is told on the main thread.
 */
public final class MovieFilterEngine {

    public interface EngineCallback {
        void onProgress(int progress);

        void onFinished();
    }

    static final Logger LOG = LoggerFactory.RENDERER;
    /**
     * Each dequeue waits at most 10 ms, so one slow stage never stalls the loop that feeds the
     * others.
     */
    private static final long TIMEOUT_US = 10000L;

    private final File inputFile;
    private final Activity activity;
    private final MediaFormatInfo source;
    private final EngineCallback callback;
    private FoodFilters.FilterType filter = FoodFilters.FilterType._FILTER_no_filter;
    private File outputFile;
    /**
     * volatile so the export thread sees a cancel made on another thread.
     */
    private volatile boolean cancelled;
    private Thread thread;
    private final Object frameLock = new Object();
    /**
     * Guarded by frameLock: true from a frame callback until awaitFrame takes it.
     */
    private boolean frameAvailable;

    public MovieFilterEngine(File inputFile, Activity activity, MediaFormatInfo source, EngineCallback callback) {
        this.inputFile = inputFile;
        this.activity = activity;
        this.source = source;
        this.callback = callback;
    }

    public void setFilter(FoodFilters.FilterType filter) {
        this.filter = filter;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public void execute() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    export();
                } catch (Exception e) {
                    LOG.error("video export failed", e);
                } finally {
                    // Posted whether export finished, threw or was cancelled, so onFinished alone
                    // does not tell which happened; failures reach only the log.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished();
                        }
                    });
                }
            }
        }, "MovieFilterEngine");
        thread.start();
    }

    public void cancel() {
        cancelled = true;
    }

    public void waitUntilFinished() {
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the method then returns before the export thread
                // has ended.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void export() throws Exception {
        int width = source.getWidth();
        int height = source.getHeight();
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(inputFile.getAbsolutePath());
        extractor.selectTrack(source.videoTrack);

        MediaFormat outFormat = MediaFormat.createVideoFormat(MediaFormatInfo.ENCODE_MIME, width, height);
        outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // 8 bits per pixel per second; for example, 1280x720 asks for 7,372,800 bit/s.
        outFormat.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 8);
        outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // One key frame per second of video.
        outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaCodec encoder = MediaCodec.createEncoderByType(MediaFormatInfo.ENCODE_MIME);
        encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        EglCore eglCore = new EglCore();
        // createInputSurface must come after configure and before start; frames drawn on this EGL
        // surface become the encoder's input.
        WindowSurface encoderSurface = new WindowSurface(eglCore, encoder.createInputSurface(), true);
        // The context must be current before any GL call below, including creating the texture.
        encoderSurface.makeCurrent();
        encoder.start();

        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        // The decoder writes into an external OES texture through the SurfaceTexture, not into a
        // regular 2D texture.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        SurfaceTexture surfaceTexture = new SurfaceTexture(texture[0]);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture st) {
                // This callback runs on a thread other than the export loop, hence the lock and
                // notifyAll.
                synchronized (frameLock) {
                    frameAvailable = true;
                    frameLock.notifyAll();
                }
            }
        });
        Surface decoderSurface = new Surface(surfaceTexture);
        MediaCodec decoder = MediaCodec.createDecoderByType(source.videoFormat.getString(MediaFormat.KEY_MIME));
        // The decoder renders straight to the SurfaceTexture's surface, so frames never pass
        // through Java buffers.
        decoder.configure(source.videoFormat, decoderSurface, null, 0);
        decoder.start();

        MediaMuxer muxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // Degrees from the source, so players turn the output the way they turned the input; it
        // must be set before the muxer starts.
        muxer.setOrientationHint(source.getRotation());

        // Each export draws into buffers of its own GL context.
        GroupFrameBuffer frameBuffer = new GroupFrameBuffer();
        frameBuffer.onOutputSizeChanged(width, height);
        OesTransformGroup oesFilter = new OesTransformGroup();
        FilterOasisGroup filterGroup = FoodFilters.createFilterForType(activity, filter, false);
        FilterOasisPassThrough outputFilter = new FilterOasisPassThrough();
        // The OES conversion and the filter chain draw through the same ring; the output filter
        // draws to the encoder surface.
        oesFilter.setGroupFrameBuffer(frameBuffer);
        filterGroup.setGroupFrameBuffer(frameBuffer);
        oesFilter.init();
        filterGroup.init();
        outputFilter.init();
        oesFilter.onOutputSizeChanged(width, height);
        filterGroup.onOutputSizeChanged(width, height);
        outputFilter.onOutputSizeChanged(width, height);
        FloatBuffer cube = floatBuffer(GlUtils.VERTEX_COORDS);
        FloatBuffer texCoords = floatBuffer(GlUtils.TEXTURE_COORDS_FLIP);
        float[] transform = new float[16];

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean decoderDone = false;
        boolean encoderDone = false;
        int track = -1;
        // Converts milliseconds to microseconds, with a floor of 1 so the progress division never
        // divides by zero. For example, 3000 ms gives 3,000,000 µs, and a frame at 1,500,000 µs
        // reports 50; the result is capped at 100.
        long durationUs = Math.max(1L, source.getDuration() * 1000L);
        try {
            while (!encoderDone && !cancelled) {
                if (!inputDone) {
                    int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(buffer, 0);
                        // A negative size means the extractor has no samples left; an empty buffer
                        // flagged end of stream passes that on to the decoder.
                        if (size < 0) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            // Advances only after queueing, so getSampleTime above still refers to
                            // the sample just queued.
                            extractor.advance();
                        }
                    }
                }
                if (!decoderDone) {
                    int outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (outIndex >= 0) {
                        // Empty buffers, such as a bare end-of-stream, are released without
                        // rendering.
                        boolean render = info.size != 0;
                        decoder.releaseOutputBuffer(outIndex, render);
                        // Releasing with render true sends the frame to the SurfaceTexture. The
                        // frame is drawn only after its callback arrives, and skipped if none
                        // comes within 2.5 s.
                        if (render && awaitFrame()) {
                            surfaceTexture.updateTexImage();
                            // The SurfaceTexture's matrix is handed to the OES pass, which applies
                            // it.
                            surfaceTexture.getTransformMatrix(transform);
                            oesFilter.setTransform(transform);
                            int frame = oesFilter.onDraw(texture[0], cube, texCoords);
                            frame = filterGroup.onDraw(frame, cube, texCoords);
                            outputFilter.drawFrame(frame, cube, texCoords, width, height);
                            // Sets the encoder's timestamp for this frame, in nanoseconds, before
                            // swapBuffers submits it; for example, 33,333 µs becomes 33,333,000
                            // ns.
                            EGLExt.eglPresentationTimeANDROID(EGL14.eglGetCurrentDisplay(),
                                    EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW), info.presentationTimeUs * 1000L);
                            encoderSurface.swapBuffers();
                            final int progress = (int) Math.min(100L, info.presentationTimeUs * 100L / durationUs);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress);
                                }
                            });
                        }
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // With surface input no end-of-stream buffer can be queued, so the
                            // encoder is told here instead.
                            encoder.signalEndOfInputStream();
                            decoderDone = true;
                        }
                    }
                }
                // info is shared with the decoder; its decoder values are used above before this
                // dequeue overwrites them.
                int encIndex = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (encIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Arrives once, before the first encoded data; the muxer can start only after
                    // the track is added.
                    track = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                } else if (encIndex >= 0) {
                    ByteBuffer encoded = encoder.getOutputBuffer(encIndex);
                    // Codec-config data is skipped because it travels in the output format given
                    // to addTrack. Nothing is written before the muxer has started.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                        // Limits the buffer to the bytes that hold this sample.
                        encoded.position(info.offset);
                        encoded.limit(info.offset + info.size);
                        muxer.writeSampleData(track, encoded, info);
                    }
                    encoder.releaseOutputBuffer(encIndex, false);
                    // The encoder's end-of-stream ends the loop; a cancel ends it sooner, and the
                    // output then stops at the last written sample.
                    encoderDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
        } finally {
            // Runs on success, failure and cancel. GL objects are destroyed first, while the
            // context is still current, and eglCore is released last.
            oesFilter.destroy();
            filterGroup.destroy();
            outputFilter.destroy();
            frameBuffer.releaseBuffers();
            extractor.release();
            decoder.stop();
            decoder.release();
            encoder.stop();
            encoder.release();
            // stop is called only if the muxer was started; stopping an unstarted MediaMuxer
            // throws.
            if (track >= 0) {
                muxer.stop();
            }
            muxer.release();
            decoderSurface.release();
            surfaceTexture.release();
            encoderSurface.release();
            eglCore.release();
        }
    }

    private boolean awaitFrame() throws InterruptedException {
        synchronized (frameLock) {
            // A 2.5 s deadline, waited out in 100 ms steps; the loop also rides out spurious
            // wakeups.
            long end = System.currentTimeMillis() + 2500L;
            while (!frameAvailable && System.currentTimeMillis() < end) {
                frameLock.wait(100L);
            }
            boolean available = frameAvailable;
            // Cleared so each callback admits exactly one frame; false means the deadline passed
            // with no frame.
            frameAvailable = false;
            return available;
        }
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // A direct, native-order buffer as GL needs, at 4 bytes per float: 8 coordinates take 32
        // bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Position is reset to 0 so GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
