/*
 * Serialises calls into native FFmpeg entry points. Every method is static synchronized on this
 * class, so only one of them runs at a time across all threads, whichever FFmpegHandler instance
 * is passed.
 */
package com.linecorp.b612.android.ffmpeg;

import android.os.SystemClock;

/**
 * Class Name : SynchronizedFFmpegHandler Description : FFmpeg를 동기 호출하게
 */
public final class SynchronizedFFmpegHandler {
    public static synchronized void runFfmpegMain(FFmpegHandler ffmpegHandler, final String[] args) {
        long start = SystemClock.elapsedRealtime();

        ffmpegHandler.ffmpegMain(args);

        long duration = SystemClock.elapsedRealtime() - start;
    }

    public static synchronized int getFps(FFmpegHandler ffmpegHandler, final String videoPath) {
        int fps = 0;
        SystemClock.elapsedRealtime();
        // The native frame rate is a double; rounding to the nearest int turns 29.97 into 30 and
        // 23.976 into 24.
        fps = (int) Math.round(ffmpegHandler.getFps(videoPath));
        SystemClock.elapsedRealtime();
        return fps;
    }

    public static synchronized long getBitRate(FFmpegHandler ffmpegHandler, final String videoPath) {
       long bitrate  = 0;
        SystemClock.elapsedRealtime();
        bitrate =ffmpegHandler.getBitRate(videoPath);
        SystemClock.elapsedRealtime();
        return bitrate;

    }
}
