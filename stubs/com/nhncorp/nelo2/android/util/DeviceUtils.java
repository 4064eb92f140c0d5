package com.nhncorp.nelo2.android.util;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the Nelo2 SDK's device facts.
 */
public final class DeviceUtils {

    public static boolean isRooted() {
        return new File("/system/xbin/su").exists() || new File("/system/bin/su").exists();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getCountryCode(TelephonyManager telephony) {
        String country = telephony.getNetworkCountryIso();
        return TextUtils.isEmpty(country) ? "Unknown" : country.toUpperCase(Locale.US);
    }
}
