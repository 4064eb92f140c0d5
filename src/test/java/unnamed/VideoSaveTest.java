/*
 * Robolectric tests that edit a gallery video from start to finish. editVideo writes a
 * twelve-frame MP4 with MediaMuxer and adds it and a photo through GalleryTestMedia. It then
 * registers H.264 codecs, opens GalleryActivity, opens the viewer through the event bus and
 * presses edit. confirm applies a filter, presses confirm and waits for a new MediaStore row, and
 * the tests then compare the result sample by sample with the source clip. The fields are set by
 * editVideo, so every test calls it first and tearDown relies on it. Because the main looper is
 * paused, the UI only moves on through the explicit idle calls and GalleryScreenTest.waitFor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.ShadowFFmpegHandler;
import com.pelrira.selfiefood.camera.camera.ShadowVideoEncoder;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.gallery.GalleryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import replacement.ReplacementServer;

/**
 * Editing a video from the gallery: MediaValidator's checks run on the file's tracks before the
 * edit starts; saving copies the audio aside with ffmpeg, filters each frame from the decoder into
 * the H.264 encoder, muxes the audio back and adds the result to MediaStore (the device's codecs,
 * container and ffmpeg are the test-side stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class, instrumentedPackages = "com.linecorp.b612.android.ffmpeg",
        shadows = {ShadowVideoEncoder.class, ShadowVideoEncoder.Egl.class, ShadowVideoEncoder.EglExt.class,
                ShadowVideoEncoder.Muxer.class, ShadowVideoEncoder.Extractor.class, ShadowVideoEncoder.Surfaces.class, ShadowFFmpegHandler.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoSaveTest {
    private ActivityController<GalleryActivity> controller;
    private GalleryActivity activity;
    // Path of the MP4 that editVideo writes in the cache directory; the saved file must have a
    // different path and the same samples.
    private String clip;

    @After
    public void tearDown() throws Exception {
        // Drained first, so any work it still holds runs while the activity is alive rather than
        // after it is paused, stopped and destroyed.
        BackgroundWork.drain();
        controller.pause().stop().destroy();
    }

    @Test
    public void aVideoOverAMinuteIsNotEdited() throws Exception {
        // 61 000 ms is one second past a minute, so the edit is refused before any processing
        // starts.
        PhotoEndFragment viewer = editVideo(61_000L, true);

        assertEquals(activity.getString(R.string.gallery_video_too_long), dialogMessage());
        assertFalse(viewer.photoModel.isProcessing());
    }

    @Test
    public void aClipEditedWithAFilterIsSavedWithItsAudio() throws Exception {
        // Receives the analytics POSTs that the end of the test looks for; it is stopped in
        // finally so that a failed assert does not leave it running.
        ReplacementServer server = new ReplacementServer().growthy().start();
        try {
            PhotoEndFragment viewer = editVideo(10_000L, true);
            String saved = confirm(viewer, FoodFilters.FilterType._FILTER_noodle_vongole_04);

            // Every frame went through the filter and the encoder at its time; ffmpeg put the
            // clip's audio back.
            assertEquals(samples(clip, 0, false), samples(saved, 0, false));
            // Track 1 is audio because editVideo added it second. Audio is compared with its
            // bytes, while video is compared only by sample times, as its frames are encoded anew.
            assertEquals(samples(clip, 1, true), samples(saved, 1, true));
            assertEquals("video/avc", new MediaFormatInfo(saved).videoFormat.getString(MediaFormat.KEY_MIME));
            assertTrue(new MediaFormatInfo(saved).hasAacTrack());
            EventLogger.close();
            boolean sent = false;
            // Polls up to 50 times at 100 ms, about 5 s in all, for a POST to /growthy/events
            // whose body holds the Edit event with the save label.
            for (int i = 0; i < 50 && !sent; i++) {
                Thread.sleep(100);
                sent = server.requests("POST", "/growthy/events").stream()
                        .anyMatch(r -> r.body.contains("\"eventName\":\"Edit\",\"params\":{\"action\":\"bottom\",\"label\":\"save\""));
            }
            assertTrue(sent);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aClipWithoutAudioIsSavedWithItsOneTrack() throws Exception {
        PhotoEndFragment viewer = editVideo(10_000L, false);
        String saved = confirm(viewer, FoodFilters.FilterType._FILTER_noodle_vongole_04);

        assertEquals(samples(clip, 0, false), samples(saved, 0, false));
        // The clip was muxed with its video track only, so the saved file must not gain an audio
        // track.
        assertFalse(new MediaFormatInfo(saved).hasAudioTrack());
    }

    /**
     * Applies the filter, confirms and waits for the new video in MediaStore: the viewer shows
     * it first and the export's temp files are gone. Returns its path.
     */
    private String confirm(PhotoEndFragment viewer, FoodFilters.FilterType type) throws Exception {
        // A Filter-type cell carrying the chosen filter, handed straight to the edit controller.
        FilterItem2 filter = new FilterItem2();
        filter.type = FilterItem2.CellType.Filter;
        filter.filter = type;
        viewer.presenter.getEditController().applyFilter(filter);
        // Counted before the click so that the wait below can see exactly one inserted video.
        int rows = videoRows();
        activity.findViewById(R.id.photoend_edit_btn_confirm).performClick();
        // Waits for both the new row and the model leaving processing, since the checks below read
        // the model's items.
        GalleryScreenTest.waitFor(() -> videoRows() == rows + 1 && !viewer.photoModel.isProcessing());

        String saved = viewer.photoModel.getItems().get(0).path;
        assertEquals(saved, viewer.photoModel.getSelectedItem().path);
        assertNotEquals(clip, saved);
        // The saved path must match exactly one row by its _data column, so the video was inserted
        // once.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, "_data=?", new String[]{saved}, null)) {
            assertEquals(1, cursor.getCount());
        }
        // Export temp files carry the foodie_video_ prefix.
        assertEquals(0, TempFiles.getTempDir().list((dir, name) -> name.startsWith("foodie_video_")).length);
        return saved;
    }

    /** Each sample of the file's track as its time, and its bytes if asked. */
    private static List<String> samples(String path, int track, boolean bytes) throws Exception {
        // Reads samples in order until readSampleData returns a negative size at the end of the
        // track; 1024 bytes is enough for the 8-byte video and 3-byte audio samples written by
        // editVideo.
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        extractor.selectTrack(track);
        List<String> samples = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        for (int size; (size = extractor.readSampleData(buffer, 0)) >= 0; extractor.advance()) {
            // An entry is the time in microseconds, followed by the bytes if asked; for example,
            // the clip's second audio sample gives 23219[7, 8, 1].
            samples.add(extractor.getSampleTime() + (bytes ? Arrays.toString(Arrays.copyOf(buffer.array(), size)) : ""));
        }
        return samples;
    }

    private int videoRows() {
        // Counts all rows of the external video table; confirm compares this count before and
        // after saving.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private PhotoEndFragment editVideo(long durationMs, boolean audio) throws Exception {
        GalleryTestMedia.setUp();
        Uri video = GalleryTestMedia.video("Beach", "11", 5, durationMs);
        // Glide reads the video's frame through the content resolver; a still stands in for it.
        String still = RuntimeEnvironment.getApplication().getCacheDir() + "/Beach30.jpg";
        GalleryTestMedia.photo("Beach", "11", 30);
        // Each open of the video's URI gets a new stream on the still image file.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(video, () -> {
            try {
                return new FileInputStream(still);
            } catch (FileNotFoundException e) {
                // A missing still is rethrown as an AssertionError, which fails the test with the
                // cause attached.
                throw new AssertionError(e);
            }
        });
        clip = RuntimeEnvironment.getApplication().getCacheDir() + "/Beach5.mp4";
        // The clip as the camera records it: H.264 frames 1/30 s apart and AAC frames of 1024
        // samples.
        MediaMuxer muxer = new MediaMuxer(clip, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int frames = muxer.addTrack(MediaFormat.createVideoFormat("video/avc", 320, 240));
        // -1 means there is no audio track; it is never used, because the audio writes below are
        // skipped too.
        int sound = audio ? muxer.addTrack(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1)) : -1;
        muxer.start();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        for (int i = 0; i < 12; i++) {
            // Video sample i is 8 bytes holding i as a long, stamped at i × 33 333 µs, so the last
            // one (i = 11) is at 366 663 µs; every sample is marked as a key frame.
            info.set(0, 8, i * 33_333L, MediaCodec.BUFFER_FLAG_KEY_FRAME);
            muxer.writeSampleData(frames, ByteBuffer.allocate(8).putLong(0, i), info);
            if (audio) {
                // Audio sample i starts after i frames of 1024 samples at 44 100 Hz. The product
                // is computed in long before dividing, so i = 1 gives 1 024 000 000 / 44 100,
                // which truncates to 23 219 µs.
                info.set(0, 3, i * 1024 * 1_000_000L / 44100, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                muxer.writeSampleData(sound, ByteBuffer.wrap(new byte[]{7, 8, (byte) i}), info);
            }
        }
        muxer.stop();
        // A decoder and an encoder for video/avc are registered, so H.264 codec lookups find one
        // of each.
        ShadowMediaCodecList.addCodec(avc(false));
        ShadowMediaCodecList.addCodec(avc(true));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

        // The media inserted above makes the app's MediaStore observer refresh the gallery 1 s
        // later; that refresh is let run before the gallery opens, so it cannot land on the save.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.gallery_photo_list_view);
        GalleryScreenTest.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        GalleryActivity.eventBus.post(new GalleryActivity.PhotoEndArgs(0, new Rect(0, 0, 10, 10), false));
        // Each idle runs the posted event or the click on the paused main looper before the next
        // step.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.photoend_btn_edit).performClick();
        ShadowLooper.idleMainLooper();
        // The viewer is found by its tag in the platform FragmentManager.
        return (PhotoEndFragment) activity.getFragmentManager().findFragmentByTag("photoEndFragment");
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
    }

    private static MediaCodecInfo avc(boolean encoder) {
        // Only the name and the encoder flag differ between the two codecs; both take video/avc up
        // to 1920x1080, with no profile levels and COLOR_FormatSurface as their only color format.
        return MediaCodecInfoBuilder.newBuilder().setName(encoder ? "avc.encoder" : "avc.decoder").setIsEncoder(encoder)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080))
                        .setIsEncoder(encoder)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build();
    }
}
