package com.pelrira.selfiefood.camera.camera;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.CameraControllerImpl;
import unnamed.CameraPresenter;
import unnamed.CameraStateHolder;
import unnamed.FakeMediaProvider;

/**
 * The launcher's camera screen as this package's tests open it: the device stand-in's back camera
 * (and a front one if asked), storage and the media store in place, the preview started.
 */
final class CameraScreen {
    final CameraActivity activity;
    final CameraPresenter presenter;

    CameraScreen(boolean withFront, String... permissions) throws Exception {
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
        ShadowCameraDevice.picturesTaken = 0;
        CameraControllerImpl.camera = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1 GB free: video needs 300 MB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 500000, 250000, 250000);
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        Field field = activity.takeFragment.getClass().getDeclaredField("cameraController");
        field.setAccessible(true);
        presenter = (CameraPresenter) field.get(activity.takeFragment);
        idle();
        presenter.startPreview();
        idle();
    }

    static void idle() {
        for (int i = 0; i < 5; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }
}
