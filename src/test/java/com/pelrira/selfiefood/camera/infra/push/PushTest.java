/*
 * Runs the app's push path against a ReplacementServer that answers the device registration call.
 * Tokens and messages reach the app by starting FoodMessagingService with an intent whose extras
 * carry either a token or a message. Whether registration is still owed is kept in AppSettings as
 * needToRegisterServer, which PushManager.onAppStart consults. The tests check the body fields,
 * that a start with nothing pending sends nothing, that a failed send is retried at the next
 * start, and that a message shows as notification 100.
 */
package com.pelrira.selfiefood.camera.infra.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import replacement.ReplacementServer;
import unnamed.AppSettings;

/**
 * Push through the FCM stand-in: the token registered with the app's API server (POST /v1/device)
 * and sent again only when a registration is pending, and a message shown as a notification.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in tests that start no server, which teardown checks before stopping it.
     */
    private ReplacementServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static void deliver(Intent intent) {
        // create followed by startCommand runs the service once, as for a single delivery.
        Robolectric.buildService(FoodMessagingService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Idles the paused main looper every 20 ms for the given time, so callbacks posted to it get
     * to run.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aNewTokenIsRegisteredAndSentAgainOnlyWhenPending() throws Exception {
        // Only POST /v1/device is answered, with a 200 and an empty JSON object.
        server = new ReplacementServer().answer("POST", "/v1/device", ReplacementServer.Response.json(200, "{}")).start();

        deliver(new Intent().putExtra("token", "tok-1"));
        JSONObject body = new JSONObject(server.await("POST", "/v1/device", 5000).body);
        assertEquals("tok-1", body.getString("deviceToken"));
        assertTrue(body.getBoolean("usePushNotification"));
        // Idling lets the success handling clear the pending flag before it is read.
        idle(500);
        assertEquals(false, AppSettings.getInstance().getNeedToRegisterServer());

        // With nothing pending, a start must not send again, so the count stays at 1.
        PushManager.INSTANCE.onAppStart();
        idle(500);
        assertEquals(1, server.requests("POST", "/v1/device").size());

        // Turning notifications off and marking registration pending, then registering, sends a
        // second request whose usePushNotification is false.
        AppSettings.getInstance().setPushNotificationUse(false);
        AppSettings.getInstance().setNeedToRegisterServer(true);
        PushServiceBase.registrar.registerToken();
        idle(500);
        assertEquals(2, server.requests("POST", "/v1/device").size());
        assertEquals(false, new JSONObject(server.requests("POST", "/v1/device").get(1).body).getBoolean("usePushNotification"));
    }

    @Test
    public void aFailedRegistrationIsSentAgainAtTheNextStart() throws Exception {
        // No server is running yet, so this registration fails and the pending flag stays true.
        deliver(new Intent().putExtra("token", "tok-2"));
        idle(1000);
        assertTrue(AppSettings.getInstance().getNeedToRegisterServer());

        // The server starts only now, so the request awaited below can only come from the retry at
        // onAppStart.
        server = new ReplacementServer().answer("POST", "/v1/device", ReplacementServer.Response.json(200, "{}")).start();
        PushManager.INSTANCE.onAppStart();
        assertEquals("tok-2", new JSONObject(server.await("POST", "/v1/device", 5000).body).getString("deviceToken"));
    }

    @Test
    public void aMessageIsShownAsANotificationWithTheAppSound() throws Exception {
        // Answers /media/ requests with the launcher icon's bytes as PNG, so the big-image URL
        // below downloads a decodable image.
        server = new ReplacementServer().answer("GET", "/media/", new ReplacementServer.Response(200, "image/png",
                java.nio.file.Files.readAllBytes(new java.io.File("src/main/res/mipmap-mdpi/ic_launcher.png").toPath()))).start();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        deliver(new Intent().putExtra("tlt", "Lunch time").putExtra("content", "New filters").putExtra("img_b", "http://127.0.0.1:18080/media/big.png"));
        // Polls for notification id 100, failing with "no notification" once 10 seconds pass.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(notifications).getNotification(100) == null; idle(20)) {
            assertTrue("no notification", System.currentTimeMillis() < end);
        }
        Notification shown = shadowOf(notifications).getNotification(100);
        assertEquals("Lunch time", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New filters", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // EXTRA_PICTURE is present because the fetched image was attached to the notification.
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        // The sound is an android.resource URI built from the package name and a resource id; the
        // next line ties that id to the entry name push_sound.
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/2131165261"), shown.sound);
        assertEquals("push_sound", app.getResources().getResourceEntryName(2131165261));
    }
}
