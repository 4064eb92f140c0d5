/*
 * toJson writes every Notice field under a fixed key, with targets as a nested array and the
 * density URLs as a nested object. fromJsonString reads the same keys back. Every key except "id"
 * falls back to 0, false, an empty string or, for the URL-like strings, null.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Converts one Notice to and from the JSON the notice server sends, which is also how
 * NotificationDatabase stores it. Missing keys keep the Notice defaults.
 */
public final class NoticeJsonCodec extends JsonCodec {
    @Override
    public final JSONObject toJson(Object obj) throws JSONException {
        Notice n = (Notice) obj;
        JSONObject json = new JSONObject();
        json.put("id", n.getId());
        json.put("revision", n.getRevision());
        // The status enum is stored by its name and read back as a plain string through setStatus.
        json.put("status", n.getStatusType().name());
        json.put("type", n.type);
        json.put("title", n.getTitle());
        json.put("body", n.getBody());
        json.put("immediately", n.isImmediately());
        json.put("format", n.getFormat());
        // org.json drops a key whose value is null, so null URLs are simply left out and read back
        // as null.
        json.put("contentUrl", n.getContentUrl());
        json.put("linkUrl", n.getLinkUrl());
        json.put("open", n.getOpen());
        json.put("close", n.getClose());
        json.put("btnType", n.getBtnType());
        json.put("startupOnly", n.isStartupOnly());
        json.put("repeat", n.isRepeat());
        json.put("interval", n.getInterval());
        json.put("marketAppLink", n.getMarketAppLink());
        json.put("view", n.getView());
        json.put("bgcolor", n.getBgcolor());
        json.put("countOnType", n.getCountOnType());
        json.put("weight", n.getWeight());
        // With no targets the key is left out, and reading leaves the targets unset.
        if (n.getTargets() != null) {
            JSONArray targets = new JSONArray();
            for (NoticeTarget t : n.getTargets()) {
                JSONObject target = new JSONObject();
                // Targets keep their list order; each type is stored by its enum name.
                target.put("type", t.getTargetType().name());
                target.put("condition", t.getCondition());
                target.put("value", t.getValue());
                targets.put(target);
            }
            json.put("targets", targets);
        }
        if (n.getDpiUrls() != null) {
            // The density map becomes a JSON object with the same keys.
            json.put("dpi", new JSONObject(n.getDpiUrls()));
        }
        return json;
    }

    @Override
    public final Object fromJsonString(String str) throws JSONException {
        JSONObject json = new JSONObject(str);
        Notice n = new Notice();
        // getLong throws JSONException when "id" is absent, so a notice without an id cannot be
        // read.
        n.setId(json.getLong("id"));
        n.setRevision(json.optLong("revision"));
        // optString without a fallback gives an empty string, so a missing status, type, title or
        // body becomes "" rather than null. A null title written by toJson therefore reads back as
        // "".
        n.setStatus(json.optString("status"));
        n.type = json.optString("type");
        n.setTitle(json.optString("title"));
        n.setBody(json.optString("body"));
        n.setImmediately(json.optBoolean("immediately"));
        n.setFormat(json.optInt("format"));
        // These string keys pass null as the fallback, so a key that was left out reads back as
        // null.
        n.setContentUrl(json.optString("contentUrl", null));
        n.setLinkUrl(json.optString("linkUrl", null));
        // Missing numbers read as 0 and missing flags as false.
        n.setOpen(json.optLong("open"));
        n.setClose(json.optLong("close"));
        n.setBtnType(json.optInt("btnType"));
        n.setStartupOnly(json.optBoolean("startupOnly"));
        n.setRepeat(json.optBoolean("repeat"));
        n.setInterval(json.optInt("interval"));
        n.setMarketAppLink(json.optString("marketAppLink", null));
        n.setView(json.optString("view", null));
        n.setBgcolor(json.optInt("bgcolor"));
        n.setCountOnType(json.optString("countOnType", null));
        n.setWeight(json.optInt("weight"));
        JSONArray targets = json.optJSONArray("targets");
        if (targets != null) {
            List<NoticeTarget> list = new ArrayList<NoticeTarget>();
            for (int i = 0; i < targets.length(); i++) {
                // getJSONObject throws if an element is not an object, which fails the whole
                // parse.
                JSONObject t = targets.getJSONObject(i);
                NoticeTarget target = new NoticeTarget();
                target.setType(t.optString("type"));
                target.setCondition(t.optString("condition"));
                target.setValue(t.optString("value"));
                list.add(target);
            }
            n.setTargets(list);
        }
        JSONObject dpi = json.optJSONObject("dpi");
        if (dpi != null) {
            HashMap<String, String> urls = new HashMap<String, String>();
            // Keys are copied one by one into a new HashMap, so their order is not kept.
            for (Iterator<String> it = dpi.keys(); it.hasNext();) {
                String key = it.next();
                urls.put(key, dpi.getString(key));
            }
            n.setDpiUrls(urls);
        }
        return n;
    }
}
