package unnamed;

import java.net.URLDecoder;
import java.util.Locale;
import java.util.StringTokenizer;

public final class AdLinkParser {
    protected static final Logger LOG = LoggerFactory.DEFAULT;
    private static String emptyValue = "";

    // Returns the URL-decoded value of the "adlink" parameter, or an empty string.
    public static String getAdLink(String link) {
        String value;
        try {
            // The search ignores case, so "AdLink=" or "ADLINK=" also match, and parsing starts at
            // the query string, or at the first such occurrence in a link without one.
            int uno = link.toLowerCase(Locale.US).indexOf("adlink");
            if (uno < 0) {
                return emptyValue;
            }
            String substring = link.substring(link.indexOf('?') < 0 ? uno : link.indexOf('?') + 1);
            StringTokenizer stringTokenizer = new StringTokenizer(substring, "&");
            while (stringTokenizer.hasMoreTokens()) {
                StringTokenizer tz = new StringTokenizer(stringTokenizer.nextToken(), "=");
                // A pair needs exactly two non-empty parts, so "adlink=" and "adlink=a=b" are
                // skipped and the next pair is tried.
                if (tz.countTokens() == 2 && tz.nextToken().toLowerCase(Locale.US).equals("adlink")) {
                    String nextToken = tz.nextToken();
                    return nextToken == null ? emptyValue : URLDecoder.decode(nextToken, "UTF-8");
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null link or a malformed percent escape, ends in the empty
            // string.
            LOG.error(e);
        }
        return emptyValue;
    }
}
