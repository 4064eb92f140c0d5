/*
 * Builds and caches the app's User-Agent string from the app version, build type, device model,
 * SDK level, app locale and SIM country. getUserAgent builds it on first use, and refreshUserAgent
 * rebuilds it so that later requests pick up changed values.
 */
package com.pelrira.selfiefood.camera.infra.serverapi;

import android.content.Context;
import android.os.Build;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.infra.model.AppLanguage;

import java.util.Locale;

import unnamed.BuildFlavor;
import unnamed.DeviceInfo;
import unnamed.SimCountry;

public final class UserAgentProvider {

    // my application user agent
    private static String userAgent = null;

    /**
     * Get User-Agent information
     */
    public static String getUserAgent() {
        // The cached string is returned without checking for changes; only refreshUserAgent
        // replaces it.
        if (userAgent != null) return userAgent;
        userAgent = buildUserAgent(FoodApplication.getContext());
        return userAgent;
    }

    public static void refreshUserAgent() {
        userAgent = buildUserAgent(FoodApplication.getContext());
    }

    private static String buildUserAgent(final Context context) {
        // App version
        final String versionName = DeviceInfo.getVersionName(context, null);
        // AndroidOS version
        final String osVersionRelease = Build.VERSION.RELEASE;
        final int osVersionSDK = Build.VERSION.SDK_INT;
        // User local set language-country
        final Locale locale = AppLanguage.getMatchedLocale();
        final String localLanguage = locale.getLanguage();
        final String localCountry = locale.getCountry();
        // Device model
        final String deviceModel = Build.MODEL;
        final String deviceId = Build.ID;
        // User SIM-Country
        final String simCountry = SimCountry.getSimCountryIso();

        // REAL builds send the plain version name, and other build types add a hyphen and the
        // build type's string form, as in 1.2.3-BETA.
        final String versionName_build = BuildFlavor.buildType == BuildFlavor.BuildType.REAL ? versionName : versionName + "-" + BuildFlavor.buildType;


        // Example result: androidapp.foodie/1.2.3-BETA (Pixel 3; U; Android 28; ja-JP; jp;)
        final StringBuilder builder = new StringBuilder(128);
        builder.append("androidapp.foodie");
        builder.append('/').append(versionName_build);

        builder.append(" (").append(deviceModel);
        builder.append("; U; Android").append(' ').append(osVersionSDK);
        // locale/language country
        builder.append("; ").append(localLanguage).append('-').append(localCountry);
        builder.append("; ").append(simCountry);
        builder.append(";)");

        return builder.toString();
    }
}
