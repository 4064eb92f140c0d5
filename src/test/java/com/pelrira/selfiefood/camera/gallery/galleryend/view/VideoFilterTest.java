/*
 * Drives a VideoEndEditLayout through the calls a device would make: measure and layout at 480 x
 * 640, resume, surface creation and change, then a filter choice and a frame. BlurSettings statics
 * carry the edit values: contrast ends up as the table's intensity, and offsetY as the exposure
 * value. onGlThread waits until the renderer's GL thread has run everything queued before it. Only
 * then does the test read private state through PreviewFilterTest.get.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import static com.pelrira.selfiefood.camera.camera.view.PreviewFilterTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters.FilterType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.BlurSettings;

/**
 * The colour filter on a gallery video being edited: the editor's filter choice reaches the video
 * renderer's filter group (the back-camera table), and the next frame draws it with the edit
 * controls' strength and brightness. The renderer runs its GL thread tasks on Robolectric's
 * GLES20/EGL14 shadows; the test plays the device's part of giving it a surface and a frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoFilterTest {
    /**
     * Kept as a field so teardown can pause it and drain its renderer.
     */
    private VideoEndEditLayout layout;

    @After
    public void close() throws Exception {
        // Draining the GL thread after pausing lets any work the pause queued finish before the
        // next test starts.
        layout.onPause();
        onGlThread(layout.renderer);
        // BlurSettings values are static, so resetting them here keeps this test's 0.25 and 0.6
        // from reaching later tests.
        BlurSettings.offsetY = 0f;
        BlurSettings.contrast = 1f;
    }

    @Test
    public void chosenFilterReachesTheVideoFrame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the renderers' bound flag is static: one left open before starts this one unbound
        GLVideoSurfaceRenderer.framebufferBound = false;
        layout = new VideoEndEditLayout(activity);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 640);
        GLVideoSurfaceRenderer renderer = layout.renderer;
        layout.onResume();
        // No real surface is created here, so the test calls the holder callbacks itself, at the
        // same 480 x 640 as the layout.
        renderer.surfaceCreated(renderer.getHolder());
        renderer.surfaceChanged(renderer.getHolder(), 0, 480, 640);
        renderer.setDrawRotation(0);
        FilterType type = FilterType._FILTER_default_01;
        layout.setFilter(activity, type);
        BlurSettings.offsetY = 0.25f;
        BlurSettings.contrast = 0.6f;
        // Signals a frame with no SurfaceTexture; waiting on the GL thread afterwards means the
        // assertions see the state after that frame.
        renderer.onFrameAvailable(null);
        onGlThread(renderer);

        assertTrue(renderer.cameraInputSizeUpdated);
        assertSame(type, renderer.filterType);
        // get follows private fields by name: filterGroup, then mLut, then table.
        Bitmap table = (Bitmap) get(renderer.filterGroup, "mLut", "table");
        // sameAs compares pixels, so the renderer holds the back-camera (front = false) table for
        // the chosen type.
        assertTrue(table.sameAs((Bitmap) get(FoodFilters.createFilterForType(activity, type, false), "mLut", "table")));
        assertEquals(0.6f, (float) get(renderer.filterGroup, "mLut", "intensity"), 0f);
        assertEquals(0.25f, (float) get(renderer, "exposureFilter", "exposureFilter", "value"), 0f);
        // the frame reached the filter group: its table was uploaded at its first draw
        assertNotEquals(-1, get(renderer.filterGroup, "mLut", "tableTexture"));
    }

    /**
     * Since queued events run in order, the latch counts down only after earlier tasks; waiting up
     * to 20 seconds turns a stuck GL thread into a failure.
     */
    static void onGlThread(android.opengl.GLSurfaceView view) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }
}
