/*
 * Drives SplashManager against a ReplacementServer. requestSplash fetches the notification list,
 * keeps one current splash in SplashStorage and caches its media under getCacheFilePath.
 * showSplashDialog puts a SplashDialog over a plain activity and marks the splash seen.
 * NoticeTest.waitFor pumps the paused main looper while the fetch, download and image load run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import replacement.ReplacementServer;

/**
 * The splash: fetched from the marketing list on the replacement server, its image cached, then
 * shown over the camera once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSleepingClock.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashTest {
    /**
     * Serves as both the dpi entry of every splash and the cache key; the /media/ answer serves
     * this file.
     */
    private static final String IMAGE = "http://127.0.0.1:18080/media/splash.png";
    private ReplacementServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The title carries the display options after the double underscore: sec=3 for the time on
     * screen, and y for a close button and for a link, which the video test swaps to n. The dpi
     * map's single entry points at IMAGE, and extras holds the link URL.
     */
    static String splash(long id, String type, long open, long close) {
        return "{\"id\":" + id + ",\"type\":\"" + type + "\",\"status\":\"OPENED\",\"title\":\"Promo__sec=3&btn=y&link=y\",\"openTime\":" + open
                + ",\"closeTime\":" + close + ",\"repeat\":false,\"dpi\":{\"0\":\"" + IMAGE + "\"},\"extras\":{\"linkUrl\":\"https://example.org/promo\"}}";
    }

    /**
     * Copies the launcher icon one byte at a time until read returns -1, so the server hands out a
     * real PNG.
     */
    private static byte[] launcherPng() throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(com.pelrira.selfiefood.camera.R.mipmap.ic_launcher);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void theSplashIsCachedThenShownOnce() throws Exception {
        long now = System.currentTimeMillis();
        // Only entry 7 is a splash that is open now: 8 opens in an hour and 9 is a banner, so the
        // test expects 7 to be kept.
        server = new ReplacementServer()
                .answer("GET", "/v1/YOUR_APP_ID/android/notification/all", ReplacementServer.Response.json(200,
                        "{\"count\":3,\"notifications\":[" + splash(7, "splash", now - 1000, now + 3600000) + ","
                                + splash(8, "splash", now + 3600000, now + 7200000) + "," + splash(9, "banner", now - 1000, now + 3600000) + "]}"))
                .answer("GET", "/media/", new ReplacementServer.Response(200, "image/png", launcherPng()))
                .start();
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();

        SplashManager.requestSplash(camera);
        NoticeTest.waitFor(() -> SplashManager.SplashStorage.loadLastSplash() != null);
        assertEquals(7, SplashManager.SplashStorage.loadLastSplash().id);
        assertTrue(new File(SplashManager.getCacheFilePath(IMAGE)).exists());

        SplashManager.showSplashDialog(camera);
        SplashDialog dialog = (SplashDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The image appears only after it has loaded, so the looper is pumped until the view is
        // visible.
        NoticeTest.waitFor(() -> dialog.imageView.getVisibility() == View.VISIBLE);
        assertEquals("https://example.org/promo", dialog.linkUrl);
        assertTrue(SplashManager.SplashStorage.isSeen(7));

        dialog.dismiss();
        // With 7 already seen, a second call is expected to open no new dialog: the latest dialog
        // is still the dismissed one.
        SplashManager.showSplashDialog(camera);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aVideoSplashWithoutButtonOrLinkClosesAfterItsTime() throws Exception {
        long now = System.currentTimeMillis();
        String video = "http://127.0.0.1:18080/media/splash.mp4";
        // Uses the same entry with an .mp4 URL and btn=n&link=n; the media answer is 16 zero bytes
        // typed video/mp4.
        server = new ReplacementServer()
                .answer("GET", "/v1/YOUR_APP_ID/android/notification/all", ReplacementServer.Response.json(200, "{\"count\":1,\"notifications\":["
                        + splash(7, "splash", now - 1000, now + 3600000).replace(IMAGE, video).replace("btn=y&link=y", "btn=n&link=n") + "]}"))
                .answer("GET", "/media/", new ReplacementServer.Response(200, "video/mp4", new byte[16]))
                .start();
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();

        SplashManager.requestSplash(camera);
        NoticeTest.waitFor(() -> SplashManager.SplashStorage.loadLastSplash() != null);
        // Video media is cached under a file name ending in .vid.
        assertTrue(SplashManager.getCacheFilePath(video).endsWith(".vid") && new File(SplashManager.getCacheFilePath(video)).exists());

        SplashManager.showSplashDialog(camera);
        SplashDialog dialog = (SplashDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // sec=3: with neither a close button nor a link, only the timer can close it.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }
}
