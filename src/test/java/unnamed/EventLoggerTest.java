/*
 * Checks that events logged through EventLogger reach a local ReplacementServer, and that session
 * requests follow the activity lifecycle. Each test starts a fresh server, gives DebugSettings the
 * application and calls EventLogger.init, then stops the server afterwards. server.await blocks up
 * to the given milliseconds for a request with that method and path and returns null if none
 * comes. A short wait followed by assertNull therefore shows that a request was not sent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServer;

import com.pelrira.selfiefood.camera.filter.activity.FilterManagementActivity;

import java.lang.reflect.Field;

/**
 * Events logged by the app reach the analytics replacement server through Growthy's online
 * manager.
 */
@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {
    private ReplacementServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer().growthy().start();
        app = RuntimeEnvironment.getApplication();
        DebugSettings.setContext(app);
        EventLogger.init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loggedEventArrivesAtTheServer() throws Exception {
        EventLogger.start();
        // start sends a returnTime request first; waiting for it keeps session start apart from
        // the events request checked below.
        assertNotNull(server.await("POST", "/growthy/returnTime", 5000));

        EventLogger.logEvent("Camera", "top", "moreBtn");
        // The events request is awaited only after close, so the logged event is expected to go
        // out once logging is closed.
        EventLogger.close();

        ReplacementServer.Request request = server.await("POST", "/growthy/events", 5000);
        assertNotNull(request);
        // The body is JSON with an events array. Its first entry carries the first argument as
        // eventName and the third as the label param.
        JSONObject event = new JSONObject(request.body).getJSONArray("events").getJSONObject(0);
        assertEquals("Camera", event.getString("eventName"));
        assertEquals("moreBtn", event.getJSONObject("params").getString("label"));
        assertEquals("foodcamera", new JSONObject(request.body).getString("appId"));
    }

    @Test
    public void growthyStatusSwitchShowsEachEvent() {
        DebugSettings.getInstance().setShowGrowthyStatus(true);
        EventLogger.logEvent("Settings", "etc", "version");
        // The toast is posted to the main looper, so the looper must run before the latest toast
        // can be read.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("growthy Settings etc/version"));
        // Turned off again because DebugSettings is shared with the tests that run after this one.
        DebugSettings.getInstance().setShowGrowthyStatus(false);
    }

    @Test
    public void sessionStartsWithTheFirstActivityAndEndsWithTheLast() throws Exception {
        // Robolectric keeps BaseActivity's count of started activities between test classes
        Field activeCount = BaseActivity.class.getDeclaredField("activeCount");
        activeCount.setAccessible(true);
        // The current count is kept so the finally block can restore it whether the test passes or
        // fails.
        int before = activeCount.getInt(null);
        activeCount.setInt(null, 0);
        try {
            ActivityController<FilterManagementActivity> first = Robolectric.buildActivity(FilterManagementActivity.class).setup();
            assertNotNull(server.await("POST", "/growthy/returnTime", 5000));
            ActivityController<FilterManagementActivity> second = Robolectric.buildActivity(FilterManagementActivity.class).setup();
            first.pause().stop();
            // Stopping one of two started activities must not end the session; 300 ms with no
            // playTime request shows none was sent.
            assertNull(server.await("POST", "/growthy/playTime", 300));
            second.pause().stop();
            assertNotNull(server.await("POST", "/growthy/playTime", 5000));
            // Starting the second activity while the first is active must not send a second
            // returnTime.
            assertEquals(1, server.requests("POST", "/growthy/returnTime").size());
            first.destroy();
            second.destroy();
        } finally {
            activeCount.setInt(null, before);
        }
    }
}
