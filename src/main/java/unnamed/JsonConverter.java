/*
 * Wraps an untyped JsonCodec and casts its results to T; serialising goes through the codec's
 * JSONObject and its toString.
 */
package unnamed;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Typed front of a JsonCodec, reading from strings and streams.
 */
public final class JsonConverter<T> {
    private final JsonCodec codec;

    public JsonConverter(JsonCodec codec) {
        this.codec = codec;
    }

    @SuppressWarnings("unchecked")
    public final T fromJsonString(String json) throws JSONException {
        // Unchecked: if the codec returns another type, a ClassCastException comes where the
        // caller uses the result.
        return (T) codec.fromJsonString(json);
    }

    public final String toJson(T obj) throws JSONException {
        return codec.toJson(obj).toString();
    }

    /**
     * Reads the whole stream as UTF-8; a null stream gives null.
     */
    public final T fromStream(InputStream in) throws IOException, JSONException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // All bytes are collected first and decoded at the end, so a UTF-8 character split across
        // two 4096-byte reads still decodes. The stream is not closed here.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return fromJsonString(out.toString("UTF-8"));
    }
}
