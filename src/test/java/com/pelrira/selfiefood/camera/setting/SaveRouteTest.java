/*
 * Checks the photo save-location setting end to end under Robolectric with a paused main looper.
 * The default route resolves to the camera folder. Picking a row in the route list stores it and
 * returns RESULT_OK, and reset restores the camera route and refreshes the shown path. A photo
 * taken after a pick lands in the picked directory. Each test first writes the route into the
 * shared AppSettings singleton, because that state outlives any one activity and every assertion
 * compares SaveRouteDirectory output with it.
 */
package com.pelrira.selfiefood.camera.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppSettings;
import unnamed.BackgroundWork;
import unnamed.CameraPresenter;
import unnamed.FakeMediaProvider;
import unnamed.RegionConfig;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.pelrira.selfiefood.camera.camera.ShadowCameraDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class SaveRouteTest {

    /**
     * Sends a down/up pair at the centre of child instead of calling performClick, so the tap goes
     * through the RecyclerView's touch handling as a finger would. Child coordinates are relative
     * to view: a row at top 100 with height 60 is hit at y 130. The up is stamped 50 ms after the
     * down so it reads as a short tap, and idling lets the posted click run before the caller
     * asserts.
     */
    private static void tap(View view, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void defaultRouteIsTheCameraFolder() {
        AppSettings.getInstance().setSaveRoute(SaveRouteType.DEFAULT);
        // DEFAULT has no folder of its own; the save directory it yields must equal the CAMERA
        // route's directory.
        assertEquals(SaveRouteDirectory.getRouteDirectory(SaveRouteType.CAMERA), SaveRouteDirectory.getSaveDirectory());
        assertTrue(SaveRouteDirectory.getSaveDirectory().endsWith("/DCIM/Camera"));
        // The assertion requires an unrecognised code such as 99 to map to CAMERA.
        assertEquals(SaveRouteType.CAMERA, SaveRouteType.fromCode(99));
    }

    @Test
    public void tappedRouteIsStoredAndResetRestoresTheDefault() {
        AppSettings.getInstance().setSaveRoute(SaveRouteType.CAMERA);
        SaveRouteActivity routeScreen = Robolectric.buildActivity(SaveRouteActivity.class).setup().get();
        // Confirm only records a start for a result, so the test checks that start and then builds
        // the list activity itself.
        routeScreen.findViewById(R.id.confirm_textview).performClick();
        assertEquals(SetSaveRouteActivity.class.getName(),
                shadowOf(routeScreen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        SetSaveRouteActivity list = Robolectric.buildActivity(SetSaveRouteActivity.class).setup().get();
        // Idling lets the RecyclerView lay out its rows; before that, getChildAt(1) has nothing to
        // return.
        ShadowLooper.idleMainLooper();
        assertTrue(list.adapter.getItemCount() >= 2);
        // The second row is expected to be FOODIE, and choosing it must store the route and set
        // the result to OK.
        tap(list.recyclerView, list.recyclerView.getChildAt(1));
        assertEquals(SaveRouteType.FOODIE, AppSettings.getInstance().getSaveRoute());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(SaveRouteDirectory.getRouteDirectory(SaveRouteType.FOODIE), SaveRouteDirectory.getSaveDirectory());

        // The first screen is still alive, so reset must update its location text in place to the
        // camera folder.
        routeScreen.findViewById(R.id.reset_textview).performClick();
        assertEquals(SaveRouteType.CAMERA, AppSettings.getInstance().getSaveRoute());
        assertEquals(SaveRouteDirectory.getRouteDirectory(SaveRouteType.CAMERA),
                ((TextView) routeScreen.findViewById(R.id.location_textview)).getText().toString());
    }

    /**
     * Drains every looper Robolectric knows, not only the main one, so preview work posted to
     * other loopers also runs.
     */
    private static void idleAll() {
        for (android.os.Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    /**
     * The route list is reached from settings only in China builds; this build is GLOBAL, so the
     * list is opened directly, then a photo saved from the camera lands in the chosen folder.
     */
    @Test
    public void photoTakenAfterAPickIsSavedInThatFolder() throws Exception {
        // The route list is opened directly because this test assumes a non-China build.
        assertEquals(false, RegionConfig.isChinaBuild);
        AppSettings.getInstance().setSaveRoute(SaveRouteType.CAMERA);
        SetSaveRouteActivity list = Robolectric.buildActivity(SetSaveRouteActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        tap(list.recyclerView, list.recyclerView.getChildAt(1));
        assertEquals(SaveRouteType.FOODIE, AppSettings.getInstance().getSaveRoute());

        // Registers one camera at id 0, grants camera and storage permissions, mounts external
        // storage with free space and installs a fake media provider, which together let the
        // capture path write a file.
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        // Clears the static camera handle so this activity opens a fresh camera rather than
        // reusing one left by an earlier test.
        unnamed.CameraControllerImpl.camera = null;
        com.pelrira.selfiefood.camera.camera.CameraActivity camera =
                Robolectric.buildActivity(com.pelrira.selfiefood.camera.camera.CameraActivity.class).setup().get();
        // The presenter is kept in a private field of the take fragment, so reflection is used to
        // reach it and start the preview before shooting.
        java.lang.reflect.Field field = com.pelrira.selfiefood.camera.camera.view.CameraTakeFragment.class.getDeclaredField("cameraController");
        field.setAccessible(true);
        CameraPresenter presenter = (CameraPresenter) field.get(camera.getFragmentManager().findFragmentById(R.id.camera_take_fragment));
        presenter.startPreview();
        idleAll();
        // shoot returns the saved file's path; a non-empty file whose parent is the FOODIE
        // directory shows the pick reached the camera.
        java.io.File saved = new java.io.File(com.pelrira.selfiefood.camera.camera.CameraScreen.shoot(camera));
        assertTrue(saved.length() > 0);
        assertEquals(SaveRouteDirectory.getRouteDirectory(SaveRouteType.FOODIE), saved.getParent());
    }
}
