package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;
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
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Editing a video from the gallery: MediaValidator's checks run on the file's tracks before the
 * edit starts, and saving runs the export chain as far as it goes here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoSaveTest {
    private ActivityController<GalleryActivity> controller;
    private GalleryActivity activity;

    @After
    public void tearDown() throws Exception {
        BackgroundWork.drain();
        controller.pause().stop().destroy();
    }

    @Test
    public void aVideoOverAMinuteIsNotEdited() throws Exception {
        PhotoEndFragment viewer = editVideo(61_000L);

        assertEquals(activity.getString(R.string.gallery_video_too_long), dialogMessage());
        assertFalse(viewer.photoModel.isProcessing());
    }

    /**
     * Saving shows the progress overlay and starts the export. Without a GPU its encoder gets no
     * frames here, so the export waits in MovieFilterEngine's codec loop until the pause cancels it.
     */
    @Test
    public void savingShowsTheProgressOverlay() throws Exception {
        PhotoEndFragment viewer = editVideo(10_000L);
        assertTrue(viewer.photoModel.isProcessing());

        activity.findViewById(R.id.photoend_edit_btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.galleryVideoEditingProgressLayout).getVisibility());
    }

    private PhotoEndFragment editVideo(long durationMs) throws Exception {
        GalleryTestMedia.setUp();
        Uri video = GalleryTestMedia.video("Beach", "11", 5, durationMs);
        // Glide reads the video's frame through the content resolver; a still stands in for it.
        String still = RuntimeEnvironment.getApplication().getCacheDir() + "/Beach30.jpg";
        GalleryTestMedia.photo("Beach", "11", 30);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(video, () -> {
            try {
                return new FileInputStream(still);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/Beach5.mp4";
        Files.copy(Paths.get(still), Paths.get(path));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[0]);
        ShadowMediaCodecList.addCodec(avc(false));
        ShadowMediaCodecList.addCodec(avc(true));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.gallery_photo_list_view);
        GalleryScreenTest.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        GalleryActivity.eventBus.post(new GalleryActivity.PhotoEndArgs(0, new Rect(0, 0, 10, 10), false));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.photoend_btn_edit).performClick();
        ShadowLooper.idleMainLooper();
        return (PhotoEndFragment) activity.getFragmentManager().findFragmentByTag("photoEndFragment");
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
    }

    private static MediaCodecInfo avc(boolean encoder) {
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
