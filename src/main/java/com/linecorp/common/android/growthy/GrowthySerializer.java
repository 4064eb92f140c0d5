/*
 * Produces one storage line per offline index; NO_WRAP keeps the Base64 text free of line breaks,
 * since stored indexes are kept one per line.
 */
package com.linecorp.common.android.growthy;

import android.util.Base64;

import com.linecorp.common.android.growthy.util.AES256;

import org.json.JSONException;

/**
 * Turns an offline index into one line of storage: its JSON, with the app id, encrypted with
 * AES256 and Base64-encoded without line breaks.
 */
final class GrowthySerializer {

    private final String mAppId;

    GrowthySerializer(String appId) {
        mAppId = appId;
    }

    String serialize(GrowthyOfflineIndex index) throws JSONException {
        // appId is added to the object toJsonObject just built, so the index itself is untouched;
        // getBytes uses the platform default charset.
        String json = index.toJsonObject().put("appId", mAppId).toString();
        return Base64.encodeToString(AES256.getInstance().encrypt(json.getBytes()), Base64.NO_WRAP);
    }
}
