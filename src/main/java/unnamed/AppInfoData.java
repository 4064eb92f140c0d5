/*
 * Holds the app version and market link fields decoded by AppInfoJsonParser, plus optional
 * free-form extras, and renders them as text for logging.
 */
package unnamed;

import java.util.Map;

public final class AppInfoData {

    public String versionCode;
    public String marketAppLink;
    public String marketBrowserLink;
    public String marketShortUrl;
    public String version;
    public Map<String, String> extras = null;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        if (extras != null) {
            sb.append("[");
            for (String key : extras.keySet()) {
                // The opening bracket makes the length 1 before the first entry, so a comma goes
                // only between entries: extras {a=1, b=2} print as [a:1,b:2], and null extras
                // print as an empty string.
                if (sb.length() != 1) {
                    sb.append(",");
                }
                sb.append(key + ":" + extras.get(key));
            }
            sb.append("]");
        }

        return "AppInfoData [version=" + version + ", versionCode=" + versionCode + ", marketAppLink=" + marketAppLink
                + ", marketBrowserLink=" + marketBrowserLink + ", marketShortUrl=" + marketShortUrl + ", extras=" + sb + "]";
    }

}
