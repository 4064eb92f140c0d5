/*
 * Builds a fully started CameraActivity for the other tests and helps them capture. The
 * constructor registers the cameras, grants permissions, resets the static state the shadows and
 * the controller keep, mounts storage and a media provider, then sets up the activity and starts
 * the preview through the presenter it reads from the fragment. shoot prepares the preview
 * renderer's GL surface once, presses the take button and feeds frames until the camera model
 * records a saved path. idle is the shared way to run every looper's pending work.
 */
package com.pelrira.selfiefood.camera.camera;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.view.GLSurfaceRenderer;
import com.pelrira.selfiefood.camera.camera.view.PreviewView;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.BackgroundWork;
import unnamed.CameraControllerImpl;
import unnamed.CameraPresenter;
import unnamed.CameraStateHolder;
import unnamed.DeviceInfo;
import unnamed.DeviceInfoPrefs;
import unnamed.FakeMediaProvider;

/**
 * The launcher's camera screen as this package's tests open it: the device stand-in's back camera
 * (and a front one if asked), storage and the media store in place, the preview started.
 */
public final class CameraScreen {
    /**
     * Kept so a test can drive the activity's later lifecycle, such as pause, stop and destroy.
     */
    final ActivityController<CameraActivity> controller;
    public final CameraActivity activity;
    public final CameraPresenter presenter;

    public CameraScreen(boolean withFront, String... permissions) throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        if (withFront) {
            Camera.CameraInfo front = new Camera.CameraInfo();
            front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(1, front);
            CameraStateHolder.cameraCount = 0;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // Static fields outlive a test, so the picture counter and the controller's camera are
        // reset before each screen opens.
        ShadowCameraDevice.picturesTaken = 0;
        CameraControllerImpl.camera = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1 GB free: video needs 300 MB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 500000, 250000, 250000);
        // "media" is the media store's authority, so the app's media store queries and inserts
        // reach FakeMediaProvider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = controller.get();
        // Read by reflection from the fragment's own class; a field inherited from a superclass
        // would not be found.
        Field field = activity.takeFragment.getClass().getDeclaredField("cameraController");
        field.setAccessible(true);
        presenter = (CameraPresenter) field.get(activity.takeFragment);
        // The first idle finishes the work posted during set-up before startPreview; the second
        // runs what startPreview posts.
        idle();
        presenter.startPreview();
        idle();
    }

    /**
     * Presses the take button and waits for the saved photo's path: the capture goes through the
     * renderer's capture step on its GL thread (black frames here) to the save step.
     */
    public static String shoot(CameraActivity activity) throws Exception {
        return shoot(activity, () -> activity.findViewById(R.id.take_bottom_take_btn).performClick());
    }

    /** As shoot, with another way to take the photo. */
    public static String shoot(CameraActivity activity, Runnable press) throws Exception {
        GLSurfaceRenderer renderer = ((PreviewView) field(activity.takeFragment, "previewPanel")).getSurfaceView();
        // Only the first shot on a renderer prepares its surface; later shots find surfaceReady
        // set.
        if (!(boolean) field(renderer, "surfaceReady")) {
            int textureSize = DeviceInfoPrefs.getInstance().getMaxTextureSize();
            DeviceInfo.DeviceLevel level = DeviceInfoPrefs.getInstance().getDeviceLevel();
            // the renderers' static bound flag: a camera screen opened before leaves it set, and
            // this renderer's buffers are bound as it resumes
            Field bound = GLSurfaceRenderer.class.getDeclaredField("frameBuffersBound");
            bound.setAccessible(true);
            bound.set(null, false);
            renderer.surfaceCreated(renderer.getHolder());
            renderer.surfaceChanged(renderer.getHolder(), 0, 480, 640);
            renderer.onResume();
            CountDownLatch ready = new CountDownLatch(1);
            // The latch runs on the GL thread after everything queued before it, so reaching zero
            // shows that queue has been worked through.
            renderer.queueEvent(ready::countDown);
            // the camera's texture set-ups queued before the surface, each waiting up to 3 s for
            // one, go on without it
            for (int i = 0; i < 400 && !ready.await(50, TimeUnit.MILLISECONDS); i++) {
                ((CountDownLatch) field(renderer, "surfaceLatch")).countDown();
            }
            // the GL shadows report a texture size of 0, which makes the device LOW
            DeviceInfoPrefs.getInstance().setMaxTextureSize(textureSize);
            BackgroundWork.drain();
            // Written back after the drain, so the drained work cannot leave the level changed.
            DeviceInfoPrefs.getInstance().setDeviceLevel(level);
        }
        CameraState model = ((CameraPresenter) field(activity.takeFragment, "cameraController")).getCameraModel();
        // Cleared so the wait below reacts only to this capture's path.
        model.lastPath = null;
        press.run();
        // At most 100 rounds of about 50 ms, some 5 s in all: each signals a camera frame to the
        // renderer, gives the GL thread time and runs the loopers. With no path by then, null is
        // returned.
        for (int i = 0; i < 100 && model.lastPath == null; i++) {
            renderer.onFrameAvailable(null);
            Thread.sleep(50);
            idle();
        }
        // the save step's end (on the main thread) comes after the path is set
        BackgroundWork.drain();
        idle();
        return model.lastPath;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void idle() {
        // Five passes, because work run on one looper can post to another one that was already
        // idled in the same pass.
        for (int i = 0; i < 5; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }
}
