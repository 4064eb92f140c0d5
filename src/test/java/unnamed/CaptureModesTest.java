/*
 * Covers two capture paths of CameraActivity under Robolectric. In the first, a launch by
 * IMAGE_CAPTURE intent writes the photo to the caller's Uri and finishes with RESULT_OK. In the
 * second, silent mode, the photo comes from preview frames fed through the fake camera instead of
 * takePicture. Setup registers one back camera, grants camera and storage permissions, resets
 * static counters and storage, and installs a fake media provider; each test then builds its own
 * activity. Private fragment and presenter fields are read by reflection, and idle pumps every
 * looper because the looper mode is paused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.camera.CameraActivity;
import com.pelrira.selfiefood.camera.camera.CameraScreen;
import com.pelrira.selfiefood.camera.camera.ShadowCameraDevice;
import com.pelrira.selfiefood.camera.camera.ShadowYuvImageJpeg;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.view.CameraTakeFragment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The camera started by another app for IMAGE_CAPTURE hands the photo back to it, and the silent
 * shutter takes a preview frame instead of takePicture. The GL filter step is not here: the
 * filtered picture goes on to the save step as in CameraScreenTest. The frame's NV21 to JPEG step
 * (YuvImage's native encoder) is ShadowYuvImageJpeg.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class, shadows = {ShadowCameraDevice.class, ShadowYuvImageJpeg.class, ShadowSleepingClock.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class CaptureModesTest {

    @Before
    public void device() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Application app = RuntimeEnvironment.getApplication();
        // RECORD_AUDIO is not granted; none of these tests records video.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowCameraDevice.picturesTaken = 0;
        CameraControllerImpl.camera = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
    }

    @After
    public void soundOn() {
        // Silent mode lives in a singleton setting, so it is switched off after each test to keep
        // later tests on the normal shutter.
        AppSettings.getInstance().setSilentMode(false);
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    private static CameraPresenter presenter(CameraTakeFragment fragment) throws Exception {
        Field field = CameraTakeFragment.class.getDeclaredField("cameraController");
        field.setAccessible(true);
        return (CameraPresenter) field.get(fragment);
    }

    private static CameraTakeFragment fragment(CameraActivity activity) throws Exception {
        Field field = CameraActivity.class.getDeclaredField("takeFragment");
        field.setAccessible(true);
        return (CameraTakeFragment) field.get(activity);
    }

    @Test
    public void imageCaptureIntentGetsThePhotoBack() throws Exception {
        Uri output = Uri.parse("content://com.example.caller.files/photo.jpg");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Anything written to this Uri through the shadow content resolver lands in written, which
        // is how the test sees the bytes handed back to the caller.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(output, written);
        Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, request).setup().get();
        CameraTakeFragment fragment = fragment(activity);
        CameraPresenter presenter = presenter(fragment);
        idle();
        // The IMAGE_CAPTURE launch makes the model record another app as the source.
        assertEquals(CameraState.LaunchSource.OTHER_APP_FOR_CAPTURE, presenter.getCameraModel().launchSource);
        presenter.startPreview();
        idle();

        CameraScreen.shoot(activity);
        // After the shot the activity finishes with RESULT_OK and returns the same Uri as its
        // data.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(output, shadowOf(activity).getResultIntent().getData());
        byte[] jpeg = written.toByteArray();
        // The bytes written to the caller's stream begin with the JPEG start marker FF D8.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void silentShutterTakesAPreviewFrame() throws Exception {
        CameraState model = shootSilently();
        // No takePicture call reached the fake device, so the photo came from preview frames.
        assertEquals(0, ShadowCameraDevice.picturesTaken);
        // onPictureTaken made the thumbnail from the decoded frame before the GL filter step.
        assertNotNull(model.thumbnail);
    }

    @Test
    public void aSilentShotOnALowEndDeviceWithIdentityRotationIsTaken() throws Exception {
        // A low-end device rotates the decoded frame itself; the back sensor's orientation 0 makes
        // that rotation the identity.
        DeviceInfo.DeviceLevel level = DeviceInfoPrefs.getInstance().getDeviceLevel();
        // The previous level is restored in finally, so a failed assertion does not leave later
        // tests on a low-end device.
        DeviceInfoPrefs.getInstance().setDeviceLevel(DeviceInfo.DeviceLevel.LOW);
        try {
            assertNotNull("frame dropped", shootSilently().thumbnail);
        } finally {
            DeviceInfoPrefs.getInstance().setDeviceLevel(level);
        }
    }

    private CameraState shootSilently() throws Exception {
        AppSettings.getInstance().setSilentMode(true);
        // This static flag is set before the activity is built, so it is in effect from the start.
        CameraDisplayHelper.canDisableShutterSound = false;
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        CameraPresenter presenter = presenter(fragment(activity));
        CameraState model = presenter.getCameraModel();
        idle();
        presenter.startPreview();
        idle();

        presenter.startCapture();
        idle();
        // The camera delivers preview frames (NV21); the first ones are skipped, the fourth is the
        // photo.
        Camera.Size size = CameraControllerImpl.camera.getParameters().getPreviewSize();
        // NV21 uses 12 bits per pixel, a full-size luma plane plus a half-size interleaved chroma
        // plane; for example, a 640x480 preview needs 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Filling every byte with the same value gives a uniform frame.
        java.util.Arrays.fill(frame, (byte) 0x80);
        ShadowCamera camera = Shadow.extract(CameraControllerImpl.camera);
        // Cleared so the polling below only ends on a thumbnail made from these frames.
        model.thumbnail = null;
        model.setDeviceOrientation(90);
        // The <= bound runs frameThreshold + 1 times, idling after each frame so every callback is
        // handled before the next one arrives.
        for (int i = 0; i <= PreviewCallbackHandler.frameThreshold; i++) {
            camera.invokePreviewCallback(frame);
            idle();
        }
        // Runs up to 100 rounds. Each round waits at most 5 s for an empty task on the handler's
        // executor, sleeps 50 ms and pumps the loopers, so background work and its main-thread
        // follow-up get a chance to finish. The loop stops as soon as a thumbnail appears.
        for (int i = 0; i < 100 && model.thumbnail == null; i++) {
            PreviewCallbackHandler.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
            Thread.sleep(50);
            idle();
        }
        return model;
    }
}
