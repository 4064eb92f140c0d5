/*
 * Opens the file once in the constructor, keeps the formats of the first video and first audio
 * track and the video track's index, then releases the extractor. The checks read only those
 * formats and the device codec list. Duration and rotation are not read from the file: callers set
 * them, and MovieFilterEngine treats duration as milliseconds and rotation as the muxer's
 * orientation hint.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * The tracks of a video file as MediaExtractor reads them, with the checks the video editor makes
 * before exporting: can its video be decoded and re-encoded as H.264, and is its audio AAC.
 */
public final class MediaFormatInfo {
    static final String ENCODE_MIME = "video/avc";
    static final String AAC_MIME = "audio/mp4a-latm";

    final String path;
    MediaFormat videoFormat;
    /**
     * -1 when the file has no video track; package-visible so that MovieFilterEngine can select
     * this track.
     */
    int videoTrack = -1;
    private MediaFormat audioFormat;
    private long duration;
    private int rotation;

    public MediaFormatInfo(String path) {
        this.path = path;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    // Tracks without a MIME type are skipped.
                    continue;
                }
                // Only the first track of each kind is kept; later ones are ignored.
                if (videoFormat == null && mime.startsWith("video/")) {
                    videoFormat = format;
                    videoTrack = i;
                } else if (audioFormat == null && mime.startsWith("audio/")) {
                    audioFormat = format;
                }
            }
        } catch (Exception e) {
            // An unreadable file is only logged: the formats stay null, so width and height read 0
            // and both codec checks return false.
            MediaRepository.LOG.warn(e);
        } finally {
            extractor.release();
        }
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getWidth() {
        return videoFormat == null ? 0 : videoFormat.getInteger(MediaFormat.KEY_WIDTH);
    }

    public int getHeight() {
        return videoFormat == null ? 0 : videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
    }

    public boolean hasAudioTrack() {
        return audioFormat != null;
    }

    public boolean hasAacTrack() {
        return audioFormat != null && AAC_MIME.equals(audioFormat.getString(MediaFormat.KEY_MIME));
    }

    public boolean isDecodable() {
        return videoFormat != null && hasCodec(videoFormat.getString(MediaFormat.KEY_MIME), false);
    }

    public boolean isEncodable() {
        // Checks only that some H.264 encoder exists; the source resolution is not checked against
        // it.
        return videoFormat != null && hasCodec(ENCODE_MIME, true);
    }

    private static boolean hasCodec(String mime, boolean encoder) {
        // The codec list is queried again on every call.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() != encoder) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // MIME types are compared ignoring case.
                if (type.equalsIgnoreCase(mime)) {
                    return true;
                }
            }
        }
        return false;
    }
}
