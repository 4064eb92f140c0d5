/*
 * Drives the gallery's photo viewer into edit mode, changes the filter, lux or blur, confirms, and
 * checks the copy saved to MediaStore. openEditor prepares one test photo, opens it through the
 * gallery event bus, enters edit mode, and runs the edit renderer's surface callbacks on its GL
 * thread itself. The renderer's private fields are then read by reflection to see which effects
 * drew the saved copy. The looper is paused, so waitFor and settle keep idling the main looper
 * while background work proceeds. tearDown drains background work and releases the renderer on its
 * GL thread before destroying the activity, then resets the static effect state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.filter.engine.gpuimage.LookupTableFilter;
import com.pelrira.selfiefood.camera.gallery.GalleryActivity;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.FilterRenderer;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.PhotoEndEditLayout;
import com.pelrira.selfiefood.camera.infra.widget.CenterSeekBar;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A photo opened from the gallery, edited with a filter, or with lux and blur from their
 * controls, and saved: the edited copy is written as a JPEG with the app's EXIF and inserted into
 * MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditPhotoSaveTest {
    private ActivityController<GalleryActivity> controller;
    private GalleryActivity activity;
    /**
     * Set by openEditor, which every test calls first and which tearDown relies on.
     */
    private PhotoEndFragment viewer;
    private GLSurfaceView surface;
    private FilterRenderer renderer;

    /**
     * As the device ends the edit view's GL surface, its renderer lets go of the frame buffers
     * that all renderers share; the effect settings and the slide flag are static too.
     */
    @After
    public void tearDown() throws Exception {
        // Drains first so no job queued by the save is still pending when the renderer is
        // released.
        BackgroundWork.drain();
        CountDownLatch released = new CountDownLatch(1);
        renderer.releaseAll();
        // Queues a marker on the surface's GL thread after releaseAll and waits up to 5 s for it,
        // so the GL thread has reached that point before the activity is torn down.
        surface.queueEvent(released::countDown);
        assertTrue(released.await(5, TimeUnit.SECONDS));
        controller.pause().stop().destroy();
        // These static blur and slide settings outlive the activity, so they are put back to
        // offset 0, scale 1, fresh blur params and not animating.
        BlurSettings.offsetY = 0f;
        BlurSettings.rotationScale = 1f;
        BlurSettings.setBlurParam(new BlurParams());
        AnimationState.setAnimating(false);
    }

    @Test
    public void confirmWritesTheEditedCopyIntoMediaStore() throws Exception {
        openEditor();
        FilterItem2 filter = new FilterItem2();
        filter.type = FilterItem2.CellType.Filter;
        filter.filter = FoodFilters.FilterType.values()[1];
        viewer.presenter.getEditController().applyFilter(filter);
        // Confirming saves the copy in the background, and the media count goes from 1, the test
        // photo, to 2.
        activity.findViewById(R.id.photoend_edit_btn_confirm).performClick();

        GalleryScreenTest.waitFor(() -> count(activity) == 2);
        // Sorting newest first by datetaken makes the first row the saved copy.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, "datetaken DESC")) {
            cursor.moveToFirst();
            String saved = cursor.getString(0);
            assertEquals("Foodie", new ExifInterface(saved).getAttribute(ExifInterface.TAG_MODEL));
            // Checks that the saved copy decodes as an image at least 640 pixels wide.
            assertTrue(BitmapFactory.decodeFile(saved).getWidth() >= 640);
        }
        // The chosen filter reached the edit renderer that drew the saved copy (the back-camera
        // table of that type).
        LookupTableFilter lut = (LookupTableFilter) field(field(renderer, "filterGroup"), "mLut");
        // Builds a fresh filter of the chosen type and compares its lookup-table bitmap with the
        // renderer's using sameAs.
        LookupTableFilter chosen = (LookupTableFilter) field(FoodFilters.createFilterForType(activity, filter.filter, false), "mLut");
        assertTrue(lut.getTable().sameAs(chosen.getTable()));
    }

    @Test
    public void luxAndBlurShowTheirControlsAndReachTheSavedCopy() throws Exception {
        openEditor();
        CenterSeekBar lux = activity.findViewById(R.id.photoend_edit_bottom_detail_lux);
        View blur = activity.findViewById(R.id.photoend_edit_bottom_detail_blur);

        activity.findViewById(R.id.photoend_edit_bottom_menu_btn_lux).performClick();
        // Waits until the lux bar is shown and laid out, because the touch positions below are
        // derived from its width.
        settle(() -> lux.isShown() && lux.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // Presses at the centre and lifts at 80% of the width 100 ms later. With a width of 1000,
        // that is down at 500 and up at 800, a drag to the positive side.
        lux.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, lux.getWidth() / 2f, 10, 0));
        lux.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, lux.getWidth() * 0.8f, 10, 0));
        assertTrue(lux.getEffectiveProgress() > 0);

        activity.findViewById(R.id.photoend_edit_bottom_menu_btn_blur).performClick();
        // Choosing blur sets the lux control to GONE and shows the blur panel.
        settle(() -> blur.isShown() && lux.getVisibility() == View.GONE);
        activity.findViewById(R.id.photoend_edit_bottom_detail_blur_linear).performClick();
        activity.findViewById(R.id.photoend_edit_btn_confirm).performClick();

        GalleryScreenTest.waitFor(() -> count(activity) == 2);
        // The saved copy was drawn with the lux's exposure and the linear blur.
        Object exposure = field(field(renderer, "exposureFilter"), "exposureFilter");
        // The exposure value is the lux progress negated and divided by 400, so a progress of 60
        // gives -0.15.
        assertEquals(-lux.getEffectiveProgress() / 400f, (Float) field(exposure, "value"), 1e-6f);
        assertEquals(BlurMode.LINEAR, field(field(renderer, "tiltShiftFilter"), "mode"));
    }

    @Test
    public void strengthBarKeepsItsPlaceWhenTheEditorIsOpenedAgain() throws Exception {
        openEditor();
        View power = activity.findViewById(R.id.photoend_filter_power);
        // Records the strength bar's bottom margin while the editor is first open, to compare
        // after closing and reopening.
        int margin = ((ViewGroup.MarginLayoutParams) power.getLayoutParams()).bottomMargin;
        View panel = activity.findViewById(R.id.photoend_bottom_edit_layout);

        activity.findViewById(R.id.photoend_edit_btn_cancel).performClick();
        // Cancel leaves edit mode. The wait is for processing to be off, the panel hidden and the
        // slide animation over.
        settle(() -> !viewer.photoModel.isProcessing() && !panel.isShown() && !AnimationState.isAnimating());
        activity.findViewById(R.id.photoend_btn_edit).performClick();
        settle(() -> viewer.photoModel.isProcessing() && panel.isShown() && !AnimationState.isAnimating());
        assertEquals(margin, ((ViewGroup.MarginLayoutParams) power.getLayoutParams()).bottomMargin);
    }

    /**
     * Opens the one photo from the gallery in the editor, with the edit renderer's GL surface up.
     */
    private void openEditor() throws Exception {
        GalleryTestMedia.setUp();
        // The file read below is taken to be the one GalleryTestMedia prepared for this photo.
        Uri photo = GalleryTestMedia.photo("Beach", "11", 30);
        // Robolectric can't close a provider's file descriptor on Java 17, so the photo's stream
        // is handed to the content resolver here.
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/Beach30.jpg";
        // The supplier opens a new stream on every call, so each read of the photo starts at its
        // beginning.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(photo, () -> {
            try {
                return new FileInputStream(path);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        AppSettings.getInstance().setWaterMark(true);

        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.gallery_photo_list_view);
        // The grid must list the one photo before it can be opened at position 0.
        GalleryScreenTest.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        // Posting PhotoEndArgs for position 0 opens the viewer fragment, which is then found by
        // its tag.
        GalleryActivity.eventBus.post(new GalleryActivity.PhotoEndArgs(0, new Rect(0, 0, 10, 10), false));
        ShadowLooper.idleMainLooper();
        viewer = (PhotoEndFragment) activity.getFragmentManager().findFragmentByTag("photoEndFragment");

        activity.findViewById(R.id.photoend_btn_edit).performClick();
        GalleryScreenTest.waitFor(() -> viewer.photoModel.isProcessing());
        // The device gives the edit view its GL surface; here the renderer is told on its GL thread.
        surface = activity.findViewById(R.id.photoend_surface_view);
        // The surface sits somewhere below PhotoEndEditLayout, so the loop climbs the parents
        // until it reaches that layout.
        ViewParent layout = surface.getParent();
        while (!(layout instanceof PhotoEndEditLayout)) {
            layout = layout.getParent();
        }
        renderer = ((PhotoEndEditLayout) layout).renderer;
        // Runs the surface callbacks with a 1080x1440 size on the surface's own GL thread, because
        // the renderer's GL work belongs on that thread.
        surface.queueEvent(() -> {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 1080, 1440);
        });
        View panel = activity.findViewById(R.id.photoend_bottom_edit_layout);
        settle(() -> panel.isShown() && !AnimationState.isAnimating());
    }

    /**
     * Runs the frames of the fades and slides, and the layouts they ask for, while the background
     * work goes on, until done holds.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds, each advancing main-looper time by 50 ms and sleeping 10 ms for
        // background threads, about 10 s of animation time. If done still fails after that, the
        // test fails with "timed out".
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static Object field(Object owner, String name) throws Exception {
        // Looks only at fields declared on the object's own class, so fields of a superclass are
        // not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static int count(GalleryActivity activity) {
        // Counts every row under external images, with no selection.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }
}
