/*
 * execute runs in a fixed order: encode audio, check for a cancel, create the muxer, add the
 * tracks, set the orientation, start, copy video then audio, stop, then mark the model and insert
 * into the media store. Cancellation is polled once before the muxer exists and again before every
 * sample. The muxer and extractors are released in finally whether muxing succeeded or failed.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.pelrira.selfiefood.camera.camera.record.model.VideoModel;
import com.pelrira.selfiefood.camera.utils.MediaStoreUtils;
import com.pelrira.selfiefood.camera.utils.TempPathUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Finishes a recording off the main thread: the recorded PCM becomes AAC, then the video track and
 * the audio are written together into an MP4 in the save folder, which is added to the media store.
 * A failed muxing leaves no output file.
 */
public final class MuxerTask extends CancelableRunnable {
    private static final Logger LOG = new Logger("LCVideo (Muxer)");

    public enum OutputFormat {
        DEFAULT(MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        final int muxerFormat;

        OutputFormat(int muxerFormat) {
            this.muxerFormat = muxerFormat;
        }
    }

    private final VideoModel videoModel;
    private final OutputFormat outputFormat;
    /**
     * Set to a new temp path on every run before the muxer opens it; after a failure it still
     * holds the path of the file that was deleted.
     */
    String outputPath;

    public MuxerTask(VideoModel videoModel, OutputFormat outputFormat) {
        this.videoModel = videoModel;
        this.outputFormat = outputFormat;
    }

    @Override
    public void execute() throws Exception {
        File pcm = videoModel.getPcmFile();
        File aac = videoModel.getAacFile();
        // A missing or empty PCM file means a video-only MP4, with no encoding and no audio track.
        boolean hasAudio = pcm != null && pcm.length() > 0;
        if (hasAudio) {
            encodeAudio(pcm, aac);
        }
        // A cancel here leaves no output file, since the muxer has not yet created one.
        if (isCancelled()) {
            return;
        }
        outputPath = TempPathUtils.newTempPath();
        MediaMuxer muxer = new MediaMuxer(outputPath, outputFormat.muxerFormat);
        MediaExtractor video = new MediaExtractor();
        MediaExtractor audio = null;
        try {
            video.setDataSource(videoModel.getVideoFile().getPath());
            // Tracks must be added before start(); selectTrack also selects the track on the
            // extractor, so only its samples are read.
            int videoTrack = muxer.addTrack(selectTrack(video, "video/"));
            int audioTrack = -1;
            if (hasAudio) {
                audio = new MediaExtractor();
                audio.setDataSource(aac.getPath());
                audioTrack = muxer.addTrack(selectTrack(audio, "audio/"));
            }
            // The muxer accepts the orientation hint only before start().
            muxer.setOrientationHint(videoModel.getDeviceOrientation());
            muxer.start();
            // All video samples are written before any audio sample, and each extractor is read to
            // its end.
            copySamples(video, muxer, videoTrack);
            if (audio != null) {
                copySamples(audio, muxer, audioTrack);
            }
            muxer.stop();
            // Reached only when stop() returned, so a partial file is never marked or inserted.
            videoModel.markRecorded(true);
            MediaStoreUtils.insertVideo(outputPath, 0, null, videoModel.getDuration());
            LOG.debug("muxed " + outputPath);
        } catch (Exception e) {
            new File(outputPath).delete();
            throw e;
        } finally {
            muxer.release();
            video.release();
            if (audio != null) {
                audio.release();
            }
        }
    }

    private static MediaFormat selectTrack(MediaExtractor extractor, String mimePrefix) {
        // Returns the first track whose MIME type starts with the prefix; for example, a
        // "video/avc" track matches "video/". With no match, the exception lands in execute's
        // catch and the output file is deleted.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (format.getString(MediaFormat.KEY_MIME).startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return format;
            }
        }
        throw new IllegalStateException("no " + mimePrefix + " track");
    }

    private void copySamples(MediaExtractor extractor, MediaMuxer muxer, int track) {
        // One 1 MiB buffer is reused for every sample of the track.
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (!isCancelled()) {
            info.offset = 0;
            info.size = extractor.readSampleData(buffer, 0);
            // A negative size means the extractor has no more samples.
            if (info.size < 0) {
                break;
            }
            // Copying the time and flags keeps the sample timing and sync-frame marks in the
            // output.
            info.presentationTimeUs = extractor.getSampleTime();
            info.flags = extractor.getSampleFlags();
            muxer.writeSampleData(track, buffer, info);
            extractor.advance();
        }
    }

    /**
     * The whole PCM goes to the encoder in one call: each call ends its stream.
     */
    private void encodeAudio(File pcm, File aac) throws Exception {
        AacEncoder encoder = new AacEncoder();
        encoder.setOutputStream(new FileOutputStream(aac));
        DataInputStream in = new DataInputStream(new FileInputStream(pcm));
        try {
            // The buffer is sized from the file length, so the whole recording is held in memory
            // at once.
            byte[] buffer = new byte[(int) pcm.length()];
            in.readFully(buffer);
            // A cancel during the read skips encoding; both streams are still closed in finally.
            if (!isCancelled()) {
                encoder.encode(buffer, 0, buffer.length, 0L);
            }
        } finally {
            in.close();
            encoder.close();
        }
    }
}
