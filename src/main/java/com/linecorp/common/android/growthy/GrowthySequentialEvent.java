/*
 * Event for a named sequence step, carrying a value, a user state and optional string extras.
 * toJsonObject turns these into one JSON object whose extras sit under a nested key.
 */
package com.linecorp.common.android.growthy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class GrowthySequentialEvent extends GrowthyEvent {

    private String mName;
    private String mValue;
    private int mUserState;
    private Map<String, String> mExtra;

    public GrowthySequentialEvent(String name, String value, int userState, Map<String, String> extra) {
        mName = name;
        mValue = value;
        mUserState = userState;
        mExtra = extra;
    }

    public final String getName() {
        return mName;
    }

    public final String getValue() {
        return mValue;
    }

    public final int getUserState() {
        return mUserState;
    }

    public final Map<String, String> getExtra() {
        return mExtra;
    }

    public final JSONObject toJsonObject() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("seqName", mName);
        data.put("seqValue", mValue);
        data.put("userState", mUserState);
        
        // extra field
        JSONObject extra = new JSONObject();
        if (mExtra != null) {
            for (Map.Entry<String, String> entry : mExtra.entrySet()) {
                extra.put(entry.getKey(), entry.getValue());
            }
        }
        data.put("extra", extra);
        
        return data;
    }
}
