/*
 * Each test starts a ReplacementServer with canned JSON, drives LineNotice or NoticeManager, and
 * pumps the paused main looper through waitFor until a callback, an activity start or a dialog
 * appears. fetchTitles and showAndDismissAll turn a fetch or a display round into titles in order.
 * The tests compare those lists, along with the queries the server recorded, and stopServer shuts
 * the server after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import jp.quatenex.common.android.notice.notification.NoticeNotificationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import replacement.ReplacementServer;

/**
 * Notices from the app's start against the replacement notice server: set-up and polling, popup
 * notices, the app info, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSleepingClock.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NoticeTest {
    private static final long HOUR = 3600 * 1000L;
    /**
     * settingsGetTheAppInfo expects version 9.9.9 and versionCode 999 back from this.
     */
    private static final String APP_INFO = "{\"result\":{\"version\":\"9.9.9\",\"versionCode\":\"999\",\"marketAppLink\":\"market://details?id=x\"}}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null when a test fails before start() returns, which is why stopServer checks it.
     */
    private ReplacementServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The id doubles as revision and title, so notice(3, ...) is titled N3 with revision 3 and is
     * open from an hour ago to an hour ahead. Keys in more come after the defaults, so a repeated
     * open, close or status appears later in the JSON, and the filter test expects that later
     * value to be the one that counts.
     */
    static String notice(long id, String type, String more) {
        long now = System.currentTimeMillis();
        return "{\"id\":" + id + ",\"revision\":" + id + ",\"status\":\"OPENED\",\"type\":\"" + type + "\",\"title\":\"N" + id
                + "\",\"body\":\"body " + id + "\",\"immediately\":true,\"open\":" + (now - HOUR) + ",\"close\":" + (now + HOUR)
                + (more.isEmpty() ? "" : "," + more) + "}";
    }

    /**
     * The condition is checked first, so one that already holds returns at once. Otherwise each
     * round idles the main looper so posted callbacks run, then sleeps 20 ms of real time, and the
     * test fails with "timed out" after 10 seconds.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    private List<String> fetchTitles() throws InterruptedException {
        AtomicReference<CallbackResult<UnifiedNotices>> result = new AtomicReference<>();
        LineNotice.getNotices(true, (ok, r) -> result.set(r));
        waitFor(() -> result.get() != null);
        assertTrue(result.get().isSuccess());
        List<String> titles = new ArrayList<>();
        for (Notice n : result.get().getData().notifications.getNotices()) {
            titles.add(n.getTitle());
        }
        return titles;
    }

    private List<String> showAndDismissAll() throws InterruptedException {
        shadowOf(app).clearNextStartedActivities();
        LineNotice.showNotices(true, null);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeNotificationActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records the started intent without launching it, so the activity is built
        // and set up here from that intent to show its dialogs.
        Robolectric.buildActivity(NoticeNotificationActivity.class, started).setup();
        List<String> shown = new ArrayList<>();
        AlertDialog dialog;
        // Each dismiss plus an idle lets the activity bring up the next notice; the loop ends when
        // no dialog is left showing, so the list holds the titles in display order.
        while ((dialog = ShadowAlertDialog.getLatestAlertDialog()) != null && dialog.isShowing()) {
            shown.add(shadowOf(dialog).getTitle().toString());
            dialog.dismiss();
            ShadowLooper.idleMainLooper();
        }
        return shown;
    }

    @Test
    public void appStartSetsUpNoticesAndPollsTheServer() throws Exception {
        server = new ReplacementServer().notices(APP_INFO).start();
        assertEquals(ServerEnv.BETA, NoticeManager.getConfig());
        assertEquals("http://127.0.0.1:18080", LineNoticeConfig.getServerUrl());
        assertEquals("YOUR_APP_ID", LineNoticeConfig.getAppId());

        // Moves the paused clock on ten minutes so the main looper's polling timer fires;
        // ShadowSleepingClock keeps background sleeps from having moved it already.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        ReplacementServer.Request poll = server.await("GET", "/v1/YOUR_APP_ID/android/notices", 5000);
        assertNotNull(poll);
        assertEquals("0", poll.query.get("notificationLocalRv"));
        assertTrue(poll.userAgent.startsWith("LAN/1.2.0 (YOUR_APP_ID; "));
    }

    @Test
    public void popupNoticesAreShownInOrderAndOnlyOnceUnlessTheyRepeat() throws Exception {
        server = new ReplacementServer().notices(APP_INFO,
                notice(1, "system", ""),
                notice(2, "page", ""),
                notice(3, "system", "\"repeat\":true,\"interval\":0"),
                notice(4, "system", "\"repeat\":true,\"interval\":24"),
                notice(5, "maintenance", "")).start();

        // The first round shows everything: N5 (maintenance) first, then the system notices from
        // the highest id down, then N2 (page).
        assertEquals(Arrays.asList("N5", "N4", "N3", "N1", "N2"), showAndDismissAll());
        // The second round shows only N3, the repeating notice with interval 0; N1, N2 and N5 were
        // shown once, and N4's interval of 24 keeps it back.
        assertEquals(Arrays.asList("N3"), showAndDismissAll());
        // The second request (index 1) reports 5, the highest revision seen in the first round,
        // since notice() sets the revision to the id.
        assertEquals("5", server.requests("GET", "/v1/YOUR_APP_ID/android/notices").get(1).query.get("notificationLocalRv"));
    }

    @Test
    public void noticesAreFilteredByTargetAndPeriod() throws Exception {
        long now = System.currentTimeMillis();
        // Expected: N1 stays as a plain notice. N2 needs app version 99.0 or higher and is
        // dropped, while N3 (99.0 or lower) stays. N4 opens in an hour, N5 closed a second ago and
        // N6 is CLOSED, so all three are dropped. The update N7 is dropped, and the forceupdate N8
        // comes first.
        server = new ReplacementServer().notices(APP_INFO,
                notice(1, "system", ""),
                notice(2, "system", "\"targets\":[{\"type\":\"appVer\",\"condition\":\"ge\",\"value\":\"99.0\"}]"),
                notice(3, "system", "\"targets\":[{\"type\":\"appVer\",\"condition\":\"le\",\"value\":\"99.0\"}]"),
                notice(4, "system", "\"open\":" + (now + HOUR)),
                notice(5, "system", "\"close\":" + (now - 1000)),
                notice(6, "system", "\"status\":\"CLOSED\""),
                notice(7, "update", ""),
                notice(8, "forceupdate", "")).start();

        assertEquals(Arrays.asList("N8", "N3", "N1"), fetchTitles());
    }

    @Test
    public void settingsGetTheAppInfo() throws Exception {
        server = new ReplacementServer().notices(APP_INFO).start();
        AtomicReference<CallbackResult<UnifiedNotices>> result = new AtomicReference<>();
        // Goes through NoticeManager; the app info comes back in the result and is also stored
        // where LineNoticePrefs.getAppInfo reads it.
        NoticeManager.requestNotice(true, (ok, r) -> result.set(r));
        waitFor(() -> result.get() != null);

        UnifiedNotices data = result.get().getData();
        assertTrue(data.appInfoLoaded);
        assertEquals("9.9.9", data.appInfo.version);
        assertEquals("999", data.appInfo.versionCode);
        assertEquals("9.9.9", LineNoticePrefs.getAppInfo(false).version);
    }

    @Test
    public void aServerErrorReachesTheCallback() throws Exception {
        // Answers every path starting with /v1/, so the notices request gets a 500 with an error
        // body.
        server = new ReplacementServer().answer("GET", "/v1/",
                ReplacementServer.Response.json(500, "{\"errorCode\":500,\"errorMessage\":\"down\"}")).start();
        AtomicReference<CallbackResult<UnifiedNotices>> result = new AtomicReference<>();
        LineNotice.getNotices(true, (ok, r) -> result.set(r));
        waitFor(() -> result.get() != null);

        assertFalse(result.get().isSuccess());
        assertNull(result.get().getData());
    }
}
