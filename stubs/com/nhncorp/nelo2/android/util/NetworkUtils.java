package com.nhncorp.nelo2.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import unnamed.NeloSendMode;

/**
 * Stand-in for the Nelo2 SDK's network checks.
 */
public final class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    /**
     * Whether a log may go out now: ALL needs a network, the Wi-Fi modes Wi-Fi, and SESSION_BASE
     * keeps logs for the flush.
     */
    public static boolean isSendable(Context context, NeloSendMode mode) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || mode == NeloSendMode.SESSION_BASE) {
            return false;
        }
        return mode == NeloSendMode.ALL || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getHostName(Context context) {
        return Build.MODEL;
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "NONE" : info.getTypeName();
    }
}
