/*
 * Opens the camera screen with a single front camera and a mirrored front preview. The test acts
 * as the device, giving the renderer its surface and then a frame or a bitmap. Work reaches the
 * renderer in two hops: idle() runs the main loopers, and onGlThread() waits until the GL thread
 * has run everything queued before it, so each check follows both. Filter objects are inspected
 * through the reflective get chain. closeCamera restores the static state the screen changes:
 * camera, frame-buffer flag, blur settings, texture size, device level and the mirror preference.
 */
package com.pelrira.selfiefood.camera.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Looper;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.camera.CameraActivity;
import com.pelrira.selfiefood.camera.camera.ShadowCameraDevice;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters.FilterType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.BlurMode;
import unnamed.BlurParams;
import unnamed.BlurSettings;
import unnamed.CameraControllerImpl;
import unnamed.CameraPresenter;
import unnamed.DeviceInfo;
import unnamed.DeviceInfoPrefs;
import unnamed.FilterItem2;

/**
 * The colour filter on the front camera's preview and still capture, from the camera's filter
 * choice to the renderer's filter objects. The renderer runs its own GL thread tasks on
 * Robolectric's GLES20/EGL14 shadows (nothing is drawn); the test plays the device's part of
 * giving it a surface and a frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class, shadows = {ShadowCameraDevice.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class PreviewFilterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<CameraActivity> controller;
    private CameraPresenter presenter;
    private GLSurfaceRenderer renderer;
    private int maxTextureSize;
    // The texture size and device level in force before the test, restored in closeCamera.
    private DeviceInfo.DeviceLevel deviceLevel;

    @Before
    public void openFrontCamera() throws Exception {
        maxTextureSize = DeviceInfoPrefs.getInstance().getMaxTextureSize();
        deviceLevel = DeviceInfoPrefs.getInstance().getDeviceLevel();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 is the only registered camera and it faces front, so the preview opens the
        // front camera.
        ShadowCamera.addCameraInfo(0, front);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit writes synchronously, so the mirror preference is in place before the activity is
        // created.
        app.getSharedPreferences("preference_camera", Context.MODE_PRIVATE).edit().putBoolean("frontMirror", true).commit();
        // The static camera is cleared so nothing held from an earlier test is reused.
        CameraControllerImpl.camera = null;
        // the renderers' bound flag is static: a camera screen left open before starts this one
        // unbound
        GLSurfaceRenderer.frameBuffersBound = false;
        controller = Robolectric.buildActivity(CameraActivity.class).create();
        // Right after create, the fragment, its presenter and the renderer are taken from private
        // fields by reflection.
        CameraTakeFragment fragment = (CameraTakeFragment) field(controller.get(), "takeFragment");
        presenter = (CameraPresenter) field(fragment, "cameraController");
        renderer = ((PreviewView) field(fragment, "previewPanel")).getSurfaceView();
        // the view's surface comes before the camera opens
        renderer.surfaceCreated(renderer.getHolder());
        // The surface is 480 wide and 640 high, a portrait size.
        renderer.surfaceChanged(renderer.getHolder(), 0, 480, 640);
        controller.start().resume().visible();
        idle();
        presenter.startPreview();
        idle();
        // Both the main loopers and the GL thread must have run before cameraInputSizeUpdated can
        // be checked.
        onGlThread();
        assertTrue(presenter.isFrontCamera() && renderer.cameraInputSizeUpdated);
    }

    @After
    public void closeCamera() throws Exception {
        // The pause comes first, then the wait on the GL thread, so GL work started by the pause
        // is done before stop and destroy.
        controller.pause();
        onGlThread();
        controller.stop().destroy();
        // Blur state is static and the first test changes it, so it is reset to defaults.
        BlurSettings.offsetY = 0f;
        BlurSettings.contrast = 1f;
        BlurSettings.setBlurParam(new BlurParams());
        GLSurfaceRenderer.frameBuffersBound = false;
        RuntimeEnvironment.getApplication().getSharedPreferences("preference_camera", Context.MODE_PRIVATE).edit().remove("frontMirror").commit();
        // the shadows' GL reports a texture size of 0, which makes the device LOW for later tests
        DeviceInfoPrefs.getInstance().setMaxTextureSize(maxTextureSize);
        // The drain between the two restores sets the saved level last, after any work queued by
        // the texture-size change.
        unnamed.BackgroundWork.drain();
        DeviceInfoPrefs.getInstance().setDeviceLevel(deviceLevel);
        unnamed.BackgroundWork.drain();
    }

    @Test
    public void chosenFilterReachesThePreviewWithItsParameters() throws Exception {
        FilterType type = FilterType._FILTER_sushi_02;
        choose(type);
        CameraState model = presenter.getCameraModel();
        // A blurAmount of 0.5 reaches the exposure filter through updateShader and is checked
        // below.
        model.blurAmount = 0.5f;
        model.updateShader(presenter.isFrontCamera());
        BlurParams blur = new BlurParams();
        blur.mode = BlurMode.LINEAR;
        blur.endPoint = new PointF(0.5f, 0.4f);
        blur.startPoint = new PointF(0.5f, 0.6f);
        model.setBlurParam(blur);
        model.shutterPressed = true;
        // A new frame is signalled the way the camera would signal it, then drawn on the GL
        // thread.
        renderer.onFrameAvailable(null);
        onGlThread();

        assertSame(type, renderer.filterType);
        Bitmap table = (Bitmap) get(renderer.filterGroup, "mLut", "table");
        // A new front-camera filter (true) of the same type gives the expected lookup table;
        // sameAs compares the bitmaps' pixels.
        Object frontTable = get(FoodFilters.createFilterForType(context, type, true), "mLut", "table");
        assertTrue(table.sameAs((Bitmap) frontTable));
        assertEquals(type.tintAmount, (float) get(renderer.filterGroup, "mLut", "intensity"), 0f);
        assertNotEquals(-1, get(renderer.filterGroup, "mLut", "tableTexture"));
        assertEquals(0.5f, (float) get(renderer.intensityFilter, "exposureFilter", "value"), 0f);
        // the linear band runs through endPoint; startPoint gives its width
        assertEquals(blur.endPoint, get(renderer.vignetteFilter, "currentFilter", "pointA"));
        assertEquals(blur.startPoint, get(renderer.vignetteFilter, "currentFilter", "pointC"));
        // the frame went through every pass: the cover thumbnail was read back from it
        assertFalse(model.shutterPressed);
        assertNotNull(model.thumbnail);
    }

    @Test
    public void stillCaptureIsFilteredAndReadBack() throws Exception {
        choose(FilterType._FILTER_no_filter);
        Bitmap[] result = new Bitmap[1];
        // The input is 300×400 with an identity matrix, and a callback stores the result.
        // onGlThread waits until the capture has run.
        renderer.captureBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), false, new Matrix(),
                bitmap -> result[0] = bitmap);
        onGlThread();
        assertEquals(300, result[0].getWidth());
        assertEquals(400, result[0].getHeight());

        // The front camera's mirror pass hands on a texture of its own (no filter: it is the
        // only pass).
        int[] mirrored = new int[1];
        // applyFilters makes GL calls, so it runs queued on the GL thread. 7 is only an input
        // texture id, and the result must be a different, non-zero id.
        renderer.queueEvent(() -> mirrored[0] = renderer.applyFilters(7, 300, 400));
        onGlThread();
        assertNotEquals(7, mirrored[0]);
        assertNotEquals(0, mirrored[0]);
    }

    private void choose(FilterType type) throws Exception {
        // Goes through the UI's filter click as a user would, then waits on the main loopers and
        // the GL thread so the renderer holds the new filter.
        presenter.getCameraUi().onFilterClicked(new FilterItem2(FilterItem2.CellType.Filter, type), false);
        idle();
        onGlThread();
    }

    private void onGlThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The GL thread runs queued events in order, so when this one counts down everything
        // queued earlier has run. The 20 s limit makes a stalled thread fail the test.
        renderer.queueEvent(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    private static void idle() {
        // Five passes over every looper, because idling one can post to another; work that
        // cross-posts for more than five rounds is left pending.
        for (int i = 0; i < 5; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    /** Follows a chain of fields, each looked up in the object's class or a superclass. */
    public static Object get(Object owner, String... names) throws Exception {
        // For example, (filterGroup, "mLut", "table") reads filterGroup.mLut and then that
        // object's table field. A name found in no class of the chain ends the superclass walk at
        // null and throws NullPointerException.
        for (String name : names) {
            Class<?> type = owner.getClass();
            Field field = null;
            while (field == null) {
                try {
                    field = type.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    type = type.getSuperclass();
                }
            }
            // setAccessible lets private fields be read.
            field.setAccessible(true);
            owner = field.get(owner);
        }
        return owner;
    }

    // One-step form of get, used to reach the activity's and fragment's private fields.
    private static Object field(Object owner, String name) throws Exception {
        return get(owner, name);
    }
}
