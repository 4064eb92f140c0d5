/*
 * Each public send method chooses an endpoint kind, a body key and a value, and the shared send
 * wraps them in an envelope and posts it without waiting. The envelope fields are read from the
 * context on every call, so context changes show up in the next request. Results reach the
 * Listener from the HTTP client's callback.
 */
package com.linecorp.common.android.growthy;

import com.linecorp.common.android.growthy.httpclient.HttpClient;
import com.linecorp.common.android.growthy.util.Log;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends every Growthy record as a JSON POST to {server url}/growthy/{kind}. The body carries the
 * app id, phase, market code, user id and time next to the record; the listener gets the HTTP
 * code, and only 200 counts as success.
 */
class ServerCommunicater {
    private static final String TAG = ServerCommunicater.class.getName();

    static final int RESPONSE_CODE_200 = 200;

    /**
     * inputStream and responseCode are passed through from HttpClient; responseCode is -1 when the
     * body could not be built, with e holding the cause.
     */
    interface Listener {
        void onResultServer(InputStream inputStream, int responseCode, Exception e);
    }

    /**
     * The only header sent; the same immutable map is shared by every request.
     */
    private static final Map<String, String> HEADERS = Collections.singletonMap("Content-Type", "application/json");

    private final String mServerUrl;
    private final GrowthyContext mContext;

    ServerCommunicater(String serverUrl, GrowthyContext context) {
        mServerUrl = serverUrl;
        mContext = context;
    }

    void sendNewAccount(Listener listener) {
        send("newAccount", "userId", mContext.getUserId(), listener);
    }

    void sendPlayTime(long playTime, Listener listener) {
        send("playTime", "playTime", playTime, listener);
    }

    void sendReturnTime(long returnTime, Listener listener) {
        send("returnTime", "returnTime", returnTime, listener);
    }

    void sendInstallReferrer(String referrer, Listener listener) {
        send("install", "referrer", referrer, listener);
    }

    void sendAdvertisingID(String advertisingId, boolean enabled, Listener listener) {
        Map<String, Object> adTrack = new HashMap<String, Object>();
        adTrack.put("adTrackId", advertisingId);
        adTrack.put("isAdTrack", enabled);
        // Sent as a nested object under adTrack, such as {"adTrackId": id, "isAdTrack": true}.
        send("adTrack", "adTrack", new JSONObject(adTrack), listener);
    }

    void sendLaunchReferrer(String trackType, String trackId, Listener listener) {
        Map<String, Object> launch = new HashMap<String, Object>();
        launch.put("type", trackType);
        launch.put("trackId", trackId);
        send("launch", "launch", new JSONObject(launch), listener);
    }

    void sendProfile(JSONObject profile, boolean isPatch, Listener listener) {
        // isPatch only changes the path, profile or profile/patch; the body key stays profile.
        send(isPatch ? "profile/patch" : "profile", "profile", profile, listener);
    }

    /**
     * The four event lists share the events key and differ only in the path they are posted to.
     */
    void sendEvents(List<JSONObject> events, Listener listener) {
        send("events", "events", new JSONArray(events), listener);
    }

    void sendPresentSentEvents(List<JSONObject> events, Listener listener) {
        send("present/sent", "events", new JSONArray(events), listener);
    }

    void sendPresentReceivedEvents(List<JSONObject> events, Listener listener) {
        send("present/received", "events", new JSONArray(events), listener);
    }

    void sendSequentialEvents(List<JSONObject> events, Listener listener) {
        send("sequential", "events", new JSONArray(events), listener);
    }

    /**
     * Each entry is one stored file: serialized indexes, one per line.
     */
    void sendOfflineIndexes(List<String> indexes, Listener listener) {
        // Each stored string becomes one element of a JSON array under indexes.
        send("offline", "indexes", new JSONArray(indexes), listener);
    }

    void sendHeartBeat(Listener listener) {
        // The payload is its own clock read, close to but separate from the envelope's time.
        send("heartbeat", "heartbeat", System.currentTimeMillis(), listener);
    }

    private void send(String kind, String key, Object value, final Listener listener) {
        String body;
        try {
            // put replaces existing keys, so the payload goes last; sendNewAccount's userId
            // therefore overwrites the envelope's with the same value. A failed build is reported
            // to the listener on the calling thread with code -1, and no request is made.
            body = new JSONObject()
                    .put("appId", mContext.getAppId())
                    .put("phase", mContext.getPhase())
                    .put("marketCode", mContext.getMarketCode())
                    .put("userId", mContext.getUserId())
                    .put("time", System.currentTimeMillis())
                    .put(key, value).toString();
        } catch (JSONException e) {
            Log.e(TAG, "JSON exception.", e);
            listener.onResultServer(null, -1, e);
            return;
        }
        // A server URL starting with "https" selects MODE_HTTPS and any other, the empty one
        // included, MODE_HTTP; the path is the URL, then "/growthy/", then the kind.
        String url = mServerUrl + "/growthy/" + kind;
        HttpClient.aSyncPost(url.startsWith("https") ? HttpClient.MODE_HTTPS : HttpClient.MODE_HTTP, url, null, HEADERS, body,
                new HttpClient.Response() {
                    @Override
                    public void onResponse(InputStream in, int resCode, Exception exception) {
                        listener.onResultServer(in, resCode, exception);
                    }
                });
    }
}
