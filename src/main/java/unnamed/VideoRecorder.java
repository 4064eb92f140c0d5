/*
 * Every status change goes through setStatus, which stores it in the VideoModel, calls the local
 * callbacks, posts it on the event bus, and on IDLE ends the encoder. prepare, drawFrame and
 * finishEncoder use the current EGL display, surface and context, so they must run on the
 * renderer's thread with its context current. Encoded frames go into a video-only MP4 at the
 * model's video file, and finishAt hands the model to MuxerManager.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Build;

import com.pelrira.selfiefood.camera.camera.record.model.RecordStatus;
import com.pelrira.selfiefood.camera.camera.record.model.VideoModel;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisPassThrough;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives one video recording: the status the renderer acts on each frame, the H.264 encoding of
 * the frames it draws, the audio capture into the model's PCM file, and the hand-off to the muxer
 * once the recording is saved.
 */
public class VideoRecorder {
    private static final Logger LOG = new Logger("LCVideo");
    /**
     * True while any recorder is between start and finish.
     */
    private static volatile boolean active;

    /**
     * One model serves every recording; startRecording resets it instead of replacing it, so a
     * reference from getVideoModel stays valid.
     */
    private final VideoModel videoModel = new VideoModel();
    private final List<VideoRecorderCallback> listeners = new ArrayList<>();
    private AudioRecorder audioRecorder;
    private int orientation;
    private int width;
    private int height;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    private EGLSurface encoderSurface;
    /**
     * Stays -1 until the encoder reports its output format; drainEncoder writes samples only once
     * it is 0 or more.
     */
    private int videoTrack = -1;

    /**
     * Temp files left by earlier recordings (PCM, AAC, video-only tracks) are cleared first.
     */
    public VideoRecorder() {
        MuxerManager.getInstance().clearOldTempFiles(System.currentTimeMillis());
        videoModel.reset();
    }

    /**
     * Surface-input encoding and the muxer need API 18.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isActive() {
        return active;
    }

    public final void addListener(VideoRecorderCallback listener) {
        listeners.add(listener);
    }

    public final VideoModel getVideoModel() {
        return videoModel;
    }

    public final boolean isRecording() {
        return videoModel.isRecording();
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
        // Also kept here, so startRecording can apply it again after the model's reset.
        videoModel.setDeviceOrientation(orientation);
    }

    /**
     * Starts a new recording: fresh files, audio capture armed, and START for the renderer.
     */
    public final void startRecording() {
        videoModel.reset();
        // Set again after reset, so the new clip carries the current orientation.
        videoModel.setDeviceOrientation(orientation);
        audioRecorder = new AudioRecorder(videoModel);
        audioRecorder.init();
        // active becomes true before START is announced, so listeners reacting to START already
        // see isActive true.
        active = true;
        setStatus(RecordStatus.START);
    }

    public final void setStatus(RecordStatus status) {
        videoModel.setRecordStatus(status);
        // IDLE is the one status that tears down; finishEncoder then runs on the caller's thread,
        // which needs the renderer's EGL context.
        if (status == RecordStatus.IDLE) {
            finishEncoder();
            active = false;
        }
        for (VideoRecorderCallback listener : listeners) {
            // Local callbacks run synchronously on the calling thread, while bus listeners get the
            // same status later on the main thread.
            listener.onStatusChanged(status);
        }
        VideoEventBus.getInstance().post(status);
    }

    /**
     * The renderer waits in PREPARE until the audio recorder is ready.
     */
    public final boolean isReady() {
        // With no audio recorder, such as before the first startRecording, the recorder counts as
        // ready.
        return audioRecorder == null || audioRecorder.isReady();
    }

    /**
     * Sets up the H.264 encoder whose input surface shares the renderer's current EGL context.
     */
    public final void prepare(Object surface, int width, int height) {
        this.width = width;
        this.height = height;
        try {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // 30 fps with one I-frame every second; BitrateEstimator derives the bit rate from the
            // size and frame rate.
            format.setInteger(MediaFormat.KEY_BIT_RATE, BitrateEstimator.estimateBitrate(width, height, 30));
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType("video/avc");
            // There is no output surface or crypto, and input comes from a surface, so the color
            // format must be COLOR_FormatSurface.
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            EGLDisplay display = EGL14.eglGetCurrentDisplay();
            // Asks for 8-bit RGB, GLES 2 and the recordable attribute, so an EGL window surface
            // can wrap the codec's input; only the first matching config is used.
            int[] attributes = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, 0x3142 /* EGL_RECORDABLE_ANDROID */, 1, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, new int[1], 0);
            // createInputSurface has to come after configure and before start.
            encoderSurface = EGL14.eglCreateWindowSurface(display, configs[0], encoder.createInputSurface(),
                    new int[]{EGL14.EGL_NONE}, 0);
            encoder.start();
            // The muxer cannot start until the encoder reports its output format, so drainEncoder
            // adds the track and starts it.
            muxer = new MediaMuxer(videoModel.getVideoFile().getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            videoTrack = -1;
        } catch (Exception e) {
            // Any failure turns into an unchecked IllegalStateException for the caller.
            throw new IllegalStateException(e);
        }
    }

    public final void start() {
        if (audioRecorder != null) {
            audioRecorder.start();
        }
        // Wall-clock time, the same clock that finishAt passes to stopClip.
        videoModel.setVideoStartTime(System.currentTimeMillis());
        setStatus(RecordStatus.READY);
    }

    public final void error() {
        LOG.error("video recording failed to start");
        // A failed start is handled as a cancel.
        stopRecording(true);
    }

    /**
     * Draws the frame's texture into the encoder surface (then back to the screen's surface) and
     * writes what the encoder has ready. The frame's time (from the clip start) is the running time
     * that stopVideoRecord reads.
     */
    public final void drawFrame(int textureId, FilterOasisPassThrough filter, FloatBuffer vertexCoords, FloatBuffer texCoords, long timestamp) {
        // The offset is stored even when there is no encoder, so it keeps advancing before prepare
        // and after the encoder has finished.
        videoModel.setPendingOffset(timestamp);
        if (encoder == null) {
            return;
        }
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        // The renderer's surfaces and context are saved here so they can be made current again
        // after drawing into the encoder.
        EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        EGLContext context = EGL14.eglGetCurrentContext();
        // The same context with the encoder surface keeps the renderer's textures usable while
        // drawing into the codec's input.
        EGL14.eglMakeCurrent(display, encoderSurface, encoderSurface, context);
        filter.drawFrame(textureId, vertexCoords, texCoords, width, height);
        // The timestamp is in milliseconds and EGL takes nanoseconds, so 40 ms becomes 40,000,000
        // ns.
        EGLExt.eglPresentationTimeANDROID(display, encoderSurface, timestamp * 1000000L);
        EGL14.eglSwapBuffers(display, encoderSurface);
        EGL14.eglMakeCurrent(display, draw, read, context);
        // A non-blocking drain after each frame keeps the codec's output queue from filling.
        drainEncoder(false);
    }

    private void drainEncoder(boolean end) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            // A timeout of 0 during recording, so a frame never waits; 10000 µs (10 ms) at the
            // end, to wait for the last buffers.
            int index = encoder.dequeueOutputBuffer(info, end ? 10000 : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!end) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The format arrives once, before any frame data, so the track is added and the
                // muxer started here.
                videoTrack = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                // Codec config data is skipped because the track's format already carries it, and
                // samples that arrive before the track exists are dropped.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && videoTrack >= 0) {
                    muxer.writeSampleData(videoTrack, data, info);
                }
                // Every dequeued buffer is released, whether written or not, so the codec can
                // reuse it.
                encoder.releaseOutputBuffer(index, false);
                // End of stream, which comes only after signalEndOfInputStream, ends the final
                // drain.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Ends the video stream: the encoder is drained and the video-only file closed.
     */
    private void finishEncoder() {
        if (encoder == null) {
            return;
        }
        try {
            // With surface input, signalEndOfInputStream takes the place of queuing an
            // end-of-stream buffer.
            encoder.signalEndOfInputStream();
            drainEncoder(true);
            // The muxer is stopped only if it was started, since stopping a MediaMuxer that never
            // started throws.
            if (videoTrack >= 0) {
                muxer.stop();
            }
        } catch (Exception e) {
            LOG.error(e);
        } finally {
            // Everything is released in finally, so a failed drain still frees the codec, the
            // muxer and the EGL surface; the null encoder then makes later drawFrame and finish
            // calls do nothing.
            encoder.release();
            muxer.release();
            EGL14.eglDestroySurface(EGL14.eglGetCurrentDisplay(), encoderSurface);
            encoder = null;
        }
    }

    public final void stopRecording() {
        finishEncoder();
        if (audioRecorder != null) {
            audioRecorder.stop();
        }
    }

    /**
     * Cancelling drops the audio and the muxing; the renderer's thread ends the encoder when it
     * goes IDLE. A normal stop leaves the renderer to finish.
     */
    public final void stopRecording(boolean cancel) {
        // Audio and muxing are dropped before CANCEL is announced.
        if (cancel) {
            if (audioRecorder != null) {
                audioRecorder.cancel();
            }
            MuxerManager.getInstance().cancel();
            setStatus(RecordStatus.CANCEL);
        } else {
            // SAVE only announces; the files are finished later through finishAt.
            setStatus(RecordStatus.SAVE);
        }
    }

    /**
     * Called by the renderer with the last frame's time; the clip is closed and muxed.
     */
    public final void finishAt(long timestamp) {
        // The stop time comes from the wall clock, the same clock as the start time set in start.
        videoModel.stopClip(System.currentTimeMillis());
        MuxerManager.getInstance().startMuxing(videoModel);
    }
}
