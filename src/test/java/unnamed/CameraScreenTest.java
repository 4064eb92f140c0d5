/*
 * Drives CameraActivity under Robolectric with a fake camera device and checks opening, preview
 * start, volume-key capture, flash, per-side filter strength and the self-timer. Each setup
 * registers one back camera, grants permissions, resets the static picture counter and camera
 * handle, fakes mounted storage with free space and a media provider, then reaches the fragment
 * and its presenter through private fields. Tests call startPreview themselves and pump every
 * looper with idle, because the looper mode is paused and nothing queued runs on its own.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.camera.CameraActivity;
import com.pelrira.selfiefood.camera.camera.CameraScreen;
import com.pelrira.selfiefood.camera.camera.ShadowCameraDevice;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.FlashMode;
import com.pelrira.selfiefood.camera.camera.model.TimerMode;
import com.pelrira.selfiefood.camera.camera.view.CameraTakeFragment;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The camera screen from the launcher: open and preview, the volume-key shot saved as a JPEG, and
 * the timer. The camera device is ShadowCameraDevice; the GL preview texture is not there, so the
 * test starts the preview the way CameraOpenTask does once the texture exists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class, shadows = {ShadowCameraDevice.class, ShadowSleepingClock.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class CameraScreenTest {
    private CameraActivity activity;
    private CameraPresenter presenter;
    private CameraTakeFragment fragment;

    @Before
    public void openScreen() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // Static state survives between tests in one JVM, so the counter and the camera handle are
        // reset before each activity is built.
        ShadowCameraDevice.picturesTaken = 0;
        CameraControllerImpl.camera = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Reports external storage as 100000 blocks with 50000 free and available, so the save
        // step finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // The device's media store takes the file path (_data), as it does for targetSdk 28.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // takeFragment and cameraController are private, so reflection reads them; renaming either
        // field breaks every test here.
        Field field = activity.getClass().getDeclaredField("takeFragment");
        field.setAccessible(true);
        fragment = (CameraTakeFragment) field.get(activity);
        Field presenterField = CameraTakeFragment.class.getDeclaredField("cameraController");
        presenterField.setAccessible(true);
        presenter = (CameraPresenter) presenterField.get(fragment);
        idle();
    }

    private static void idle() {
        // Five passes over all loopers also let work that one looper posts to another run; a
        // single pass could leave such tasks queued.
        for (int i = 0; i < 5; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    private void startPreview() {
        presenter.startPreview();
        idle();
        assertTrue(presenter.isPreviewReady());
    }

    @Test
    public void launcherOpensTheCameraAndStartsThePreview() {
        assertNotNull(CameraControllerImpl.camera);
        assertTrue(presenter.getCameraModel().cameraOpened);
        startPreview();
    }

    @Test
    public void aPreviewStartWhileThePreviewRunsStillAnswers() {
        startPreview();
        boolean[] answered = {false};
        // A second startPreview while the preview already runs must still invoke its callback, or
        // the assertion below fails.
        presenter.cameraController.startPreview(result -> answered[0] = true);
        idle();
        assertTrue(answered[0]);
    }

    @Test
    public void volumeKeyTakesAPictureThatIsSavedAsJpeg() throws Exception {
        startPreview();
        // shoot is given the volume-key handler as the trigger and returns the saved file's path
        // as a string.
        File saved = new File(CameraScreen.shoot(activity, () -> CameraTakeFragment.takeByVolumeKey(fragment)));
        assertEquals(1, ShadowCameraDevice.picturesTaken);
        assertTrue(saved.length() > 0);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            in.read(head);
        }
        // A JPEG file starts with the bytes FF D8.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        // The saved file's EXIF carries the model tag that the app writes.
        assertEquals("Foodie", new ExifInterface(saved.getPath()).getAttribute(ExifInterface.TAG_MODEL));
    }

    @Test
    public void flashCyclesBetweenOffAndTorch() {
        startPreview();
        CameraState model = presenter.getCameraModel();
        // Flash starts OFF, and toggleFlash alternates OFF, TORCH, OFF with no other mode in
        // between.
        assertEquals(FlashMode.OFF, model.getFlashMode());
        presenter.toggleFlash();
        idle();
        assertEquals(FlashMode.TORCH, model.getFlashMode());
        presenter.toggleFlash();
        idle();
        assertEquals(FlashMode.OFF, model.getFlashMode());
    }

    @Test
    public void filterStrengthIsKeptPerCameraSide() {
        CameraState model = presenter.getCameraModel();
        FilterItem2 item = model.getCurrentItem();
        float front = item.filter.tintAmount;
        float back = item.filter.alpha;
        // updateShader(true) copies tintAmount and updateShader(false) copies alpha into the
        // static BlurSettings.contrast; the distinct values 0.3 and 0.8 show which field each side
        // reads.
        item.filter.tintAmount = 0.3f;
        item.filter.alpha = 0.8f;
        model.updateShader(true);
        assertEquals(0.3f, BlurSettings.contrast, 0.0001f);
        model.updateShader(false);
        assertEquals(0.8f, BlurSettings.contrast, 0.0001f);
        // The original values are restored because the test changed the model's live filter item
        // in place.
        item.filter.tintAmount = front;
        item.filter.alpha = back;
    }

    @Test
    public void timerCountsDownBeforeTheShot() {
        startPreview();
        CameraState model = presenter.getCameraModel();
        model.setTimerMode(TimerMode.S_2);
        presenter.startCapture();
        // With S_2 the countdown starts at 2 and drops by one per second of main-looper time, 2,
        // 1, 0; only the third second delivers the picture.
        assertEquals(2, model.exposureIndex);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, model.exposureIndex);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, model.exposureIndex);
        assertEquals(0, ShadowCameraDevice.picturesTaken);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        idle();
        assertEquals(1, ShadowCameraDevice.picturesTaken);
        // Sets the timer back to OFF for whatever runs afterwards.
        model.setTimerMode(TimerMode.OFF);
    }
}
