/*
 * Runs the camera activity against a local ReplacementServer that serves two geo marks and a zip
 * for mark 7, with the camera, storage, location and clock shadowed. The tests set
 * LocationPhotoLoader.lastFetchTime to decide whether the fetch on resume goes out, feed a GPS fix
 * near mark 7, and poll all loopers until the model's first filter has every template. The second
 * test then taps the geo button and shoots a photo with the overlay on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.CameraActivity;
import com.pelrira.selfiefood.camera.camera.CameraScreen;
import com.pelrira.selfiefood.camera.camera.ShadowCameraDevice;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.GeoMark;
import com.pelrira.selfiefood.camera.camera.view.CameraTakeFragment;
import com.pelrira.selfiefood.camera.camera.view.GLSurfaceRenderer;
import com.pelrira.selfiefood.camera.camera.view.PreviewView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import replacement.ReplacementServer;

/**
 * Geo mark from the camera start: with location on, the marks come from the replacement API
 * server (GET /v1/geomark), the nearby one's zip is downloaded and unpacked, the geo button turns
 * its overlay on and a photo is saved while it is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class, shadows = {ShadowCameraDevice.class, ShadowSleepingClock.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class GeoMarkTest {
    // The folder's root is the server's data directory. Mark zips go in a subfolder named after
    // each mark id.
    @Rule
    public TemporaryFolder serverData = new TemporaryFolder();
    private ReplacementServer server;

    @After
    public void stopServer() throws Exception {
        // downloads still queued on the app's serial executor finish against the live server
        BackgroundWork.drain();
        if (server != null) {
            server.stop();
        }
    }

    private static void idle() {
        // Five passes over every looper, so work that one looper's tasks post to another also
        // runs.
        for (int i = 0; i < 5; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    // A solid 30x40 PNG that stands as one template entry.
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The server's two marks, 7 near the test's location and 8 far away, and the camera opened. */
    private ActivityController<CameraActivity> openCamera() throws Exception {
        long now = System.currentTimeMillis();
        // Mark 7 was created a minute ago, is updated a day ahead and has a 500 m point. Mark 8
        // has time 0 and lies far from the test's fix.
        server = new ReplacementServer().geoMarks(serverData.getRoot(),
                "{\"markId\":\"7\",\"name\":\"Market\",\"version\":3,\"thumbnail\":\"thumb.png\",\"createTime\":" + (now - 60000)
                        + ",\"updateTime\":" + (now + 86400000) + ",\"points\":[{\"latitude\":37.5665,\"longitude\":126.978,\"radius\":500}]}",
                "{\"markId\":\"8\",\"version\":1,\"createTime\":0,\"updateTime\":" + (now + 86400000)
                        + ",\"points\":[{\"latitude\":35.1,\"longitude\":129.0,\"radius\":500}]}").start();

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing so the shadowed camera has a device to open.
        ShadowCamera.addCameraInfo(0, back);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Clears the static camera so one left from an earlier test is not reused.
        CameraControllerImpl.camera = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for the external storage directory so space queries there return
        // nonzero values.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Turns on the app's location setting, together with the GPS provider above.
        AppSettings.getInstance().setLocationInfo(true);
        return Robolectric.buildActivity(CameraActivity.class).setup();
    }

    /** The device reports where it is; the presenter's 1-second tick hands it to the loader. */
    private static void arriveNearMark7() throws Exception {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // About 55 m north and 88 m east of mark 7's point, so roughly 100 m away and well inside
        // its 500 m radius.
        here.setLatitude(37.567);
        here.setLongitude(126.979);
        shadowOf(locationManager).simulateLocation(here);
        // 1.5 s of real time covers one tick before the loopers are idled.
        Thread.sleep(1500);
        idle();
    }

    /** The mark's zip, named as the app asks for it: <version>_<device level code>0.zip. */
    private void serveMark7Zip() throws Exception {
        File markDir = new File(serverData.getRoot(), "7");
        markDir.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(
                new File(markDir, "3_" + DeviceInfoPrefs.getInstance().getDeviceLevel().code + "0.zip")))) {
            int color = Color.RED;
            // The first ratio's entry is red and the rest blue, and every ratio gets an entry, so
            // the mark can have all its templates.
            for (GeoMark.AspectRatio ratio : GeoMark.AspectRatio.values()) {
                zip.putNextEntry(new ZipEntry(ratio.fileName));
                zip.write(png(color));
                zip.closeEntry();
                color = Color.BLUE;
            }
        }
    }

    private static void awaitMark(CameraState model) throws Exception {
        // Up to 100 polls 50 ms apart, about five seconds plus idle time, before the asserts
        // report a failure.
        for (int i = 0; i < 100 && !(model.hasFilters() && model.firstFilter().hasAllTemplates()); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void nearMarkShowsWhenTheFixComesAfterTheList() throws Exception {
        serveMark7Zip();
        // the camera was open a moment ago: the throttled fetch on resume waits
        LocationPhotoLoader.lastFetchTime = System.currentTimeMillis();
        ActivityController<CameraActivity> controller = openCamera();
        CameraState model = ((CameraPresenter) field(field(controller.get(), "takeFragment"), "cameraController")).getCameraModel();
        idle();
        assertNotNull(server.await("GET", "/v1/geomark", 5000));
        arriveNearMark7();
        awaitMark(model);
        assertEquals("7", model.firstFilter().markId);
        assertTrue(model.firstFilter().hasAllTemplates());
        // Only one request: the list came before any fix, and the later fix alone brings up mark 7
        // without another fetch.
        assertEquals(1, server.requests("GET", "/v1/geomark").size());
    }

    @Test
    public void nearbyMarkIsFetchedShownAndOnWhenThePhotoIsSaved() throws Exception {
        ActivityController<CameraActivity> controller = openCamera();
        CameraTakeFragment fragment = (CameraTakeFragment) field(controller.get(), "takeFragment");
        CameraPresenter presenter = (CameraPresenter) field(fragment, "cameraController");
        CameraState model = presenter.getCameraModel();
        idle();
        // The first fetch (at start) comes before any location, so nothing is near yet.
        assertNotNull(server.await("GET", "/v1/geomark", 5000));

        arriveNearMark7();
        serveMark7Zip();

        // Back in the camera after the fetch interval: the throttled fetch goes out again, now
        // with the fix in place.
        LocationPhotoLoader.lastFetchTime = 0;
        // Pausing and resuming runs the fetch on resume, which the reset throttle now lets
        // through.
        controller.pause().resume();
        awaitMark(model);
        // (a location update may trigger one more fetch of its own)
        assertTrue(server.requests("GET", "/v1/geomark").size() >= 2);
        assertTrue(LocationPhotoLoader.hasNearbyPhotos());
        GeoMark mark = model.firstFilter();
        assertEquals("7", mark.markId);
        assertTrue(mark.hasAllTemplates());
        assertEquals(2, model.getFilterList().size());
        idle();
        View geoButton = fragment.getView().findViewById(R.id.take_camera_geo_btn);
        assertEquals(View.VISIBLE, geoButton.getVisibility());

        // The geo button chooses the mark: its template becomes the renderer's overlay.
        GLSurfaceRenderer renderer = ((PreviewView) field(fragment, "previewPanel")).getSurfaceView();
        // The mark is loaded but not yet chosen, so filterAvailable is still false.
        assertFalse(model.filterAvailable);
        geoButton.performClick();
        idle();
        assertTrue(model.filterAvailable);
        assertTrue(FilterSettings.getInstance().isGeoMarkOn());
        assertTrue(renderer.overlayEnabled);

        // The shot: the renderer's capture pass draws the overlay (overlayEnabled and a nearby
        // mark) and the filtered picture goes on to the save step.
        presenter.startPreview();
        idle();
        // shoot returns the saved file's path, and the file must be non-empty.
        assertTrue(new File(CameraScreen.shoot(controller.get())).length() > 0);
        assertTrue(renderer.overlayEnabled && presenter.settingsController.hasNearbyPhotos());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the owner's own class, not on its
        // superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
