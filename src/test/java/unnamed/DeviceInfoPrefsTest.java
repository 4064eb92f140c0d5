/*
 * Tests DeviceInfoPrefs, which keeps the maximum GL texture size and the device level derived from
 * it, both cached in fields and stored in the deviceInfo_pref preferences. setUp clears the cached
 * fields so the getters read from storage or fall back to defaults. assertStoredLevel stores a
 * size, waits for the background saves on SettingsExecutor, clears the cache again and checks that
 * both values come back from storage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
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
 * A new GL texture size is stored and the device level is detected again from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoPrefsTest {

    private DeviceInfoPrefs prefs;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        DeviceInfoPrefs.setContext(app);
        DeviceInfo.setContext(app);
        prefs = DeviceInfoPrefs.getInstance();
        // With the cache cleared, the getters return what is stored or, before anything is stored,
        // the defaults.
        prefs.maxTextureSize = null;
        prefs.deviceLevel = null;
    }

    /** Runs the queued save and the save it queues in turn. */
    private static void flushWrites() throws InterruptedException {
        // Queues a marker task behind each save in turn. The 5-second wait fails the test if a
        // marker never runs.
        for (int i = 0; i < 2; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            SettingsExecutor.execute(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
    }

    private void assertStoredLevel(int textureSize, DeviceInfo.DeviceLevel expected) throws Exception {
        prefs.setMaxTextureSize(textureSize);
        flushWrites();
        // Clearing the cache after the writes forces the getters to read back what was actually
        // saved.
        prefs.maxTextureSize = null;
        prefs.deviceLevel = null;
        assertEquals(textureSize, prefs.getMaxTextureSize());
        assertEquals(expected, prefs.getDeviceLevel());
    }

    @Test
    public void defaultsBeforeTheRendererReports() {
        assertEquals(DeviceInfo.defaultMaxTextureSize, prefs.getMaxTextureSize());
        assertEquals(DeviceInfo.DeviceLevel.NORMAL, prefs.getDeviceLevel());
    }

    @Test
    public void smallTexturesGiveLowEnd() throws Exception {
        assertStoredLevel(1024, DeviceInfo.DeviceLevel.LOW);
        assertTrue(DeviceInfo.isLowEnd());
        SharedPreferences stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE);
        // LOW is stored as the int 0 under deviceLevel. The -1 default would show the key was
        // never written.
        assertEquals(0, stored.getInt("deviceLevel", -1));
    }

    @Test
    public void largerTexturesGiveNormal() throws Exception {
        assertStoredLevel(1024, DeviceInfo.DeviceLevel.LOW);
        // A later, larger size replaces the stored level, so a device found LOW can go back to
        // NORMAL.
        assertStoredLevel(4096, DeviceInfo.DeviceLevel.NORMAL);
    }
}
