package com.pelrira.selfiefood.camera.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public final class StringUtils {
    private static final Logger LOG = new Logger("food");

    /**
     * Null-safe comparison of two strings.
     * @return true if s1 equals s2
     */
    public static boolean equals(final String s1, final String s2) {
        if (s1 == null) {
            return s2 == null;
        }
        return s1.equals(s2);
    }

    /**
     * Whether the string contains a character other than tab, newline,
     * carriage return or space.
     */
    public static boolean isNotBlank(final String str) {
        // Assigned inside the null check so the length is read once.
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return false;
        }
        for (int i = 0; i < strLen; i++) {
            final char c = str.charAt(i);
            // Only these four characters count as blank; other whitespace such as form feed counts
            // as content.
            if (c != '\t' && c != '\n' && c != '\r' && c != ' ') {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlank(final String str) {
        return !isNotBlank(str);
    }

    public static boolean isEmpty(final String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(final String str) {
        return !isEmpty(str);
    }

    /**
     * Lists the declared instance fields of obj's own class, one per line, as "name:value";
     * inherited fields are not included. Throws if obj is null.
     */
    public static String reflectToString(final Object obj) {
        final StringBuffer sb = new StringBuffer();
        final Class<?> cls = obj.getClass();
        sb.append(cls.getCanonicalName());
        sb.append("[");
        sb.append("\n");
        final Field[] fields = cls.getDeclaredFields();
        // Makes private fields readable; if an access still fails, the field is logged and
        // skipped.
        AccessibleObject.setAccessible(fields, true);
        for (final Field field : fields) {
            boolean isValid = true;
            // Names with '$' are synthetic fields, such as an inner class's outer reference; they
            // are left out together with transient and static fields.
            if (field.getName().indexOf('$') != -1) {
                isValid = false;
            } else if (Modifier.isTransient(field.getModifiers())) {
                isValid = false;
            } else if (Modifier.isStatic(field.getModifiers())) {
                isValid = false;
            }
            if (isValid) {
                try {
                    final Object fieldObj = field.get(obj);
                    sb.append("\t");
                    sb.append(field.getName());
                    sb.append(":");
                    if (fieldObj != null) {
                        sb.append(fieldObj);
                    } else {
                        sb.append("(null)");
                    }
                    sb.append("\n");
                } catch (final IllegalAccessException e) {
                    LOG.error("", e);
                }
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Splits the provided text into an array, using the space character as the
     * separator.
     * <p/>
     * The separator is not included in the returned String array.
     * Adjacent separators are treated as one separator.
     * <p/>
     * A <code>null</code> input String returns <code>null</code>.
     *
     * <pre>
     * StringUtils.split(null, ' ')       = null
     * StringUtils.split("", ' ')         = []
     * StringUtils.split("abc def", ' ')  = ["abc", "def"]
     * StringUtils.split("abc  def", ' ') = ["abc", "def"]
     * StringUtils.split(" abc ", ' ')    = ["abc"]
     * </pre>
     *
     *
     * @param str
     *            the String to parse, may be null
     * @param separatorChar
     *            not used; the text is always split on spaces
     * @return array of parsed Strings,
     *     <code>null</code> if null String input
     */
    public static String[] split(final String str, final char separatorChar) {
        if (str == null) {
            return null;
        }
        final int len = str.length();
        if (len == 0) {
            return new String[0];
        }
        final List<String> list = new ArrayList<String>();
        int i = 0;
        int start = 0;
        boolean match = false;
        while (i < len) {
            if (str.charAt(i) == ' ') {
                if (match) {
                    list.add(str.substring(start, i));
                    match = false;
                }
                // Moves the next token's start past this space; runs of spaces never yield empty
                // tokens.
                start = ++i;
                continue;
            }
            match = true;
            i++;
        }
        // Flushes the last token when the text does not end in a space, e.g. "ab cd" gives ["ab",
        // "cd"].
        if (match) {
            list.add(str.substring(start, i));
        }
        return list.toArray(new String[list.size()]);
    }
}
