/*
 * Untyped contract: toJson accepts any object and fromJsonString returns Object, so casting is
 * left to JsonConverter.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts one model type to and from JSON; JsonConverter wraps it.
 */
public abstract class JsonCodec {
    public abstract JSONObject toJson(Object obj) throws JSONException;

    public abstract Object fromJsonString(String json) throws JSONException;
}
