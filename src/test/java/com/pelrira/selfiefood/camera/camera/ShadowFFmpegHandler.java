package com.pelrira.selfiefood.camera.camera;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.linecorp.b612.android.ffmpeg.FFmpegHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ffmpeg's native libraries behind FFmpegHandler (they can't load here): no library
 * is loaded, and ffmpegMain does the stream copies the video editor asks for. The tracks that
 * "-map input:track" names (else every track of every "-i" input, without video after "-vn") are
 * copied sample by sample through MediaExtractor into the last argument: ADTS AAC for an ".aac"
 * name, else an MPEG-4 file through MediaMuxer. Other options and their values are skipped.
 * Tests that use it list its package in instrumentedPackages.
 */
@Implements(FFmpegHandler.class)
public class ShadowFFmpegHandler {

    /**
     * Empty, so loading FFmpegHandler runs none of its static set-up.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void ffmpegMain(String[] args) throws IOException {
        List<String> inputs = new ArrayList<>();
        List<String> maps = new ArrayList<>();
        boolean noVideo = false;
        // Starts after args[0] and stops before the last element, the output; any other option is
        // taken to have one value and is skipped with it. {"ffmpeg", "-y", "-i", "a.mp4", "-map",
        // "0:1", "-c", "copy", "out.aac"} gives inputs [a.mp4], maps [0:1] and output out.aac.
        for (int i = 1; i < args.length - 1; i++) {
            switch (args[i]) {
                case "-i":
                    inputs.add(args[++i]);
                    break;
                case "-map":
                    maps.add(args[++i]);
                    break;
                case "-vn":
                    noVideo = true;
                    break;
                case "-y":
                    break;
                default:
                    i++;
            }
        }
        if (maps.isEmpty()) {
            for (int input = 0; input < inputs.size(); input++) {
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(inputs.get(input));
                for (int track = 0; track < extractor.getTrackCount(); track++) {
                    // Two tracks in input 0 give "0:0" and "0:1".
                    maps.add(input + ":" + track);
                }
                extractor.release();
            }
        }
        List<MediaExtractor> sources = new ArrayList<>();
        List<MediaFormat> formats = new ArrayList<>();
        for (String map : maps) {
            String[] at = map.split(":");
            // Each map gets its own extractor with one track selected, so every track is read on
            // its own from the start of its file.
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(inputs.get(Integer.parseInt(at[0])));
            MediaFormat trackFormat = extractor.getTrackFormat(Integer.parseInt(at[1]));
            if (noVideo && trackFormat.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                extractor.release();
                continue;
            }
            extractor.selectTrack(Integer.parseInt(at[1]));
            sources.add(extractor);
            formats.add(trackFormat);
        }
        String output = args[args.length - 1];
        // Each sample must fit in this 1 MB buffer.
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        if (output.endsWith(".aac")) {
            // Only the first chosen track is written; its sample rate must be one of the RATES
            // values, or the search below runs off the array.
            MediaExtractor audio = sources.get(0);
            int rate = 0;
            while (ShadowVideoEncoder.Extractor.RATES[rate] != formats.get(0).getInteger(MediaFormat.KEY_SAMPLE_RATE)) {
                rate++;
            }
            int channels = formats.get(0).getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            try (FileOutputStream out = new FileOutputStream(output)) {
                for (int size; (size = audio.readSampleData(buffer, 0)) >= 0; audio.advance()) {
                    // A 7-byte ADTS header without CRC: AAC LC, the rate's index, the channels and
                    // the frame's length with its header.
                    int length = size + 7;
                    out.write(new byte[]{(byte) 0xff, (byte) 0xf1, (byte) (0x40 | rate << 2 | channels >> 2),
                            (byte) ((channels & 3) << 6 | length >> 11), (byte) (length >> 3), (byte) ((length & 7) << 5 | 0x1f),
                            (byte) 0xfc});
                    out.write(buffer.array(), 0, size);
                }
            }
        } else {
            MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Tracks are added in map order, and their samples are written one whole track after
            // another, not interleaved by time.
            int[] tracks = new int[formats.size()];
            for (int i = 0; i < tracks.length; i++) {
                tracks[i] = muxer.addTrack(formats.get(i));
            }
            muxer.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int i = 0; i < tracks.length; i++) {
                MediaExtractor source = sources.get(i);
                for (int size; (size = source.readSampleData(buffer, 0)) >= 0; source.advance()) {
                    info.set(0, size, source.getSampleTime(), source.getSampleFlags());
                    muxer.writeSampleData(tracks[i], buffer, info);
                }
            }
            muxer.stop();
            muxer.release();
        }
        for (MediaExtractor source : sources) {
            source.release();
        }
    }
}
