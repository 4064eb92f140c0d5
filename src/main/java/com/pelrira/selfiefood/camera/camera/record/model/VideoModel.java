/*
 * Holds the state of one video recording session as a list of clips plus session-wide temp files,
 * timing values and a RecordStatus, and can be sent through a Parcel. reset must run first: it
 * names the output and temp files from one timestamp and seeds the clip list with a fresh Clip,
 * which every getLastClip-based method needs. Recording timing is measured from setVideoStartTime,
 * and stopClip stores the current clip's length. Totals are sums over the clips, with
 * pendingOffset adding the running clip's time while not paused. With more than one clip,
 * getVideoFile and getPcmFile return the session temp files instead of the last clip's own files.
 */
package com.pelrira.selfiefood.camera.camera.record.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelrira.selfiefood.camera.infra.model.Size;

import java.io.File;
import java.util.ArrayList;

import unnamed.TempFiles;

public class VideoModel implements Parcelable {

    /**
     * Volatile so that a write on one thread is seen by reads on another; true means the recording
     * was cut off.
     */
    private volatile boolean finishing;
    private boolean hasAudio;
    private boolean recorded;
    private File watermarkDataFile;
    private File tempPcmFile;
    private File tempAacFile;
    private boolean audioMarked;
    private File outputFile;
    private File tempVideoFile;
    private long startTime;
    private long lastTime;
    private long pauseOffset;
    private long duration;
    /**
     * The parcel stores this by ordinal, with -1 for null.
     */
    private RecordStatus recordStatus = RecordStatus.IDLE;
    private Size videoSize = new Size();
    /**
     * Time of the clip in progress, added to getTotalTime until stopClip clears it or the status
     * is PAUSED.
     */
    private long pendingOffset;
    private int deviceOrientation;
    private Bitmap thumbnail;

    /**
     * All five files share one millisecond timestamp, so a session's files can be matched by name.
     * The clip list is cleared and given one new Clip, which also creates that clip's own temp
     * files.
     */
    public final void reset() {
        final File outputDirPath = TempFiles.getTempDir();
        long time = System.currentTimeMillis();
        this.outputFile = new File(outputDirPath, "foodie_video_" + time + ".mp4");
        this.tempVideoFile = new File(outputDirPath, "fv.temp." + time + ".mp4");
        this.watermarkDataFile = new File(outputDirPath, "fv.temp._watermark_" + time + ".dat");
        this.tempPcmFile = new File(outputDirPath, "fv.temp." + time + ".pcm");
        this.tempAacFile = new File(outputDirPath, "fv.temp." + time + ".aac");
        this.clips.clear();
        this.clips.add(new Clip());
        this.hasAudio = false;
        this.pauseOffset = 0L;
        this.lastTime = 0L;
        this.startTime = 0L;
        this.audioMarked = false;
        this.recorded = false;
        this.recordStatus = RecordStatus.IDLE;
    }

    /**
     * The clip length is measured from the last setVideoStartTime: start 1000 and end 4500 give
     * 3500 ms. The recorded flag comes from hasRecorded, so it is true if any clip or the model
     * itself was marked.
     */
    public final void stopClip(final long endTime) {
        getLastClip().duration = endTime - startTime;
        getLastClip().recorded = hasRecorded();
        pendingOffset = 0L;
        VideoConfig.LOG.debug("stopClip: " + getLastClip().duration);
    }

    /** offset of the given time from the video start time */
    public final long toClipTime(long curTime) {
        return curTime - this.startTime;
    }

    public final void setVideoStartTime(long time) {
        this.startTime = time;
        VideoConfig.LOG.debug("video start Time: " + time);
        pauseOffset = 0L;
    }

    /**
     * Throws if reset has not filled the list, since an empty list has no index -1.
     */
    private Clip getLastClip() {
        return this.clips.get(clips.size() - 1);
    }

    public final File getVideoFile() {
        return hasMultipleClips() ? tempVideoFile : getLastClip().videoFile;
    }

    public final File getPcmFile() {
        return hasMultipleClips() ? tempPcmFile : getLastClip().pcmFile;
    }

    /**
     * Sums only the clip durations; the value passed to setDuration is not part of the result.
     */
    public final long getDuration() {
        long result = 0L;
        for (Clip clip : clips) {
            result += clip.duration;
        }
        return result;
    }

    public final File getOutputFile() {
        return outputFile;
    }
    public final File getLastVideoFile() {
        return getLastClip().videoFile;
    }

    public final File getLastPcmFile() {
        return getLastClip().pcmFile;
    }

    public final File getAacFile() {
        return tempAacFile;
    }
    public final File getWatermarkDataFile() {
        return watermarkDataFile;
    }

    public static boolean isAvailable() {
        return true;
    }
    public VideoModel() {
    }
    /**
     * True if any clip was recorded, otherwise falls back to the model-wide flag set by
     * markRecorded.
     */
    public final boolean hasRecorded() {
        for (Clip clip : this.clips) {
            if (clip.recorded) {
                return true;
            }
        }
        return recorded;
    }

    private boolean hasMultipleClips() {
        return clips.size() > 1;
    }

    /**
     * Sets the flag to true whatever the argument is.
     */
    public final void markAudioTrack(boolean a) {
        this.audioMarked = true;
    }

    /**
     * Sets the flag to true whatever the argument is.
     */
    public final void markRecorded(boolean a) {
        this.recorded = true;
    }

    public final void setDuration(long time) {
        this.duration = time;
    }

    public final void setVideoSize(Size size) {
        // Copies the width and height into the existing Size rather than keeping the caller's
        // object.
        this.videoSize.set(size.width, size.height);
    }
    /**
     * With finished clips of 3000 and 2000 ms and a pending 1200 ms, this gives 6200 while
     * recording but 5000 when PAUSED.
     */
    public final long getTotalTime() {
        long result = 0L;
        for (Clip clip : clips) {
            result += clip.duration;
        }
        if (recordStatus != RecordStatus.PAUSED) {
            result += pendingOffset;
        }
        return result;
    }
    public final void setPendingOffset(long time) {
        this.pendingOffset = time;
    }

    /** offset of the given time from the video start time, less the pause offset */
    public final long toElapsedTime(long curTime) {
        return curTime - this.startTime - pauseOffset;
    }

    public final void setRecordStatus(RecordStatus status) {
        this.recordStatus = status;
    }

    /**
     * A status of null, possible after unparcelling a -1, also counts as active.
     */
    public final boolean isActive() {
        return recordStatus != RecordStatus.IDLE;
    }
    public final boolean isRecording() {
        return isActive() && recordStatus != RecordStatus.PAUSED;
    }

    public final RecordStatus getRecordStatus() {
        return this.recordStatus;
    }

    public final Size getVideoSize() {
        return videoSize;
    }

    public final boolean isFinishing() {
        return finishing;
    }

    /**
     * false marks the recording as cut off (the preview surface went away while recording).
     */
    public final void setActive(boolean active) {
        this.finishing = !active;
    }

    /**
     * Clears the cut-off mark whatever the argument is.
     */
    public final void clearFinishing(boolean a) {
        this.finishing = false;
    }
    /**
     * One recorded segment, with its own video and PCM temp files, length in ms and a recorded
     * flag.
     */
    public static class Clip implements Parcelable {

        File videoFile;
        File pcmFile;
        long duration;
        boolean recorded;

        Clip() {
            super();
            // Each new clip gets fresh temp files, so clips never share output.
            this.videoFile = TempFiles.createTempFile(".mp4");
            this.pcmFile = TempFiles.createTempFile(".pcm");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in Clip(Parcel).
            dest.writeSerializable(this.videoFile);
            dest.writeSerializable(this.pcmFile);
            dest.writeLong(this.duration);
            dest.writeByte(this.recorded ? (byte) 1 : (byte) 0);
        }

        protected Clip(Parcel in) {
            this.videoFile = (File) in.readSerializable();
            this.pcmFile = (File) in.readSerializable();
            this.duration = in.readLong();
            this.recorded = in.readByte() != 0;
        }

        public static final Creator<Clip> CREATOR = new ClipCreator();
    }
    /**
     * Each Clip is parcelled with writeTypedList and rebuilt through Clip.CREATOR.
     */
    private ArrayList<Clip> clips = new ArrayList<>();
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match VideoModel(Parcel) exactly. finishing, audioMarked and
        // thumbnail are not written, so they come back as false, false and null.
        dest.writeSerializable(this.outputFile);
        dest.writeSerializable(this.tempVideoFile);
        dest.writeSerializable(this.watermarkDataFile);
        dest.writeSerializable(this.tempPcmFile);
        dest.writeSerializable(this.tempAacFile);
        dest.writeLong(this.startTime);
        dest.writeLong(this.lastTime);
        dest.writeLong(this.pauseOffset);
        dest.writeLong(this.duration);
        dest.writeInt(this.recordStatus == null ? -1 : this.recordStatus.ordinal());
        dest.writeSerializable(this.videoSize);
        dest.writeTypedList(this.clips);
        dest.writeByte(this.hasAudio ? (byte) 1 : (byte) 0);
        dest.writeLong(this.pendingOffset);
        dest.writeInt(this.deviceOrientation);
        dest.writeByte(this.recorded ? (byte) 1 : (byte) 0);
    }

    protected VideoModel(Parcel in) {
        this.outputFile = (File) in.readSerializable();
        this.tempVideoFile = (File) in.readSerializable();
        this.watermarkDataFile = (File) in.readSerializable();
        this.tempPcmFile = (File) in.readSerializable();
        this.tempAacFile = (File) in.readSerializable();
        this.startTime = in.readLong();
        this.lastTime = in.readLong();
        this.pauseOffset = in.readLong();
        this.duration = in.readLong();
        int tmpRecordStatus = in.readInt();
        // -1 restores a null status; any other value indexes the current enum order.
        this.recordStatus = tmpRecordStatus == -1 ? null : RecordStatus.values()[tmpRecordStatus];
        this.videoSize = (Size) in.readSerializable();
        this.clips = in.createTypedArrayList(VideoModel.Clip.CREATOR);
        this.hasAudio = in.readByte() != 0;
        this.pendingOffset = in.readLong();
        this.deviceOrientation = in.readInt();
        this.recorded = in.readByte() != 0;
    }

    public static final Creator<VideoModel> CREATOR = new VideoModelCreator();

    public final void setDeviceOrientation(int or) {
        deviceOrientation = or;
    }
    public final int getDeviceOrientation() {
        return this.deviceOrientation;
    }
    public final void setThumbnail(Bitmap bitmap) {
        this.thumbnail = bitmap;
    }

    public final Bitmap getThumbnail() {
        return this.thumbnail;
    }
}
