/*
 * Converts AppInfoData to and from JSON. toJson writes the fields flat and stores extras as a JSON
 * string inside the object. fromJsonString reverses this by reading extras as a string and parsing
 * it again into a map, after first unwrapping a response enclosed in a result object.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoJsonParser extends JsonCodec {

    @Override
    public final JSONObject toJson(Object obj) throws JSONException {

        AppInfoData appInfoData = (AppInfoData) obj;
        JSONObject json = new JSONObject();
        json.put("version", appInfoData.version);
        json.put("versionCode", appInfoData.versionCode);
        json.put("marketAppLink", appInfoData.marketAppLink);
        json.put("marketBrowserLink", appInfoData.marketBrowserLink);
        json.put("marketShortUrl", appInfoData.marketShortUrl);
        if (appInfoData.extras != null) {
            // Stored as text rather than as a nested object, which is the form fromJsonString
            // reads back.
            json.put("extras", new JSONObject(appInfoData.extras).toString());
        }

        LineNoticeLog.logger.debug("parseToJson:" + json.toString());
        return json;
    }

    @Override
    public final Object fromJsonString(String responseString) throws JSONException {
        LineNoticeLog.logger.debug("parseToModel:" + responseString);
        JSONObject json = new JSONObject(responseString);
        // Accepts both a bare object and one wrapped as {"result": {...}}.
        if (json.has("result")) {
            json = json.getJSONObject("result");
        }
        AppInfoData appInfoData = new AppInfoData();
        // version is required, because getString throws JSONException when it is missing; the
        // other fields fall back to an empty string through optString.
        appInfoData.version = json.getString("version");
        appInfoData.versionCode = json.optString("versionCode");
        appInfoData.marketAppLink = json.optString("marketAppLink");
        appInfoData.marketBrowserLink = json.optString("marketBrowserLink");
        appInfoData.marketShortUrl = json.optString("marketShortUrl");

        String extras = json.optString("extras");
        // Empty or absent extras leave the field null rather than an empty map.
        if (StringUtil.isNotEmpty(extras)) {
            JSONObject j = new JSONObject(extras);
            Iterator<String> iter = j.keys();
            Map<String, String> keyvalues = new HashMap<String, String>();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = j.getString(key);
                keyvalues.put(key, value);
            }
            appInfoData.extras = keyvalues;
        }

        return appInfoData;
    }

}
