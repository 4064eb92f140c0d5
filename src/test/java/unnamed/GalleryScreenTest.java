package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.gallery.GalleryActivity;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.PhotoEndViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * The gallery screen from its start: the grid from MediaStore, the album list, the viewer opened
 * from the grid, and a photo sent from another app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GalleryScreenTest {
    private Uri newest;
    private ActivityController<GalleryActivity> controller;

    @Before
    public void setUp() throws Exception {
        GalleryTestMedia.setUp();
        GalleryTestMedia.photo("Beach", "11", 30);
        GalleryTestMedia.photo("Beach", "11", 10);
        GalleryTestMedia.photo("Foodie", "22", 20);
        newest = GalleryTestMedia.photo("apple", "33", 5);
    }

    /**
     * The bus is static, so each test's activity is destroyed to leave it.
     */
    @After
    public void tearDown() throws Exception {
        BackgroundWork.drain();
        controller.pause().stop().destroy();
    }

    private GalleryActivity start(Intent intent) {
        controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void gridShowsTheMediaAndAnAlbumNarrowsIt() {
        Activity activity = start(null);
        RecyclerView grid = activity.findViewById(R.id.gallery_photo_list_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);

        activity.findViewById(R.id.gallery_title_text_view).performClick();
        RecyclerView albums = activity.findViewById(R.id.gallery_folder_list);
        waitFor(() -> albums.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, albums.getVisibility());

        Album beach = GalleryState.getAlbumList().get(3);
        assertEquals("Beach", beach.name);
        new AlbumClickListener(((AlbumListAdapter) albums.getAdapter()), beach).onClick(albums);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void viewerOpensAtTheTappedItemAndBackReturnsToTheGrid() {
        GalleryActivity activity = start(null);
        RecyclerView grid = activity.findViewById(R.id.gallery_photo_list_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);

        GalleryActivity.eventBus.post(new GalleryActivity.PhotoEndArgs(1, new Rect(0, 0, 10, 10), false));
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("photoEndFragment"));
        PhotoEndViewPager pager = activity.findViewById(R.id.photoend_center_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((PhotoEndFragment) activity.getFragmentManager().findFragmentByTag("photoEndFragment")).photoModel.getSelectedIndex());

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getFragmentManager().findFragmentByTag("photoEndFragment"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void photoSentFromAnotherAppOpensAlone() {
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, newest).setType("image/jpeg");
        GalleryActivity activity = start(send);
        ShadowLooper.idleMainLooper();

        PhotoEndFragment viewer = (PhotoEndFragment) activity.getFragmentManager().findFragmentByTag("photoEndFragment");
        assertNotNull(viewer);
        assertNull(activity.getFragmentManager().findFragmentByTag("galleryFragment"));
        assertEquals(1, viewer.photoModel.getItemCount());
        assertEquals(newest, viewer.photoModel.getSelectedItem().uri);
        assertTrue(viewer.photoModel.skipExif);
    }

    /**
     * Lets the loaders' background tasks finish and their results reach the main thread.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }
}
