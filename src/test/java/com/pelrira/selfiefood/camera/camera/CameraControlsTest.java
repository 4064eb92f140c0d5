/*
 * Opens the camera screen with the shadowed camera device before each test, then works its
 * controls through real views: clicks, dispatched touch events and the seek bar's listener.
 * Results are read back from the shadow camera's Parameters, the presenter's CameraState model,
 * view visibility and the settings singletons. The looper is paused, so each action is followed by
 * idle() before it is checked. restore() puts the settings and static fields back to their
 * defaults so the tests stay independent.
 */
package com.pelrira.selfiefood.camera.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.pelrira.selfiefood.camera.camera.CameraScreen.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.GridRatio;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import com.pelrira.selfiefood.camera.gallery.GalleryActivity;
import com.pelrira.selfiefood.camera.setting.SettingActivity;

import unnamed.BackgroundWork;
import unnamed.AppSettings;
import unnamed.BlurMode;
import unnamed.BlurSettings;
import unnamed.CameraControllerImpl;
import unnamed.CameraPresenter;
import unnamed.CameraStateHolder;
import unnamed.FilterSettings;
import unnamed.ShadowSleepingClock;

/**
 * The camera controls of the launcher's camera screen, each through its own view: switch camera
 * (button, double tap), aspect ratio, flash, grid, zoom (pinch, seek bar, buttons), tap to focus,
 * brightness and blur.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class, shadows = {ShadowCameraDevice.class, ShadowSleepingClock.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class CameraControlsTest {
    private CameraActivity activity;
    private CameraPresenter presenter;
    private CameraState model;

    @Before
    public void openScreen() throws Exception {
        // CameraScreen is given true plus the camera, storage and audio permissions. The activity
        // and presenter it builds are what each test's steps act on.
        CameraScreen screen = new CameraScreen(true, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        activity = screen.activity;
        presenter = screen.presenter;
        model = presenter.getCameraModel();
    }

    @After
    public void restore() throws Exception {
        // These are the values the tests start from: camera id 0, TREE_TO_FOUR, blur OFF, grid
        // off, and zero for both the camera count and the blur offset.
        FilterSettings.getInstance().setCameraId(0);
        FilterSettings.getInstance().setAspectRatio(GridRatio.TREE_TO_FOUR);
        FilterSettings.getInstance().setBlurType(BlurMode.OFF);
        AppSettings.getInstance().setCameraGrid(false);
        CameraStateHolder.cameraCount = 0;
        BlurSettings.offsetY = 0f;
        idle();
        // the settings writes queued on the app's serial executor finish before the next test
        BackgroundWork.drain();
    }

    private static Camera.Parameters parameters() {
        // Reads the current Parameters of the camera that the controller keeps in its static
        // field.
        return CameraControllerImpl.camera.getParameters();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the event has a single pointer at (x, y) with
        // no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Obtained events come from a pool, so each one is recycled after dispatch.
        event.recycle();
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void switchCameraByButtonAndDoubleTapAndToggleTheAspectRatio() {
        activity.findViewById(R.id.take_switch_btn).performClick();
        idle();
        assertTrue(presenter.isFrontCamera());
        View preview = activity.findViewById(R.id.take_camera_preview_layout);
        // Two taps at the same point, with no clock advance between them, count as a double tap
        // and switch away from the front camera.
        tap(preview, 100, 200);
        tap(preview, 100, 200);
        idle();
        assertFalse(presenter.isFrontCamera());

        View ratio = activity.findViewById(R.id.take_aspect_ratio_btn);
        // Each click flips the ratio: TREE_TO_FOUR goes to ONE_TO_ONE, which shows the top hide
        // region, and the next click goes back.
        ratio.performClick();
        idle();
        assertEquals(GridRatio.ONE_TO_ONE, model.getGridRatio());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.one_to_one_hide_region_top).getVisibility());
        ratio.performClick();
        idle();
        assertEquals(GridRatio.TREE_TO_FOUR, model.getGridRatio());
    }

    @Test
    public void morePanelTurnsOnTheTorchTheGridAndTheCircleBlur() {
        activity.findViewById(R.id.take_more_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.take_top_more_layout).getVisibility());
        // Three clicks happen before one idle, so each toggle is checked only after all the queued
        // work has run.
        activity.findViewById(R.id.take_more_flash).performClick();
        activity.findViewById(R.id.take_more_grid).performClick();
        activity.findViewById(R.id.take_more_blur).performClick();
        idle();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, parameters().getFlashMode());
        // The expected label colour ffffffff is opaque white. After switching off, 7fffffff is the
        // same white at about half alpha.
        assertEquals(R.drawable.more_flash_on + " ffffffff", flashShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.take_grid_guide_view).getVisibility());
        assertEquals(BlurMode.CIRCLE, BlurSettings.blurParam.mode);
        assertEquals(BlurMode.CIRCLE, FilterSettings.getInstance().getBlurType());
        // The bottom panel keeps its buttons (no recording look).
        assertEquals(View.VISIBLE, activity.findViewById(R.id.take_bottom_gallery_btn).getVisibility());
        // Flash and blur go back to off; the grid button hides the guide again.
        activity.findViewById(R.id.take_more_flash).performClick();
        activity.findViewById(R.id.take_more_blur).performClick();
        activity.findViewById(R.id.take_more_grid).performClick();
        idle();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters().getFlashMode());
        assertEquals(R.drawable.more_flash_off + " 7fffffff", flashShown());
        assertEquals(BlurMode.OFF, BlurSettings.blurParam.mode);
        assertEquals(View.GONE, activity.findViewById(R.id.take_grid_guide_view).getVisibility());
    }

    /** The flash icon's drawable and its label's colour, as the more panel shows them. */
    private String flashShown() {
        ImageView icon = activity.findViewById(R.id.take_more_flash_image);
        TextView label = activity.findViewById(R.id.take_more_flash_text);
        // Joins the drawable's source resource id and the hex ARGB text colour into one string, so
        // a single assert checks both.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() + " " + Integer.toHexString(label.getCurrentTextColor());
    }

    @Test
    public void zoomByButtonsSeekBarAndPinch() {
        activity.findViewById(R.id.take_camera_zoom_up).performClick();
        idle();
        // One zoom-up click is expected to give zoom level 1.
        assertEquals(1, parameters().getZoom());
        SeekBar bar = activity.findViewById(R.id.take_camera_zoom_seekbar);
        assertEquals(10, bar.getMax());
        // The listener is called directly with fromUser true, the way a drag to 7 would report it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 7, true);
        idle();
        assertEquals(7, parameters().getZoom());
        activity.findViewById(R.id.take_camera_zoom_down).performClick();
        idle();
        // Zoom-down steps back by one from the bar's 7.
        assertEquals(6, parameters().getZoom());

        // Two fingers spread apart zoom in, up to the camera's maximum.
        View preview = activity.findViewById(R.id.take_camera_preview_layout);
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The first pointer keeps id 0, and the second gets id 1.
        ids[1].id = 1;
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        a.x = 100;
        a.y = 200;
        b.x = 110;
        b.y = 200;
        long now = SystemClock.uptimeMillis();
        touch(preview, MotionEvent.ACTION_DOWN, 100, 200);
        // The action code carries pointer index 1 in its index bits, which marks the second finger
        // as the one going down.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1f, 1f, 0, 0, 0, 0));
        // Moving the second finger from x 110 to 300 widens the gap from 10 to 200 pixels, and the
        // test expects this to drive zoom to the maximum of 10.
        b.x = 300;
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                2, ids, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1f, 1f, 0, 0, 0, 0));
        idle();
        assertEquals(10, parameters().getZoom());
        // The zoom-up button stops at the camera's maximum.
        activity.findViewById(R.id.take_camera_zoom_up).performClick();
        idle();
        assertEquals(10, (int) model.exposureValue.getValue());
    }

    @Test
    public void tapFocusesThereAndTheBrightnessBarSetsTheExposureOffset() {
        // Before any tap, the camera focuses continuously.
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, parameters().getFocusMode());
        View preview = activity.findViewById(R.id.take_camera_preview_layout);
        tap(preview, 100, 200);
        // Advancing the paused clock 400 ms, past the platform's default 300 ms double-tap
        // timeout, lets the single tap be handled as one before idle().
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        idle();
        assertEquals(CameraState.FocusStatus.FOCUSING, model.focusState);
        // The marker stands at the tapped point and the camera focuses on that area (view x is
        // the area's y, view y its -x).
        View marker = activity.findViewById(R.id.take_camera_focus_image_view);
        android.widget.RelativeLayout.LayoutParams at = (android.widget.RelativeLayout.LayoutParams) marker.getLayoutParams();
        assertEquals(View.VISIBLE, marker.getVisibility());
        // The marker's top-left corner is offset by half its size, so its centre sits on (100,
        // 200).
        assertEquals(100 - at.width / 2, at.leftMargin);
        assertEquals(200 - at.height / 2, at.topMargin);
        Rect area = parameters().getFocusAreas().get(0).rect;
        // By the mapping above, view x 100 gives a positive area y and view y 200 gives a negative
        // area x.
        assertTrue(area.centerX() < 0 && area.centerY() > 0);
        ShadowCamera camera = Shadow.extract(CameraControllerImpl.camera);
        // The shadow fires the app's autofocus callback with success, as the hardware would.
        camera.invokeAutoFocusCallback(true, CameraControllerImpl.camera);
        idle();
        assertEquals(CameraState.FocusStatus.FOCUS_SUCCESS, model.focusState);
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.take_filter_info_layout).getVisibility());

        // The brightness bar comes up for 2 s when a recording stops, as the app calls it.
        View bar = activity.findViewById(R.id.take_camera_brightness_seekbar);
        presenter.getCameraUi().notifyRecordingStopped();
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Three seconds on the paused clock is past the 2 s display time, so the bar is hidden
        // again.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        presenter.getCameraUi().notifyRecordingStopped();
        idle();
        // A touch a quarter of the way down the bar is expected to set both the blur offset and
        // the model's blur amount to about 0.5, within 0.05.
        touch(bar, MotionEvent.ACTION_DOWN, 10, bar.getHeight() / 4f);
        touch(bar, MotionEvent.ACTION_UP, 10, bar.getHeight() / 4f);
        idle();
        assertEquals(0.5f, BlurSettings.offsetY, 0.05f);
        assertEquals(0.5f, model.blurAmount, 0.05f);
    }

    @Test
    public void galleryAndSettingsOpenFromTheCamera() {
        activity.findViewById(R.id.take_bottom_gallery_btn).performClick();
        // getNextStartedActivity removes the recorded intent as it returns it, so each assert sees
        // only the launch caused by its own click.
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.take_more_btn).performClick();
        // Settings opens both from the more panel and from the bottom bar button.
        activity.findViewById(R.id.take_more_settings).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.take_bottom_setting_btn).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
