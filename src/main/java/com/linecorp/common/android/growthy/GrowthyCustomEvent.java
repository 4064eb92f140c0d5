/*
 * Holds a named event with arbitrary JSON parameters and serialises it as an object with eventName
 * and params keys. A null name or params leaves that key out, since JSONObject.put removes a key
 * whose value is null.
 */
package com.linecorp.common.android.growthy;

import org.json.JSONException;
import org.json.JSONObject;

final class GrowthyCustomEvent extends GrowthyEvent {

    private String mName;
    private JSONObject mParams;

    public GrowthyCustomEvent(final String name, final JSONObject params) {
        mName = name;
        mParams = params;
    }

    public final String getName() {
        return mName;
    }

    public final JSONObject getParams() {
        return mParams;
    }

    @Override
    public final JSONObject toJsonObject() throws JSONException {

        JSONObject json = new JSONObject();
        json.put("eventName", mName);
        json.put("params", mParams);

        return json;
    }
}
