/*
 * Declares JNI entry points into native FFmpeg-based code for reading video metadata and frames,
 * converting, copying and compositing frames, and encoding them into an output file. Each long
 * passed or returned is an opaque native handle or address (decoder, frame, buffer, codec context,
 * muxer, packet or conversion context). Java never reads these values; it only carries each one
 * from the call that creates it to the calls that use and release it. The class holds no Java
 * fields, so the lifetimes and thread use of these handles are up to callers.
 */
package com.linecorp.b612.android.ffmpeg;

import android.graphics.Bitmap;

public class FFmpegHandler {

    static {
        // Runs once when the class is initialised, before any native method can be bound; a
        // missing library throws UnsatisfiedLinkError here and leaves the class unusable.
        System.loadLibrary("stlport_shared");
        System.loadLibrary("ffmpegencoder");
        System.loadLibrary("ffmpeghandler");
    }

    public native long initDecoder(String videoPath);
    public native long closeDecoder(long decoder);
    public native long readFromDecoder(long input);

    public native void ffmpegMain(String[] args);
    public native int writeToImage(long frame, long byteBuffer, int bufferSize, int width, int height, int swsFlags);
    public native int writeToImageFromArray(long frame, byte[] xy, int bufferOffset, int bufferSize, int width, int height, int swsFlags);

    public native long allocFrame(int format, int width, int height, int opt);
    public native long allocFrameWithBuffer(int format, int width, int height, int opt, long byteBuffer);

    public native void drawFrameToFrame(long overlayFrame, long drawFrame, int anchorX, int anchorY, int overlayWidth, int overlayHeight, int opacity, int mode);
    public native void drawFrameToFrame_SectionType25_0(long overlayFrame, long drawFrame, int anchorX, int anchorY, int overlayWidth, int overlayHeight, int opacity, int mode, int insideAnchorY, int sectionHeight, int drawSectionType);
    public native void drawFrameToFrame_SectionType25_1(long overlayFrame, long drawFrame, int anchorX, int anchorY, int overlayWidth, int overlayHeight, int opacity, int mode, int insideAnchorY, int sectionHeight, int drawSectionType);
    public native void drawBitmap(long frame, int anchorX, int anchorY, Bitmap bitmap);
    public native void drawYAndMaybeDrawUV(long frame, int x, int y, int width, int height, int stride, int type);

    public native void frameToArgb(long frame, long argbBuffer, int width, int height);

    public native double getFps(String videoPath);

    public native long getBitRate(String videoPath);
    public native void updateFramePts(long frame, int frameIndex);
    public native long getFramePts(long frame);
    public native void freeFrame(long frame);

    public native void freeFrameWithoutBuffer(long frame);
    public native void freeSwsContext(long decoder);
    /**
     * By signature, the encode path pairs initEncoder or initEncoderWithBitrate with closeCodec,
     * allocMuxer with closeAndFreeMuxer, and allocPkt with freePkt; writeCodec and
     * writeFrameIntoMuxer take the codec context, muxer or packet handles these return.
     */
    public native long initEncoder(int width, int height, int qmin, int qmax);
    public native long initEncoderWithBitrate(int width, int height, int qmin, int qmax);
    public native void closeCodec(long codecContext);
    public native long allocMuxer(String path, long codecContext, int formatCode);
    public native void closeAndFreeMuxer(long muxer);
    public native void writeFrameIntoMuxer(long muxer, long packet);

    public native long allocPkt();
    public native void freePkt(long pkt);

    public native void copyFrame(long srcYuv420p, long dstYuv420p, int width, int height);

    public native void convertRGBAToYUV420PSwsContext(long swsCtx, long intArrayRGBA, long yuv420p, int width, int height);
    public native long allocRGBAToYUV420PSwsContext(int width, int height);

    public native long writeCodec(long codecContext, long yuv420p, long muxer);
}
