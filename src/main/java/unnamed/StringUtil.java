/*
 * Null-safe emptiness checks; a string of only whitespace counts as not empty.
 */
package unnamed;

public final class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

}
