package com.nhncorp.nelo2.android.util;

import android.text.TextUtils;
import android.util.Base64;

/**
 * Stand-in for the Nelo2 SDK's string helpers.
 */
public final class StringUtils {

    public static String defaultIfNull(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * The cause's text when there is a cause, else the message.
     */
    public static String getCauseMessage(Throwable cause, String message) {
        return cause != null ? cause.toString() : message;
    }

    /**
     * Text as kept in the SDK's small files; decode reverses it.
     */
    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }

    public static String decode(String value) {
        return new String(Base64.decode(value, Base64.NO_WRAP));
    }

    /**
     * Every character other than a letter, digit, '.', '_' or '-' becomes '_'.
     */
    public static String toFileName(String value) {
        return value.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
