/*
 * Root type for bus events; the default payload is a new empty JSON object, so events without data
 * need no override.
 */
package com.linecorp.common.android.growthy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of everything posted on the Growthy event bus; events that carry data override
 * toJsonObject.
 */
abstract class GrowthyEvent {

    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject();
    }
}
