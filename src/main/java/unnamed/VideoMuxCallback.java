/*
 * Finishes a video save once the filter engine has written its output. On cancel, it deletes the
 * intermediate video and audio files. Otherwise it merges the extracted audio back in with ffmpeg,
 * or copies the video unchanged, into a new temp path. It then registers that file in the media
 * store, prepends it to the list and logs an event describing the edit settings. Intermediate
 * files are then deleted and the presenter's editing state is reset. Engine progress is scaled to
 * 97 percent, and 100 is reported only when the result is published.
 */
package unnamed;

import android.location.Location;
import android.net.Uri;

import com.pelrira.selfiefood.camera.utils.FileUtils;
import com.pelrira.selfiefood.camera.utils.MediaStoreUtils;
import com.pelrira.selfiefood.camera.utils.StringUtils;
import com.pelrira.selfiefood.camera.utils.TempPathUtils;
import com.linecorp.b612.android.ffmpeg.SynchronizedFFmpegHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

final class VideoMuxCallback implements MovieFilterEngine.EngineCallback {
    final VideoSavePresenter editor;
    final File outputFile;
    final File audioFile;
    final MediaItem mediaItem;
    final Calendar startTime;

    VideoMuxCallback(final VideoSavePresenter imageSavePresenter, File file,
                      File privateAudioFile, MediaItem editedItem, Calendar currentTime) {
        this.editor = imageSavePresenter;
        this.outputFile = file;
        this.audioFile = privateAudioFile;
        this.mediaItem = editedItem;
        this.startTime = currentTime;
    }

    @Override
    public final void onFinished() {
        // onDiscard sets cancelled after the engine stops. Both intermediate files belong to this
        // save, so they are removed without muxing.
        if (this.editor.cancelled) {
            this.outputFile.delete();
            this.audioFile.delete();
        } else {
            // Only an output file that exists is processed; otherwise the method goes straight to
            // cleanup.
            if (MediaValidator.checkFileExists(this.outputFile, this.editor.activity)) {
                final String pathTemp = TempPathUtils.newTempPath();

                if (this.editor.videoSource.hasAudioTrack()) {
                    // put the extracted audio track back into the filtered video
                    try {
                        final String outputAudio = audioFile.getAbsolutePath();
                        final String outputFile = this.outputFile.getAbsolutePath();

                        DeviceInfoPrefs.getInstance().getDeviceLevel();
                        // The leading empty string fills the argv[0] slot ahead of the real ffmpeg
                        // arguments.
                        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(
                                "",
                                "-f", "mp4", "-i", outputFile));
                        // The filtered MP4 is input 0 and the AAC file is input 1. Streams are
                        // copied without re-encoding, video from 0 and audio from 1, and the
                        // bitstream filter converts ADTS AAC headers for the MP4 container.
                        String str = String.format(Locale.US, "-f aac -i %s -c copy -map 0:0 -map 1:0 -bsf:a aac_adtstoasc", outputAudio);
                        arrayList.addAll(Arrays.asList(StringUtils.split(str, ' ')));
                        arrayList.add("-y");
                        // -y lets ffmpeg overwrite pathTemp, and +faststart places the MP4 index
                        // at the start of the file.
                        arrayList.add("-movflags");
                        arrayList.add("+faststart");
                        arrayList.add("-f");
                        arrayList.add("mp4");
                        arrayList.add(pathTemp);

                        String[] command = new String[arrayList.size()];
                        arrayList.toArray(command);
                        com.linecorp.b612.android.ffmpeg.FFmpegHandler mFfmpegHandler = new com.linecorp.b612.android.ffmpeg.FFmpegHandler();
                        SynchronizedFFmpegHandler.runFfmpegMain(mFfmpegHandler, command);

                        VideoSavePresenter.LOG.debug("muxing finished with ffmpeg");
                    } catch (final Exception exception) {
                    }

                } else {
                    FileUtils.copyFile(this.outputFile, pathTemp);
                }

                // Publishing depends only on whether pathTemp exists, so a swallowed ffmpeg
                // failure that leaves no file simply skips this block.
                if (MediaValidator.checkFileExists(new File(pathTemp), this.editor.activity)) {
                    this.editor.galleryView.onItemStateChanged(100, false);
                    Location location = new Location("google");

                    // The media store entry keeps the source item's coordinates and duration; the
                    // provider string passed to Location is only a label.
                    location.setLatitude(mediaItem.latitude);
                    location.setLongitude(mediaItem.longitude);

                    final Uri uri = MediaStoreUtils.insertVideo(pathTemp, 0, location, mediaItem.duration);
                    // This local shadows the field. The new item describes the saved copy and
                    // takes only its mimeType from the source.
                    MediaItem mediaItem = new MediaItem();

                    mediaItem.path = pathTemp;
                    mediaItem.uri = uri;
                    mediaItem.dateTaken = new Date();
                    mediaItem.mimeType = this.mediaItem.mimeType;

                    this.editor.listener.prependItem(mediaItem);

                    StringBuilder stringBuilder = new StringBuilder();

                    // Builds a comma-separated payload such as "FN:name,LX:50,BT:l,FS:75,MT:1". BT
                    // is l for linear, c for circle and o otherwise, and FS is strength times 100
                    // truncated, so 0.75 gives 75.
                    stringBuilder.append(String.format("FN:%s", this.editor.activity.getString(this.editor.state.getCurrentItem().filter.nameResId))).append(",");
                    stringBuilder.append(String.format("LX:%d", this.editor.state.getLuxValue())).append(",");

                    BlurMode blurType = this.editor.state.getBlurParam().mode;
                    if (BlurMode.LINEAR.equals(blurType)) {
                        stringBuilder.append(String.format("BT:l")).append(",");
                    } else if (BlurMode.CIRCLE.equals(this.editor.state.getBlurParam().mode)) {
                        stringBuilder.append(String.format("BT:c")).append(",");
                    } else {
                        stringBuilder.append(String.format("BT:o")).append(",");
                    }

                    stringBuilder.append(String.format("FS:%d", (int)(this.editor.state.getCurrentItem().filter.strength * 100))).append(",");
                    stringBuilder.append("MT:1");
                    EventLogger.logEvent("Edit", "bottom", "save", stringBuilder.toString());
                }

            }

            // Cleanup runs whether or not publishing succeeded; the file at pathTemp remains as
            // the saved result.
            if (this.outputFile.exists()) {
                this.outputFile.delete();
            }

            if (this.audioFile.exists()) {
                this.audioFile.delete();
            }

            Calendar endTime = Calendar.getInstance();
            endTime.setTime(new Date());
            long moveTime = endTime.getTimeInMillis() - startTime.getTimeInMillis();

            this.editor.resetEditing();
        }

        // Runs for both cancelled and completed saves, and clears the saving indicator when a
        // gallery view is attached.
        if (this.editor.galleryView != null) {
            this.editor.galleryView.onSavingChanged(false);
        }
    }

    @Override
    public final void onProgress(int progressValue) {
        // Scales engine progress to at most 97 percent, so 50 becomes 48. A zero or negative value
        // keeps the previous progress, which is still reported.
        if (progressValue > 0) {
            this.editor.progress = (int) ((float) progressValue * 0.97);
        }

        this.editor.galleryView.onItemStateChanged(this.editor.progress, false);
    }
}
