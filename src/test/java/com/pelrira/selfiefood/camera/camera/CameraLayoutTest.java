/*
 * Lays out the camera screen with native graphics and a paused main looper, then checks the
 * controls by pressing them rather than by reading flags. openAndAgree builds the screen through
 * CameraScreen, checks the agreement controls and taps OK. assertReachable presses each control at
 * its centre through the window's decor view, so ordinary hit-testing picks the target and any
 * view drawn over it would take the press instead. tap sends a full down and up and runs the
 * loopers, so the click's effects land before the next check.
 */
package com.pelrira.selfiefood.camera.camera;

import static com.pelrira.selfiefood.camera.camera.CameraScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewConfiguration;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BackgroundWork;
import unnamed.CameraStateHolder;
import unnamed.SeasonManager;
import unnamed.ShadowSleepingClock;

/**
 * The camera screen through its real layouts on a screen: the agreement panel shows its links and
 * OK, and OK dismisses it; then each control is on screen, not 0 px high, and a tap at its centre
 * reaches it (no other view covers it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class, shadows = {ShadowCameraDevice.class, ShadowSleepingClock.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class CameraLayoutTest {
    private CameraActivity activity;

    // Static camera count and queued work are cleared after every test, so nothing carries into
    // the next one.
    @After
    public void restore() throws Exception {
        CameraStateHolder.cameraCount = 0;
        idle();
        BackgroundWork.drain();
    }

    @Test
    public void agreementShowsItsLinksAndOkOnTheSmallScreen() throws Exception {
        openAndAgree();
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void controlsAreOnScreenAndTakeTapsWhereTheyStand() throws Exception {
        openAndAgree();
        // Each control is pressed and then released by cancel, so checking it never makes it act.
        for (int id : new int[]{R.id.take_aspect_ratio_btn, R.id.take_switch_btn, R.id.take_more_btn,
                R.id.take_bottom_gallery_btn, R.id.take_bottom_ratio_btn, R.id.take_bottom_take_btn,
                R.id.take_bottom_filter_btn, R.id.take_bottom_setting_btn}) {
            assertReachable(id);
        }
        // Opens the more menu so its items are laid out; the second tap on the same button below
        // closes it again.
        tap(R.id.take_more_btn);
        for (int id : new int[]{R.id.take_more_flash, R.id.take_more_blur, R.id.take_more_timer, R.id.take_more_grid,
                R.id.take_more_settings}) {
            assertReachable(id);
        }
        tap(R.id.take_more_btn);
        // The filter button opens the strip; a second tap on a filter in it shows the strength bar
        // above the panel.
        tap(R.id.take_bottom_filter_btn);
        RecyclerView strip = activity.findViewById(R.id.take_bottom_filter_list);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Walks forward from child index 2 to the first laid-out child of view type 0, the type
        // the strip uses for a filter cell.
        int i = 2;
        while (strip.getChildViewHolder(strip.getChildAt(i)).getItemViewType() != 0) {
            i++;
        }
        View cell = strip.getChildAt(i);
        tap(cell);
        tap(cell);
        assertReachable(R.id.take_filter_power);
        // Both rectangles are in window coordinates, so this holds only when the strength bar ends
        // at or above the top edge of the bottom button row.
        assertTrue(bounds(activity.findViewById(R.id.take_filter_power)).bottom
                <= bounds(activity.findViewById(R.id.take_bottom_btn_layout)).top);
        // The take button must still take a press while the strength bar is shown.
        assertReachable(R.id.take_bottom_take_btn);
    }

    private void openAndAgree() throws Exception {
        activity = new CameraScreen(true, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).activity;
        View panel = activity.findViewById(R.id.take_agreement_ui_layout);
        Rect ui = bounds(panel);
        for (int id : new int[]{R.id.take_agreement_terms_of_use, R.id.take_agreement_privacy_policy, R.id.take_agreement_ok_btn}) {
            Rect r = bounds(activity.findViewById(id));
            // The message carries the id and both rectangles so a failure shows where the control
            // landed; each control needs a real height and must lie wholly inside the panel.
            assertTrue(id + " " + r + " in " + ui, r.height() > 0 && ui.contains(r));
            assertReachable(id);
        }
        tap(R.id.take_agreement_ok_btn);
        assertTrue(SeasonManager.getInstance().isAgreementAccepted());
        assertEquals(View.GONE, panel.getVisibility());
    }

    // Window coordinates of the view's box: a 100x50 view at (40, 600) gives Rect(40, 600, 140,
    // 650).
    private Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private void touch(int action, Rect r) {
        long now = SystemClock.uptimeMillis();
        // A one-pointer event at the exact centre, with equal down and event times, so every
        // action of one press lands on the same point.
        MotionEvent event = MotionEvent.obtain(now, now, action, r.exactCenterX(), r.exactCenterY(), 0);
        // Sent to the decor view, not to the target, so the window's own dispatch decides which
        // view gets it.
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Pressing the centre of the view through the window presses that view: it is on screen and nothing covers it. */
    private void assertReachable(int id) {
        View view = activity.findViewById(id);
        Rect r = bounds(view);
        View window = activity.getWindow().getDecorView();
        assertTrue(view + " " + r, view.isShown() && r.height() > 0 && r.width() > 0
                && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(r));
        touch(MotionEvent.ACTION_DOWN, r);
        // A view inside a scrolling container turns pressed only after the tap timeout, so the
        // paused looper is advanced by that long before the check.
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout(), TimeUnit.MILLISECONDS);
        assertTrue(view + " " + r + " is not reached", view.isPressed());
        touch(MotionEvent.ACTION_CANCEL, r);
    }

    private void tap(int id) {
        tap(activity.findViewById(id));
    }

    private void tap(View view) {
        Rect r = bounds(view);
        touch(MotionEvent.ACTION_DOWN, r);
        touch(MotionEvent.ACTION_UP, r);
        // One second of looper time lets delayed posts from the click run; idle then runs whatever
        // they posted on every looper.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        idle();
    }
}
