/*
 * Drives the capture controls of the camera screen that CameraScreen opens. Clicks, long presses
 * and raw touch events go to the views, and idle() runs what they posted on the paused loopers.
 * Results are read from the presenter's CameraState, the video recorder's status and
 * ShadowCameraDevice's picture count. Photo tests shoot through CameraScreen.shoot and check the
 * saved file. Tests that change the device level or aspect ratio restore the old value in finally.
 */
package com.pelrira.selfiefood.camera.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.pelrira.selfiefood.camera.camera.CameraScreen.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraMode;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.GridRatio;
import com.pelrira.selfiefood.camera.camera.record.model.RecordStatus;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import replacement.ReplacementServer;

import unnamed.BackgroundWork;
import unnamed.CameraPresenter;
import unnamed.DeviceInfo;
import unnamed.DeviceInfoPrefs;
import unnamed.EventLogger;
import unnamed.FilterSettings;
import unnamed.ShadowSleepingClock;
import unnamed.VideoRecorder;

/**
 * The bottom panel's capture controls on the launcher's camera screen: the take button's click,
 * its hold-to-record long press, the photo/video mode swipe and the filter strip button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class, shadows = {ShadowCameraDevice.class, ShadowSleepingClock.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class TakeControlsTest {
    private CameraActivity activity;
    private CameraPresenter presenter;
    // All three are reassigned before every test, so each test uses the presenter and model of its
    // own screen.
    private CameraState model;

    @Before
    public void openScreen() throws Exception {
        CameraScreen screen = new CameraScreen(false, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        activity = screen.activity;
        presenter = screen.presenter;
        model = presenter.getCameraModel();
    }

    // Builds a one-pointer event at height 10 whose down and event times are both now, so only x
    // differs between calls. The event is recycled once dispatched and must not be kept.
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private RecordStatus recordStatus() throws Exception {
        // The recorder is private to the presenter, so it is read by reflection; renaming the
        // field makes this throw NoSuchFieldException.
        Field field = CameraPresenter.class.getDeclaredField("videoRecorder");
        field.setAccessible(true);
        return ((VideoRecorder) field.get(presenter)).getVideoModel().getRecordStatus();
    }

    @Test
    public void takeButtonClickTakesAPhoto() {
        View takeButton = activity.findViewById(R.id.take_bottom_take_btn);
        assertTrue(takeButton.isEnabled());
        takeButton.performClick();
        // With the looper paused, work posted by the click runs only here, before the picture
        // count is read. Asserting 1 requires the counter to start at zero.
        idle();
        assertEquals(1, ShadowCameraDevice.picturesTaken);
    }

    @Test
    public void aSavedPhotoSendsItsSaveEventToTheAnalyticsServer() throws Exception {
        // The server is stopped in finally, whether or not the save event arrived.
        ReplacementServer server = new ReplacementServer().growthy().start();
        try {
            assertTrue(new File(CameraScreen.shoot(activity)).length() > 0);
            EventLogger.close();
            boolean sent = false;
            // Polls at most 50 times at 100 ms, about 5 s, and stops early once a POST to
            // /growthy/events carries the save label. A single check could come before the event
            // is sent.
            for (int i = 0; i < 50 && !sent; i++) {
                Thread.sleep(100);
                sent = server.requests("POST", "/growthy/events").stream().anyMatch(r -> r.body.contains("\"label\":\"save\""));
            }
            assertTrue(sent);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aShotWithIdentityRotationIsSavedAndTheNextShotWorks() throws Exception {
        // A low-end device rotates the decoded picture itself; the back sensor's orientation 0
        // makes that rotation the identity.
        DeviceInfo.DeviceLevel level = DeviceInfoPrefs.getInstance().getDeviceLevel();
        // The previous level is saved first and restored in finally, so later tests keep the
        // device level they started with.
        DeviceInfoPrefs.getInstance().setDeviceLevel(DeviceInfo.DeviceLevel.LOW);
        try {
            assertTrue(new File(CameraScreen.shoot(activity)).length() > 0);
            assertTrue(new File(CameraScreen.shoot(activity)).length() > 0);
            // Both shots are counted, so the first left the camera able to take the second.
            assertEquals(2, ShadowCameraDevice.picturesTaken);
        } finally {
            DeviceInfoPrefs.getInstance().setDeviceLevel(level);
            BackgroundWork.drain();
        }
    }

    @Test
    public void aOneToOneShotOnALowEndTypeCScreenIsSavedSquare() throws Exception {
        // The low-end one-to-one crop on a TYPE_C preview (the test screen's) works on the rotated
        // picture.
        assertEquals(CameraMode.TYPE_C, CameraMode.detectPreviewType());
        DeviceInfo.DeviceLevel level = DeviceInfoPrefs.getInstance().getDeviceLevel();
        GridRatio ratio = FilterSettings.getInstance().getAspectRatio();
        DeviceInfoPrefs.getInstance().setDeviceLevel(DeviceInfo.DeviceLevel.LOW);
        presenter.setAspectRatio(GridRatio.ONE_TO_ONE);
        try {
            String path = CameraScreen.shoot(activity);
            assertTrue("no photo saved", path != null && new File(path).length() > 0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only the header is read: decodeFile returns no bitmap but
            // fills outWidth and outHeight, which is enough to check that the crop is square.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            assertEquals(options.outWidth, options.outHeight);
        } finally {
            DeviceInfoPrefs.getInstance().setDeviceLevel(level);
            FilterSettings.getInstance().setAspectRatio(ratio);
            BackgroundWork.drain();
        }
    }

    @Test
    public void holdingTheTakeButtonRecordsAndAQuickReleaseDropsTheClip() throws Exception {
        View takeButton = activity.findViewById(R.id.take_bottom_take_btn);
        // performLongClick returns true only when the long click is consumed. In photo mode it
        // starts recording while the capture mode stays PHOTO.
        assertTrue(takeButton.performLongClick());
        assertTrue(model.recording);
        assertEquals(RecordStatus.START, recordStatus());
        assertEquals(CameraState.RecordMode.PHOTO, model.captureMode.getValue());

        // Released at once: a clip of 500 ms or less is cancelled, not saved.
        touch(takeButton, MotionEvent.ACTION_UP, 10f);
        idle();
        assertFalse(model.recording);
        assertEquals(RecordStatus.CANCEL, recordStatus());
        assertEquals(0, ShadowCameraDevice.picturesTaken);
    }

    @Test
    public void longPressInVideoModeIsLeftToTheClick() {
        model.captureMode.setValue(CameraState.RecordMode.VIDEO);
        // In video mode the long press is not consumed and no recording starts.
        assertFalse(activity.findViewById(R.id.take_bottom_take_btn).performLongClick());
        assertFalse(model.recording);
    }

    @Test
    public void modeSwipeTurnsTheTakeButtonIntoStartAndStop() throws Exception {
        View modeButton = activity.findViewById(R.id.take_bottom_mode_btn);
        View takeButton = activity.findViewById(R.id.take_bottom_take_btn);
        // A DOWN at x 300 and a MOVE to x 0, with no UP, is a leftward swipe that switches to
        // VIDEO. The reverse swipe below returns to PHOTO and reads as PHOTO without an idle.
        touch(modeButton, MotionEvent.ACTION_DOWN, 300f);
        touch(modeButton, MotionEvent.ACTION_MOVE, 0f);
        idle();
        assertEquals(CameraState.RecordMode.VIDEO, model.captureMode.getValue());

        // In video mode the first click starts recording and the second stops it; neither takes a
        // picture.
        takeButton.performClick();
        assertTrue(model.recording);
        assertEquals(RecordStatus.START, recordStatus());
        takeButton.performClick();
        idle();
        assertFalse(model.recording);
        assertEquals(0, ShadowCameraDevice.picturesTaken);

        touch(modeButton, MotionEvent.ACTION_DOWN, 0f);
        touch(modeButton, MotionEvent.ACTION_MOVE, 300f);
        assertEquals(CameraState.RecordMode.PHOTO, model.captureMode.getValue());
    }

    @Test
    public void filterButtonShowsAndHidesTheFilterStrip() {
        View filterButton = activity.findViewById(R.id.take_bottom_filter_btn);
        View strip = activity.findViewById(R.id.take_bottom_filter_list);
        // The strip's shown state is read from isHdrEnabled. Each click flips it, and the strip is
        // VISIBLE when the flag becomes true and GONE when it becomes false.
        boolean shown = model.isHdrEnabled();
        filterButton.performClick();
        idle();
        assertEquals(!shown, model.isHdrEnabled());
        assertEquals(shown ? View.GONE : View.VISIBLE, strip.getVisibility());
        assertTrue(((android.support.v7.widget.RecyclerView) strip).getAdapter().getItemCount() > 0);
    }
}
