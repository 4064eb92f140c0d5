/*
 * Boots FoodApplication under Robolectric and checks that startup creates the event-log manager
 * and that NeloLog finishes initializing. Setup may finish after the application is created, so
 * the test idles the main looper in 20 ms steps, up to about five seconds. The default
 * uncaught-exception handler is saved when the test instance is built and restored afterwards,
 * because startup may install its own for every thread.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.linecorp.common.android.growthy.GrowthyManager;
import com.pelrira.selfiefood.camera.FoodApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The application's start brings up the event log (Growthy) and crash reporting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class)
public class AnalyticsStartTest {
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void appStartInitializesAnalyticsAndCrashReporting() throws Exception {
        assertNotNull(GrowthyManager.getInstance());
        for (int i = 0; i < 250 && !NeloLog.isInitialized(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(NeloLog.isInitialized());
        // Robolectric keeps statics between tests, so an earlier start may have put the handler in
        // place; NeloLog's own field says that the start's handler is there.
        assertNotNull(ReflectionHelpers.getStaticField(NeloLog.class, "crashHandler"));
    }
}
