package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads {"errorCode":..,"errorMessage":".."}; both keys are optional.
 */
public final class ErrorJsonCodec extends JsonCodec {
    @Override
    public final JSONObject toJson(Object obj) throws JSONException {
        NoticeError error = (NoticeError) obj;
        JSONObject json = new JSONObject();
        json.put("errorCode", error.errorCode);
        json.put("errorMessage", error.errorMessage);
        return json;
    }

    @Override
    public final Object fromJsonString(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        NoticeError error = new NoticeError();
        error.errorCode = o.optInt("errorCode");
        error.errorMessage = o.optString("errorMessage");
        return error;
    }
}
