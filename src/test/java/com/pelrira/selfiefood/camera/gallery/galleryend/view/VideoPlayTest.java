/*
 * Opens GalleryActivity over media made by GalleryTestMedia and waits for the grid adapter to
 * fill. It then posts PhotoEndArgs on the activity's event bus to open the viewer at position 0.
 * The main looper is paused, so every wait idles it explicitly. waitFor also sleeps between
 * rounds, so work done outside the main looper can post its results. The first test gives the
 * page's video view a surface and taps play. The second flips blurToggle on and off at once, then
 * checks that both bars are still visible after the 200 ms hide would have ended.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.gallery.GalleryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import unnamed.EditState;
import unnamed.GalleryTestMedia;
import unnamed.PlayerState;

/**
 * A video opened in the viewer from the gallery plays through the page's player when its play
 * button is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoPlayTest {
    /**
     * Kept so teardown can drive the activity through pause, stop and destroy.
     */
    private ActivityController<GalleryActivity> controller;

    @After
    public void tearDown() throws Exception {
        // Background tasks are drained first, so they finish before the activity is torn down.
        unnamed.BackgroundWork.drain();
        controller.pause().stop().destroy();
    }

    @Test
    public void playButtonStartsTheVideo() throws Exception {
        GalleryTestMedia.setUp();
        GalleryTestMedia.photo("Beach", "11", 30);
        GalleryTestMedia.video("Beach", "11", 5, 4_000L);
        // Registers media info for the path where the video's file is expected, so
        // ShadowMediaPlayer can prepare it with a 4000 ms duration and no preparation delay.
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/Beach5.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(4_000, 0));

        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.gallery_photo_list_view);
        // Two items: the photo and the video created above.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        GalleryActivity.eventBus.post(new GalleryActivity.PhotoEndArgs(0, new Rect(0, 0, 10, 10), false));
        // Idling lets the event be handled and the viewer pager create its pages.
        ShadowLooper.idleMainLooper();

        PhotoEndPageHolder page = pageAt(activity.findViewById(R.id.photoend_center_viewpager), 0);
        // The TextureView's listener is called by hand with a SurfaceTexture on name 0 at 1080 x
        // 1920, as a device would once the view is attached.
        page.videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        page.playButton.performClick();
        waitFor(() -> page.player.isStarted());

        assertEquals(PlayerState.STARTED, page.player.getState());
        assertEquals(View.GONE, page.playButton.getVisibility());
        // Starting playback sets blurToggle, the same value whose true setting hides the bars in
        // the second test.
        assertTrue(page.model.blurToggle.getValue());
    }

    @Test
    public void barsStayShownWhenAHideIsUndoneAtOnce() throws Exception {
        GalleryTestMedia.setUp();
        GalleryTestMedia.photo("Beach", "11", 30);
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.gallery_photo_list_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        GalleryActivity.eventBus.post(new GalleryActivity.PhotoEndArgs(0, new Rect(0, 0, 10, 10), false));
        ShadowLooper.idleMainLooper();

        // Only one photo exists here, so page 0 holds it.
        EditState model = pageAt(activity.findViewById(R.id.photoend_center_viewpager), 0).model;
        // Shown again before the first frame of the 200 ms hide, which must not finish later.
        model.blurToggle.setValue(true);
        model.blurToggle.setValue(false);
        // 300 ms covers the whole 200 ms hide with margin, so a hide that finished late would show
        // here.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photoend_bottom_main_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photoend_top_layout).getVisibility());
    }

    /**
     * Searches only the pages the pager has created, through the holder stored in each child's
     * tag; a position with no page fails the test.
     */
    private static PhotoEndPageHolder pageAt(PhotoEndViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            PhotoEndPageHolder holder = (PhotoEndPageHolder) pager.getChildAt(i).getTag();
            if (holder.getPosition() == position) {
                return holder;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Polls for up to 5 seconds, idling the main looper and sleeping 10 ms each round. The final
     * check turns a timeout into a failure, and an interrupt becomes an AssertionError.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
