/*
 * Opens a screen with back and front cameras before each test and drives the filter controls with
 * dispatched touches and clicks. Results are read from the presenter's CameraState,
 * FilterSettings, BlurSettings and the filter's own fields. Strength lives in fields of the
 * FilterType constants, alpha for the back camera and tintAmount for the front, and these are
 * static state shared by every test in the run; a test that changes one records it with its
 * starting values so restore can put them back. restore also resets the selected filter and the
 * camera, then runs pending loopers and drains BackgroundWork.
 */
package com.pelrira.selfiefood.camera.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.pelrira.selfiefood.camera.camera.CameraScreen.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.camera.view.CameraFilterInfoIndicator;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import unnamed.BackgroundWork;
import unnamed.BlurSettings;
import unnamed.CameraPresenter;
import unnamed.CameraStateHolder;
import unnamed.FilterItem2;
import unnamed.FilterSettings;
import unnamed.ShadowSleepingClock;

/**
 * Choosing a filter on the launcher's camera screen: a swipe on the preview, a tap in the filter
 * strip, its strength bar (kept apart for the back and the front camera) and the filter info pager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class, shadows = {ShadowCameraDevice.class, ShadowSleepingClock.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class FilterChoiceTest {
    private CameraScreen screen;
    private CameraActivity activity;
    private CameraPresenter presenter;
    private CameraState model;
    // The selection when the screen opened; restore selects it again.
    private FilterItem2 initial;
    // Set only by tests that change a strength; null tells restore there is nothing to put back.
    private FoodFilters.FilterType changed;
    private float backPower;
    private float frontPower;

    @Before
    public void openScreen() throws Exception {
        screen = new CameraScreen(true, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = screen.activity;
        presenter = screen.presenter;
        model = presenter.getCameraModel();
        initial = model.getCurrentItem();
    }

    @After
    public void restore() throws Exception {
        if (changed != null) {
            changed.alpha = backPower;
            changed.tintAmount = frontPower;
        }
        FilterSettings.getInstance().setSelectedFilter(initial);
        FilterSettings.getInstance().setCameraId(0);
        CameraStateHolder.cameraCount = 0;
        idle();
        // the settings writes queued on the app's serial executor finish before the next test
        BackgroundWork.drain();
    }

    // Down, a move to the midpoint, a move to the end, then up, all at y 200: swipe(preview, 240,
    // 20) passes through 130 to 20, right to left.
    private static void swipe(View view, float from, float to) {
        touch(view, MotionEvent.ACTION_DOWN, from);
        touch(view, MotionEvent.ACTION_MOVE, (from + to) / 2);
        touch(view, MotionEvent.ACTION_MOVE, to);
        touch(view, MotionEvent.ACTION_UP, to);
        idle();
    }

    /** Drags the strength bar to the given part of its width; returns the progress it lands on. */
    private static float drag(SeekBar bar, float part) {
        // The track lies between the paddings: width 400 with 20 on each side and part 0.3 gives x
        // = 20 + 0.3 * 360 = 128. The result is the bar's progress divided by 100.
        float x = bar.getPaddingLeft() + part * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, MotionEvent.ACTION_DOWN, x);
        touch(bar, MotionEvent.ACTION_MOVE, x);
        touch(bar, MotionEvent.ACTION_UP, x);
        idle();
        return bar.getProgress() / 100f;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 200f, 0);
        // Sent straight to the view, so its place in the window and anything drawn over it play no
        // part.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the strip's last filter cell, as its view holder binds it. */
    private void tapLastFilterInStrip() {
        tapFilterInStrip(-1);
    }

    /** Taps the filter cell at or before the position (counted from the end when negative). */
    private void tapFilterInStrip(int position) {
        RecyclerView strip = activity.findViewById(R.id.take_bottom_filter_list);
        RecyclerView.Adapter adapter = strip.getAdapter();
        // -1 becomes the last position, so 20 items give 19; the loop then steps back over cells
        // whose view type is not 0, the filter cell's type.
        position = position < 0 ? adapter.getItemCount() + position : position;
        while (adapter.getItemViewType(position) != 0) {
            position--;
        }
        // A fresh holder bound to the position stands in for the strip's child, so a cell that is
        // not laid out can be clicked as well.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(strip, 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.filter_item_view).performClick();
        idle();
    }

    @Test
    public void swipeOnThePreviewChoosesTheNextAndThePreviousFilter() {
        View preview = activity.findViewById(R.id.take_camera_preview_layout);
        // Right to left gives the next filter; the reverse swipe below gives the previous one,
        // which must be the initial filter again.
        swipe(preview, 240f, 20f);
        FilterItem2 next = model.getCurrentItem();
        assertNotEquals(initial.filter, next.filter);
        assertEquals(model.filterManager.nextItem(initial).filter, next.filter);
        // The choice is stored in FilterSettings and its name is shown on screen.
        assertEquals(next.filter, FilterSettings.getInstance().getSelectedFilter());
        String shown = ((android.widget.TextView) activity.findViewById(R.id.take_filter_name_text_view)).getText().toString();
        assertNotEquals("", shown);

        swipe(preview, 20f, 240f);
        assertEquals(initial.filter, model.getCurrentItem().filter);
    }

    @Test
    public void stripChoiceAndItsStrengthAreKeptPerCameraSide() {
        activity.findViewById(R.id.take_bottom_filter_btn).performClick();
        idle();
        tapLastFilterInStrip();
        FilterItem2 chosen = model.getCurrentItem();
        assertNotEquals(initial.filter, chosen.filter);
        // Saved before any drag, so restore puts the built-in strengths back.
        changed = chosen.filter;
        backPower = changed.alpha;
        frontPower = changed.tintAmount;

        // A second tap on the chosen filter opens its strength bar.
        tapLastFilterInStrip();
        SeekBar bar = activity.findViewById(R.id.take_filter_power);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getWidth() > 0);
        float back = drag(bar, 0.3f);
        assertTrue(back < 0.9f);
        // The dragged strength goes into alpha, the back camera's field, and into
        // BlurSettings.contrast, the value in use.
        assertEquals(back, changed.alpha, 0.001f);
        assertEquals(back, BlurSettings.contrast, 0.001f);

        activity.findViewById(R.id.take_switch_btn).performClick();
        idle();
        // On the front camera the value in use is the front strength, untouched so far.
        assertEquals(frontPower, BlurSettings.contrast, 0.001f);
        float front = drag(bar, 0.7f);
        assertNotEquals(back, front, 0.001f);
        assertEquals(front, changed.tintAmount, 0.001f);
        // A drag on the front camera changes tintAmount only; alpha keeps the back value.
        assertEquals(back, changed.alpha, 0.001f);

        activity.findViewById(R.id.take_switch_btn).performClick();
        idle();
        assertEquals(back, BlurSettings.contrast, 0.001f);
        // Switching back restores the back strength and keeps the very same item selected.
        assertSame(chosen, model.getCurrentItem());
    }

    @Test
    public void strengthSetOnAFilterSurvivesLeavingAndReopeningTheCamera() throws Exception {
        activity.findViewById(R.id.take_bottom_filter_btn).performClick();
        idle();
        // a filter early in the strip: leaving the camera stores every filter's strength after it
        tapFilterInStrip(4);
        changed = model.getCurrentItem().filter;
        backPower = changed.alpha;
        frontPower = changed.tintAmount;
        // The second tap on the same cell opens the strength bar.
        tapFilterInStrip(4);
        float back = drag((SeekBar) activity.findViewById(R.id.take_filter_power), 0.3f);
        // The drag must change the strength, or the check after reopening would pass on its own.
        assertNotEquals(backPower, back, 0.001f);

        // The first screen is taken to destroy, and the queued settings writes finish before the
        // new screen reads them.
        screen.controller.pause().stop().destroy();
        BackgroundWork.drain();
        // a camera opened in a new process starts from the built-in strength
        changed.alpha = backPower;
        new CameraScreen(true, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The new screen must load the stored strength back into alpha.
        assertEquals(back, changed.alpha, 0.001f);
    }

    @Test
    public void infoPagerPagesAndItsUseButtonChoosesTheFilter() throws Exception {
        presenter.getCameraUi().notifyFocusChanged();
        idle();
        View panel = activity.findViewById(R.id.take_filter_info_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewPager pager = activity.findViewById(R.id.filter_info_viewpager);
        pager.setCurrentItem(1);
        idle();
        // The indicator keeps its page in a private field, read here to check that it followed the
        // pager.
        Field index = CameraFilterInfoIndicator.class.getDeclaredField("currentIndex");
        index.setAccessible(true);
        assertEquals(1, index.get(activity.findViewById(R.id.filter_info_indicator)));

        activity.findViewById(R.id.filter_info_select_filter_btn).performClick();
        idle();
        // The use button on page 1 selects _FILTER_picnic_park_01 and closes the panel.
        assertEquals(FoodFilters.FilterType._FILTER_picnic_park_01, model.getCurrentItem().filter);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
