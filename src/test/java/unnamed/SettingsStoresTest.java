/*
 * Checks AppSettings, TooltipSettings and AppPrefs against the SharedPreferences files they write.
 * Each store gets the context before getInstance is used and keeps its values in nullable cached
 * fields, which the tests set to null to force a read from the store. Writes run on
 * BackgroundExecutor, so flushWrites queues a latch behind them before any file is read.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings stores write on the background executor and read back what they wrote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsStoresTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.setContext(app);
        TooltipSettings.setContext(app);
        AppPrefs.setContext(app);
    }

    /** Waits until every write queued before it has run. */
    static void flushWrites() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.execute(done::countDown);
        // Fails the test if the queue has not reached the latch within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void appSettingsPersistAndReadBack() throws Exception {
        AppSettings settings = AppSettings.getInstance();
        // With no cached or stored value, location info is expected to default to true.
        settings.locationInfo = null;
        assertTrue(settings.getLocationInfo());
        settings.setLocationInfo(false);
        settings.setSilentMode(true);
        flushWrites();
        // Each default passed to getBoolean is the opposite of the expected value, so a missing
        // key fails the check.
        assertFalse(prefs("preference_setting").getBoolean("saveLocationInfo", true));
        assertTrue(prefs("preference_setting").getBoolean("silentMode2", false));

        // Dropping the cached values makes the getters read the store again.
        settings.locationInfo = null;
        settings.silentMode = null;
        assertFalse(settings.getLocationInfo());
        assertTrue(settings.getSilentMode());
    }

    @Test
    public void tooltipTurnsOffOnTheThirdUseAndStaysOff() throws Exception {
        TooltipSettings tooltip = TooltipSettings.getInstance();
        // Starting from a count of 1, the first two uses leave the tip unset and the third sets it
        // to false.
        tooltip.usageCount = 1;
        tooltip.cameraTakeVideoLongPressTip = null;
        tooltip.countUsage();
        tooltip.countUsage();
        assertNull(tooltip.cameraTakeVideoLongPressTip);
        tooltip.countUsage();
        flushWrites();
        assertFalse(tooltip.cameraTakeVideoLongPressTip);
        assertFalse(prefs("preference_tooltip").getBoolean("cameraTakeVideoLongPress", true));
    }

    @Test
    public void shortcutIsRequestedOnlyUntilCleared() {
        // Nothing is stored yet, so the shortcut counts as requested.
        assertTrue(AppPrefs.getInstance().isShortcutRequested());
        AppPrefs.getInstance().setShortcutRequested(false);
        assertFalse(AppPrefs.getInstance().isShortcutRequested());
        assertFalse(prefs("preference_app").getBoolean("shortcutRequested", true));
    }
}
