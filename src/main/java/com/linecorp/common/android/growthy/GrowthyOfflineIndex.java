/*
 * Immutable record for offline storage, stamped at creation with the time in epoch milliseconds;
 * toJsonObject builds a fresh object on every call with the keys type, data and time.
 */
package com.linecorp.common.android.growthy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One record kept for the offline send: its kind ("event", "heartbeat", "launch", ...), its data
 * and the time it was made.
 */
final class GrowthyOfflineIndex {

    final String mType;
    final JSONObject mData;
    final long mTime;

    GrowthyOfflineIndex(String type, JSONObject data) {
        mType = type;
        mData = data;
        mTime = System.currentTimeMillis();
    }

    JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", mType);
        json.put("data", mData);
        json.put("time", mTime);
        return json;
    }
}
