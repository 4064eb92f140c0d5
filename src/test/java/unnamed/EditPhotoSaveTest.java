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
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewParent;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.filter.engine.gpuimage.LookupTableFilter;
import com.pelrira.selfiefood.camera.gallery.GalleryActivity;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.FilterRenderer;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.PhotoEndEditLayout;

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

/**
 * A photo opened from the gallery, edited with a filter and saved: the edited copy is written as a
 * JPEG with the app's EXIF and inserted into MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditPhotoSaveTest {
    private ActivityController<GalleryActivity> controller;

    @After
    public void tearDown() throws Exception {
        BackgroundWork.drain();
        controller.pause().stop().destroy();
    }

    @Test
    public void confirmWritesTheEditedCopyIntoMediaStore() throws Exception {
        GalleryTestMedia.setUp();
        Uri photo = GalleryTestMedia.photo("Beach", "11", 30);
        // Robolectric can't close a provider's file descriptor on Java 17, so the photo's stream
        // is handed to the content resolver here.
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/Beach30.jpg";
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
        GalleryActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.gallery_photo_list_view);
        GalleryScreenTest.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        GalleryActivity.eventBus.post(new GalleryActivity.PhotoEndArgs(0, new Rect(0, 0, 10, 10), false));
        ShadowLooper.idleMainLooper();
        PhotoEndFragment viewer = (PhotoEndFragment) activity.getFragmentManager().findFragmentByTag("photoEndFragment");

        activity.findViewById(R.id.photoend_btn_edit).performClick();
        GalleryScreenTest.waitFor(() -> viewer.photoModel.isProcessing());
        // The device gives the edit view its GL surface; here the renderer is told on its GL thread.
        GLSurfaceView surface = activity.findViewById(R.id.photoend_surface_view);
        ViewParent layout = surface.getParent();
        while (!(layout instanceof PhotoEndEditLayout)) {
            layout = layout.getParent();
        }
        FilterRenderer renderer = ((PhotoEndEditLayout) layout).renderer;
        surface.queueEvent(() -> {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 1080, 1440);
        });
        FilterItem2 filter = new FilterItem2();
        filter.type = FilterItem2.CellType.Filter;
        filter.filter = FoodFilters.FilterType.values()[1];
        viewer.presenter.getEditController().applyFilter(filter);
        activity.findViewById(R.id.photoend_edit_btn_confirm).performClick();

        GalleryScreenTest.waitFor(() -> count(activity) == 2);
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, "datetaken DESC")) {
            cursor.moveToFirst();
            String saved = cursor.getString(0);
            assertEquals("Foodie", new ExifInterface(saved).getAttribute(ExifInterface.TAG_MODEL));
            assertTrue(BitmapFactory.decodeFile(saved).getWidth() >= 640);
        }
        // The chosen filter reached the edit renderer that drew the saved copy (the back-camera
        // table of that type).
        LookupTableFilter lut = (LookupTableFilter) field(field(renderer, "filterGroup"), "mLut");
        LookupTableFilter chosen = (LookupTableFilter) field(FoodFilters.createFilterForType(activity, filter.filter, false), "mLut");
        assertTrue(lut.getTable().sameAs(chosen.getTable()));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static int count(GalleryActivity activity) {
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }
}
