/*
 * Edit action that filters and saves a video. loadEditImage checks that the selected item is an
 * MP4 path accepted by MediaValidator, resets the edit state and starts ImageLoadTask for the
 * preview. saveEdited copies any audio track out with ffmpeg to a temp AAC file, then runs
 * MovieFilterEngine from the source into a temp MP4. VideoMuxCallback then merges the audio back
 * and publishes the result. onPause and onDiscard cancel a running export and mark it cancelled,
 * so the callback only deletes files.
 */
package unnamed;

import android.support.v7.appcompat.R;

import android.app.Activity;

import com.pelrira.selfiefood.camera.gallery.galleryend.view.PhotoEndStateListener;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.EndEditView;
import com.pelrira.selfiefood.camera.utils.CustomAlertDialog;
import com.linecorp.b612.android.ffmpeg.SynchronizedFFmpegHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public final class VideoSavePresenter extends EditAction {

    private EndEditView playerView;
    private MovieFilterEngine exportTask;
    /**
     * Last reported save percentage, shared with VideoMuxCallback, which writes scaled engine
     * progress into it.
     */
    int progress;
    /**
     * Set in loadEditImage and read by saveEdited without a null check, so a successful load must
     * come first.
     */
    MediaFormatInfo videoSource;
    boolean cancelled;

    public VideoSavePresenter(Activity activity, EditState state, PhotoEndStateListener galleryView,
                   EditListenerHub listener, EndEditView view) {
        super(activity, state, galleryView, listener);
        cancelled = false;
        this.playerView = view;
    }

    @Override
    public final void loadEditImage() {
        TrackerHolder.screenTracker.start();
        boolean videoResult = true;
        final MediaItem selectedItem = state.getSelectedItem();
        if (selectedItem == null) {
            videoResult = false;
        } else {
            Activity activity = this.activity;
            final String videoPath = selectedItem.path;
            // A null path fails. A path passes the format check when its lowercased form contains
            // ".mp4" anywhere: "Clip.MP4" passes, while "clip.mov" shows the not-supported dialog.
            if (!(videoPath == null || videoPath == "")) {
                if (!videoPath.toLowerCase().contains(".mp4")) {
                    new CustomAlertDialog.Builder(activity)
                            .setMessageResId(com.pelrira.selfiefood.camera.R.string.gallery_video_not_supported)
                            .setPositiveButton(com.pelrira.selfiefood.camera.R.string.common_ok,
                                    new DismissClickListener()).setCancelable2(false).create();
                    videoResult = false;
                }
            } else {
                videoResult = false;
            }
            if (videoResult == false) {
                videoResult = false;
            } else {
                videoSource = new MediaFormatInfo(selectedItem.path);
                videoSource.setDuration(selectedItem.duration);
                videoResult = MediaValidator.validateVideo(activity, videoSource);
            }
        }
        if (videoResult) {
            state.setProcessing(true);
            state.reset();
            listener.notifyModeChanged(EditState.EditMode.FILTER_MODE, false);
            // The preview size is four thirds of the screen width; a 1080-pixel-wide screen gives
            // 1440.
            int thumbnailSize = ScreenUtils.getWidthPixels() * 4 / 3;
            new BackgroundTask(new ImageLoadTask(this, selectedItem, thumbnailSize)).execute();
        }
    }

    @Override
    public final void onPause() {
        onDiscard();
    }

    @Override
    public final void saveEdited() {
        // Rotation from the edit state is applied to the source info before the export reads it.
        videoSource.setRotation(state.getRotation());
        cancelled = false;
        progress = 0;
        galleryView.onItemStateChanged(this.progress, false);
        MediaItem mediaItem = state.getSelectedItem();
        File inputFile = new File(mediaItem.path);

        if(this.playerView != null) {
            this.playerView.release();
        }

        galleryView.onLoadingChanged(false);
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTime(new Date());
        String filePrefix = "foodie_video_";
        long time = System.currentTimeMillis();
        // Both temp names use the prefix and a millisecond timestamp. The two timestamps may be
        // equal, but the extensions keep the files apart.
        File privateAudioFile = new File(TempFiles.getTempDir(),filePrefix + time + ".aac");
        long timeVideo = System.currentTimeMillis();
        File fileTemp = new File(TempFiles.getTempDir(), filePrefix + timeVideo + ".mp4");

        boolean hasAudioTrack = videoSource.hasAudioTrack();

        // the filter engine drops the audio, so copy the audio track out first
        if (hasAudioTrack) {
            String filePath = mediaItem.path;
            String fileName = privateAudioFile.getAbsolutePath();
            // -vn drops video and -acodec copy keeps the audio stream unchanged in the temp AAC
            // file. Failures are ignored here.
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(
                    "",
                    "-i",
                    filePath,
                    "-vn",
                    "-acodec",
                    "copy",

                    fileName));

            String[] command = new String[arrayList.size()];
            arrayList.toArray(command);
            try {
                com.linecorp.b612.android.ffmpeg.FFmpegHandler mFfmpegHandler = new com.linecorp.b612.android.ffmpeg.FFmpegHandler();
                SynchronizedFFmpegHandler.runFfmpegMain(mFfmpegHandler, command);
            } catch (Exception e) {
            }

        }

        galleryView.onItemStateChanged(this.progress, false);

        // The callback receives the temp files, the source item and the start time so it can mux,
        // publish and clean up when the engine finishes writing fileTemp.
        this.exportTask = new MovieFilterEngine(inputFile, this.activity, videoSource,
                new VideoMuxCallback(this, fileTemp, privateAudioFile, mediaItem, currentTime));

        exportTask.setFilter(state.getCurrentItem().filter);
        exportTask.setOutputFile(fileTemp);
        exportTask.execute();
    }

    @Override
    public final void onDiscard() {
        // Without a started export, nothing happens and cancelled stays false. Otherwise the call
        // waits for the engine to stop, then marks the save as cancelled.
        if (this.exportTask != null) {
            this.exportTask.cancel();
            this.exportTask.waitUntilFinished();
            this.cancelled = true;
        }
    }

}
