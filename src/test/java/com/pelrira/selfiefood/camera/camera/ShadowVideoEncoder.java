/*
 * Lets recording and playback code run without a codec. On the encoder side the encoders map links
 * objects in turn: createInputSurface registers its Surface, an EGL window surface made on that
 * Surface is mapped to the same encoder, eglPresentationTimeANDROID stores the next frame's time
 * on it and eglSwapBuffers queues one sample, so each frame takes the time set just before its
 * swap. On the decoder side the output Surface recorded at configure has its SurfaceTexture's
 * frame callback fired for every rendered buffer. Muxer and Extractor write and read one framing
 * of their own, so this muxer's files can be extracted again.
 */
package com.pelrira.selfiefood.camera.camera;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device's H.264 encoder fed from a GL surface: createInputSurface gives a real
 * Surface, each frame the app presents on the EGL window surface made on it (eglSwapBuffers, at the
 * time eglPresentationTimeANDROID gave) becomes one encoded sample with that presentation time, and
 * signalEndOfInputStream ends the stream. A decoder configured with an output Surface hands each
 * buffer released for rendering to that Surface's SurfaceTexture as a frame (onFrameAvailable;
 * native graphics, with the Surfaces stand-in below);
 * otherwise codecs stay Robolectric's ShadowMediaCodec pass-through. The
 * nested MediaMuxer and MediaExtractor stand-ins keep a file's track formats and samples (track,
 * time, flags, bytes) in a plain framing of their own; the extractor reads ADTS AAC files too.
 */
@Implements(MediaCodec.class)
public class ShadowVideoEncoder extends ShadowMediaCodec {
    /** Input surfaces and the EGL surfaces made on them, to their encoder. */
    private static final Map<Object, ShadowVideoEncoder> encoders = Collections.synchronizedMap(new IdentityHashMap<>());
    /**
     * Written by eglPresentationTimeANDROID and read by encode, possibly on other threads;
     * volatile keeps the latest write visible. The end-of-stream sample takes the last frame's
     * time.
     */
    private volatile long frameTimeUs;
    private Surface outputSurface;

    @Implementation(minSdk = 27)
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
            @ClassName("android.os.IHwBinder") Object descramblerBinder, int flags) {
        // Null for an encoder or a decoder without a Surface; releaseOutputBuffer then adds
        // nothing to the pass-through.
        outputSurface = surface;
        super.native_configure(keys, values, surface, crypto, descramblerBinder, flags);
    }

    @Implementation
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        if (render && outputSurface != null) {
            // The Surface's native handle finds the SurfaceTexture it was made from;
            // postEventFromNative is the texture's own frame-available entry, so its listener runs
            // as for a real frame.
            SurfaceTexture texture = Surfaces.textures.get(ReflectionHelpers.<Long>getField(outputSurface, "mNativeObject"));
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
        }
    }

    /** Native-graphics surfaces, with the SurfaceTexture each one was made on. */
    @Implements(value = Surface.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class Surfaces extends ShadowNativeSurface {
        /**
         * Concurrent because Surfaces are made on different threads; entries stay for the rest of
         * the run.
         */
        static final Map<Long, SurfaceTexture> textures = new ConcurrentHashMap<>();

        @Implementation
        protected static long nativeCreateFromSurfaceTexture(SurfaceTexture texture) throws Surface.OutOfResourcesException {
            long surface = ShadowNativeSurface.nativeCreateFromSurfaceTexture(texture);
            textures.put(surface, texture);
            return surface;
        }
    }

    @Implementation
    protected Surface createInputSurface() {
        // The Surface object itself is the key, so only a window surface made on this very object
        // reaches the encoder.
        Surface surface = new Surface(new SurfaceTexture(false));
        encoders.put(surface, this);
        return surface;
    }

    @Implementation
    protected void signalEndOfInputStream() {
        encode(new byte[0], MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    private void encode(byte[] sample, int flags) {
        // Waits up to one second for a free input buffer; if none comes, the sample is dropped.
        int index = native_dequeueInputBuffer(1000000);
        if (index >= 0) {
            getBuffer(true, index).put(sample);
            native_queueInputBuffer(index, 0, sample.length, frameTimeUs, flags);
        }
    }

    /** Adds the encoder's window surfaces, and the surface made current on each thread. */
    @Implements(EGL14.class)
    public static class Egl extends ShadowEGL14 {
        /**
         * EGL's current surface is per thread, so the draw surface is kept per thread too.
         */
        private static final ThreadLocal<EGLSurface> current = new ThreadLocal<>();

        @Implementation
        protected static boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
            current.set(draw);
            return ShadowEGL14.eglMakeCurrent(display, draw, read, context);
        }

        /** The draw surface, for either argument: the app makes one surface current for both. */
        @Implementation
        protected static EGLSurface eglGetCurrentSurface(int readOrDraw) {
            return current.get();
        }

        @Implementation
        protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes, int offset) {
            EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, window, attributes, offset);
            // Only a window made on an encoder's input surface is linked; other windows get a
            // plain surface.
            ShadowVideoEncoder encoder = encoders.get(window);
            if (encoder != null) {
                encoders.put(surface, encoder);
            }
            return surface;
        }

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            ShadowVideoEncoder encoder = encoders.get(surface);
            if (encoder != null) {
                // Each frame's sample is its own presentation time as an 8-byte big-endian long,
                // marked as a key frame.
                encoder.encode(ByteBuffer.allocate(8).putLong(encoder.frameTimeUs).array(), MediaCodec.BUFFER_FLAG_KEY_FRAME);
            }
            // Returns true for every surface, without calling ShadowEGL14's swap.
            return true;
        }
    }

    @Implements(EGLExt.class)
    public static class EglExt {
        @Implementation
        protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long nanoseconds) {
            ShadowVideoEncoder encoder = encoders.get(surface);
            if (encoder != null) {
                // Nanoseconds to microseconds: 33333333 ns becomes 33333 µs. Surfaces that belong
                // to no encoder get false.
                encoder.frameTimeUs = nanoseconds / 1000;
            }
            return encoder != null;
        }
    }

    /** One sample of a track. */
    static final class Sample {
        final int track;
        final long time;
        final int flags;
        final byte[] data;

        Sample(int track, long time, int flags, byte[] data) {
            this.track = track;
            this.time = time;
            this.flags = flags;
            this.data = data;
        }
    }

    /** Writes the tracks' mime types and integer keys on start, then each sample. */
    @Implements(MediaMuxer.class)
    public static class Muxer {
        private final List<MediaFormat> tracks = new ArrayList<>();
        private DataOutputStream out;

        /**
         * The format argument is not used, so every output has this framing.
         */
        @Implementation
        protected void __constructor__(String path, int format) throws IOException {
            out = new DataOutputStream(new FileOutputStream(path));
        }

        @Implementation
        protected int addTrack(MediaFormat format) {
            tracks.add(format);
            return tracks.size() - 1;
        }

        @Implementation
        protected void start() throws IOException {
            // Header: track count, then per track its mime type, the number of integer keys and
            // each key with its value; keys of other types are not kept.
            out.writeInt(tracks.size());
            for (MediaFormat format : tracks) {
                out.writeUTF(format.getString(MediaFormat.KEY_MIME));
                List<String> keys = new ArrayList<>();
                for (String key : format.getKeys()) {
                    if (format.getValueTypeForKey(key) == MediaFormat.TYPE_INTEGER) {
                        keys.add(key);
                    }
                }
                out.writeInt(keys.size());
                for (String key : keys) {
                    out.writeUTF(key);
                    out.writeInt(format.getInteger(key));
                }
            }
        }

        @Implementation
        protected void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) throws IOException {
            // Per sample: track, time in µs, flags, size, then the bytes read by absolute index
            // from info.offset, leaving the buffer's position as it was.
            out.writeInt(track);
            out.writeLong(info.presentationTimeUs);
            out.writeInt(info.flags);
            out.writeInt(info.size);
            for (int i = 0; i < info.size; i++) {
                out.write(data.get(info.offset + i));
            }
        }

        @Implementation
        protected void stop() throws IOException {
            // stop and release both close the stream, so either one ends the file.
            out.close();
        }

        @Implementation
        protected void release() throws IOException {
            out.close();
        }
    }

    /** Reads the muxer's files above, and ADTS files as one AAC track of 1024-sample frames. */
    @Implements(MediaExtractor.class)
    public static class Extractor {
        static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        private final List<MediaFormat> tracks = new ArrayList<>();
        private final List<Sample> samples = new ArrayList<>();
        private final Set<Integer> selected = new HashSet<>();
        /**
         * Index of the sample being read; selectTrack moves it to the first sample of a selected
         * track.
         */
        private int current;

        @Implementation
        protected void setDataSource(String path) throws IOException {
            byte[] file = Files.readAllBytes(Paths.get(path));
            // ADTS is recognised by more than 7 bytes and a first byte of 0xff with the second
            // byte's high four bits set; any other file is read as this muxer's framing.
            if (file.length > 7 && (file[0] & 0xff) == 0xff && (file[1] & 0xf0) == 0xf0) {
                int rate = RATES[(file[2] >> 2) & 15];
                tracks.add(MediaFormat.createAudioFormat("audio/mp4a-latm", rate, ((file[2] & 1) << 2) | ((file[3] & 0xff) >> 6)));
                for (int at = 0, n = 0; at + 7 <= file.length; n++) {
                    int length = ((file[at + 3] & 3) << 11) | ((file[at + 4] & 0xff) << 3) | ((file[at + 5] & 0xff) >> 5);
                    int header = (file[at + 1] & 1) == 0 ? 9 : 7;
                    // Times assume 1024 samples per frame: frame 1 at 44100 Hz is 1024 * 1000000 /
                    // 44100 = 23219 µs.
                    samples.add(new Sample(0, n * 1024 * 1000000L / rate, MediaExtractor.SAMPLE_FLAG_SYNC,
                            Arrays.copyOfRange(file, at + header, at + length)));
                    at += length;
                }
                return;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(file));
            for (int count = in.readInt(); count > 0; count--) {
                MediaFormat format = new MediaFormat();
                format.setString(MediaFormat.KEY_MIME, in.readUTF());
                for (int keys = in.readInt(); keys > 0; keys--) {
                    format.setInteger(in.readUTF(), in.readInt());
                }
                tracks.add(format);
            }
            while (in.available() > 0) {
                int track = in.readInt();
                long time = in.readLong();
                int flags = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                samples.add(new Sample(track, time, flags, data));
            }
        }

        @Implementation
        protected int getTrackCount() {
            return tracks.size();
        }

        @Implementation
        protected MediaFormat getTrackFormat(int index) {
            return tracks.get(index);
        }

        @Implementation
        protected void selectTrack(int index) {
            selected.add(index);
            // Selecting a track starts reading again from the first sample of any selected track.
            current = -1;
            advance();
        }

        @Implementation
        protected boolean advance() {
            do {
                // Skips samples of unselected tracks; returns false once past the last sample.
                current++;
            } while (current < samples.size() && !selected.contains(samples.get(current).track));
            return current < samples.size();
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            if (current >= samples.size()) {
                return -1;
            }
            byte[] data = samples.get(current).data;
            // The sample is copied in at offset, leaving the position at offset and the limit
            // after the data: 300 bytes at offset 0 give position 0 and limit 300. A buffer too
            // small throws.
            buffer.clear();
            buffer.position(offset);
            buffer.put(data);
            buffer.flip();
            buffer.position(offset);
            return data.length;
        }

        @Implementation
        protected long getSampleTime() {
            // -1 once past the last sample, as for the flags below.
            return current < samples.size() ? samples.get(current).time : -1;
        }

        @Implementation
        protected int getSampleFlags() {
            return current < samples.size() ? samples.get(current).flags : -1;
        }
    }
}
