/*
 * Runs GalleryActivity under Robolectric against media inserted by GalleryTestMedia. It checks the
 * grid, album filtering, the full-screen viewer, pinch zoom, the share panel and ACTION_SEND
 * launches. Loaders fill the lists on background threads, so waitFor polls a condition while
 * pumping the main looper, whereas posts to the static event bus need only one idle. touch builds
 * finger events by hand, which are fed to views with dispatchTouchEvent, and page finds a pager
 * child by its holder's position. Each test keeps its ActivityController so tearDown can destroy
 * the activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.gallery.GalleryActivity;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.PhotoEndPageHolder;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.PhotoEndViewPager;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.PinchImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The gallery screen from its start: the grid from MediaStore, the album list, the viewer opened
 * from the grid with its pinch zoom and Others share panel, and a photo sent from another app.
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
        // Inserts four photos in three albums, with Beach holding two; newest keeps the Uri that
        // the send test later shares.
        GalleryTestMedia.photo("Beach", "11", 30);
        GalleryTestMedia.photo("Beach", "11", 10);
        GalleryTestMedia.photo("Foodie", "22", 20);
        newest = GalleryTestMedia.photo("apple", "33", 5);
    }

    /**
     * The bus is static, so each test's activity is destroyed to leave it; the flag of a slide still
     * running is static too.
     */
    @After
    public void tearDown() throws Exception {
        BackgroundWork.drain();
        // BackgroundWork is drained first, so pending loader work finishes before the activity
        // goes through pause, stop and destroy.
        controller.pause().stop().destroy();
        AnimationState.setAnimating(false);
    }

    private GalleryActivity start(Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible; the
        // controller is kept for tearDown.
        controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void gridShowsTheMediaAndAnAlbumNarrowsIt() {
        Activity activity = start(null);
        RecyclerView grid = activity.findViewById(R.id.gallery_photo_list_view);
        // All four inserted photos must reach the grid's adapter before the album list is opened.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);

        activity.findViewById(R.id.gallery_title_text_view).performClick();
        RecyclerView albums = activity.findViewById(R.id.gallery_folder_list);
        // The album list shows four entries for the three album names here, and in this order
        // index 3 is Beach.
        waitFor(() -> albums.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, albums.getVisibility());

        Album beach = GalleryState.getAlbumList().get(3);
        assertEquals("Beach", beach.name);
        // The listener is built directly rather than found on a view, then clicked; Beach narrows
        // the grid to its two photos.
        new AlbumClickListener(((AlbumListAdapter) albums.getAdapter()), beach).onClick(albums);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void anAlbumWithoutANameLeavesTheOthersListed() throws Exception {
        // A fifth photo with a null album name must not drop the other albums: the list grows to
        // five and Foodie stays at index 1.
        GalleryTestMedia.photo(null, "44", 40);
        Activity activity = start(null);
        RecyclerView grid = activity.findViewById(R.id.gallery_photo_list_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 5);

        activity.findViewById(R.id.gallery_title_text_view).performClick();
        RecyclerView albums = activity.findViewById(R.id.gallery_folder_list);
        waitFor(() -> albums.getAdapter().getItemCount() == 5);
        assertEquals("Foodie", GalleryState.getAlbumList().get(1).name);
    }

    @Test
    public void viewerOpensAtTheTappedItemAndBackReturnsToTheGrid() {
        GalleryActivity activity = start(null);
        RecyclerView grid = activity.findViewById(R.id.gallery_photo_list_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);

        // Posting PhotoEndArgs on the static bus opens the viewer at grid position 1; one idle is
        // enough because no loader is involved.
        GalleryActivity.eventBus.post(new GalleryActivity.PhotoEndArgs(1, new Rect(0, 0, 10, 10), false));
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("photoEndFragment"));
        PhotoEndViewPager pager = activity.findViewById(R.id.photoend_center_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Paging the viewer updates the fragment model's selected index, 2 here.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((PhotoEndFragment) activity.getFragmentManager().findFragmentByTag("photoEndFragment")).photoModel.getSelectedIndex());

        // Back closes only the viewer and leaves the gallery activity running.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getFragmentManager().findFragmentByTag("photoEndFragment"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void pinchZoomsAPhotoButNotAVideo() {
        // The video added here sits at pager position 0 and a photo at 1, so one pinch on each
        // tells the two apart.
        GalleryTestMedia.video("apple", "33", 1, 4_000L);
        GalleryActivity activity = start(null);
        RecyclerView grid = activity.findViewById(R.id.gallery_photo_list_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 5);
        GalleryActivity.eventBus.post(new GalleryActivity.PhotoEndArgs(1, new Rect(0, 0, 10, 10), false));
        ShadowLooper.idleMainLooper();
        PhotoEndViewPager pager = activity.findViewById(R.id.photoend_center_viewpager);

        PinchImageView photo = page(pager, 1).imageView;
        pinch(photo);
        // Spreading two fingers from 400 to 800 px zooms a photo above 1.0, while the video's
        // scale must stay exactly 1.0.
        assertTrue(photo.getCurrentScale() > 1.0f);
        PinchImageView video = page(pager, 0).imageView;
        pinch(video);
        assertEquals(1.0f, video.getCurrentScale(), 0.0f);
    }

    @Test
    public void othersSharePanelClosesWithOneBack() {
        GalleryActivity activity = start(null);
        RecyclerView grid = activity.findViewById(R.id.gallery_photo_list_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        GalleryActivity.eventBus.post(new GalleryActivity.PhotoEndArgs(0, new Rect(0, 0, 10, 10), false));
        ShadowLooper.idleMainLooper();
        FragmentManager fragments = activity.getFragmentManager();
        EditState model = ((PhotoEndFragment) fragments.findFragmentByTag("photoEndFragment")).photoModel;

        // Opens the share strip, then scrolls to the OTHERS entry so its cell is laid out and
        // findViewByPosition can return it.
        activity.findViewById(R.id.photoend_btn_share).performClick();
        RecyclerView strip = activity.findViewById(R.id.photoend_bottom_share_listview);
        int others = model.getEffects().indexOf(ShareChannel.OTHERS);
        strip.scrollToPosition(others);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View cell = strip.getLayoutManager().findViewByPosition(others);
        long now = SystemClock.uptimeMillis();
        // A down/up pair 5 px inside the cell's top-left corner, 50 ms apart, goes through the
        // RecyclerView's own touch handling rather than a performClick.
        strip.dispatchTouchEvent(touch(now, now, MotionEvent.ACTION_DOWN, cell.getLeft() + 5, cell.getTop() + 5));
        strip.dispatchTouchEvent(touch(now, now + 50, MotionEvent.ACTION_UP, cell.getLeft() + 5, cell.getTop() + 5));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(fragments.findFragmentByTag("photoEndShareEtcFragment"));

        // The first back closes only the Others panel; the second leaves the blur unlocked and the
        // viewer still shown.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(fragments.findFragmentByTag("photoEndShareEtcFragment"));
        activity.onBackPressed();
        assertFalse(model.isBlurLocked());
        assertNotNull(fragments.findFragmentByTag("photoEndFragment"));
    }

    @Test
    public void photoSentFromAnotherAppOpensAlone() {
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, newest).setType("image/jpeg");
        // The gallery takes a sent photo, but offers no editor to other apps.
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // Manifest resolution is checked first: GalleryActivity is the first match for an image
        // send, and nothing answers ACTION_EDIT for the same image.
        assertEquals(GalleryActivity.class.getName(), packages.queryIntentActivities(send, 0).get(0).activityInfo.name);
        assertTrue(packages.queryIntentActivities(new Intent(Intent.ACTION_EDIT).setDataAndType(newest, "image/jpeg"), 0).isEmpty());
        GalleryActivity activity = start(send);
        ShadowLooper.idleMainLooper();

        PhotoEndFragment viewer = (PhotoEndFragment) activity.getFragmentManager().findFragmentByTag("photoEndFragment");
        assertNotNull(viewer);
        // A sent photo opens the viewer alone, with no grid fragment, one item, the shared Uri
        // selected and skipExif set.
        assertNull(activity.getFragmentManager().findFragmentByTag("galleryFragment"));
        assertEquals(1, viewer.photoModel.getItemCount());
        assertEquals(newest, viewer.photoModel.getSelectedItem().uri);
        assertTrue(viewer.photoModel.skipExif);
    }

    @Test
    public void aShareWithoutAStreamOpensTheViewerWithoutACrash() {
        // A send with a type but no EXTRA_STREAM must still open the viewer.
        GalleryActivity activity = start(new Intent(Intent.ACTION_SEND).setType("image/jpeg"));
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("photoEndFragment"));
    }

    /**
     * Pages are found through the holder stored as each child's tag. Only laid-out children are
     * searched, so a position that is not laid out ends in an AssertionError.
     */
    private static PhotoEndPageHolder page(PhotoEndViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            PhotoEndPageHolder holder = (PhotoEndPageHolder) pager.getChildAt(i).getTag();
            if (holder.getPosition() == position) {
                return holder;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Two fingers 400 px apart spread to 800 px.
     */
    private static void pinch(View view) {
        long t = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the action's index bits: ACTION_POINTER_INDEX_SHIFT is 8, so
        // this is 0x100, which marks the second finger in POINTER_DOWN and POINTER_UP.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 200, 300));
        view.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second, 200, 300, 600, 300));
        for (int i = 1; i <= 5; i++) {
            // Each of the five steps moves each finger 40 px outward, 20 ms apart; after step 5
            // they sit at x 0 and 800, the positions POINTER_UP reports.
            view.dispatchTouchEvent(touch(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 200 - 40 * i, 300, 600 + 40 * i, 300));
        }
        view.dispatchTouchEvent(touch(t, t + 150, MotionEvent.ACTION_POINTER_UP | second, 0, 300, 800, 300));
        // ACTION_UP carries only the remaining first finger.
        view.dispatchTouchEvent(touch(t, t + 160, MotionEvent.ACTION_UP, 0, 300));
    }

    /**
     * A finger event with a pointer for each x, y pair.
     */
    private static MotionEvent touch(long down, long time, int action, float... xy) {
        // The pointer count is half the number of coordinates, so integer division drops an odd
        // trailing value.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids follow the pointer index, matching the indices encoded in the POINTER_DOWN and
            // POINTER_UP actions.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments set meta state, button state, x and y precision of 1, device id,
        // edge flags, the touchscreen source and flags.
        return MotionEvent.obtain(down, time, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Lets the loaders' background tasks finish and their results reach the main thread.
     */
    static void waitFor(BooleanSupplier done) {
        // The deadline is 5000 ms of wall-clock time; each round idles the main looper and sleeps
        // 10 ms so background threads can deliver their results.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the loop handles a result that arrived during the last sleep; the
        // assertion then fails with "timed out" if the condition still does not hold.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }
}
