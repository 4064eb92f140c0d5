/*
 * Takes the analytics manager offline and back online under Robolectric by swapping the shadow
 * ConnectivityManager's active network and broadcasting CONNECTIVITY_ACTION. An event tracked
 * while offline must not reach the events endpoint. Once the network is back, the event must
 * arrive in the offline upload, whose lines are decrypted here so the test can find it.
 */
package com.linecorp.common.android.growthy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.linecorp.common.android.growthy.util.AES256;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import replacement.ReplacementServer;

/**
 * Without a network events are stored encrypted; when the network returns they are flushed to
 * the analytics replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowthyOfflineTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server instance, and tearDown stops it again.
        server = new ReplacementServer().growthy().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventsStoredOfflineArriveWhenTheNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored later to simulate the reconnection.
        NetworkInfo network = cm.getActiveNetworkInfo();
        GrowthyManager growthy = GrowthyManager.initialize(app);
        growthy.start();

        shadowOf(cm).setActiveNetworkInfo(null);
        // The broadcast is only queued at this point. Idling the main looper delivers it, so the
        // manager sees the change before the assert runs.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(growthy.isOfflineMode());
        growthy.trackEvent("Photo", Collections.singletonMap("label", "offlineBtn"));
        // Gives any send of the new event time to happen before the server's recorded requests are
        // checked.
        Thread.sleep(300);
        // (events logged before, by earlier starts, may still go out; this one may not)
        for (ReplacementServer.Request sent : server.requests("POST", "/growthy/events")) {
            assertFalse(sent.body.contains("offlineBtn"));
        }

        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertFalse(growthy.isOfflineMode());

        // Blocks until an offline upload arrives or the 10000 timeout passes; if it times out the
        // result is null.
        ReplacementServer.Request request = server.await("POST", "/growthy/offline", 10000);
        assertNotNull(request);
        // Each entry of indexes is the text of one stored file. That text is Base64 lines, and
        // each line is an AES256-encrypted record that is decrypted and joined with newlines here.
        JSONArray files = new JSONObject(request.body).getJSONArray("indexes");
        StringBuilder stored = new StringBuilder();
        for (int i = 0; i < files.length(); i++) {
            for (String line : files.getString(i).split("\n")) {
                stored.append(new String(AES256.getInstance().decrypt(Base64.decode(line, Base64.NO_WRAP)))).append('\n');
            }
        }
        // The decrypted text is used as the failure message, so it shows what was stored when the
        // label is missing.
        assertTrue(stored.toString(), stored.toString().contains("offlineBtn"));
    }
}
