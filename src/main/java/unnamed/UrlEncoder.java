/*
 * Form encoding turns a space into + and each non-ASCII character into its UTF-8 percent bytes, so
 * "a b" gives "a+b".
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlEncoder {
    /**
     * UTF-8 form encoding; null becomes "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this fallback is not expected to run.
            return value;
        }
    }
}
