/*
 * Holds the ConnectivityManager captured by initialize and a connectivity-change receiver that
 * calls setOfflineMode with the negated connection state on the current GrowthyManager. Until
 * initialize runs, isNetworkConnected reports false.
 */
package com.linecorp.common.android.growthy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a network is up, and switches Growthy to offline mode when it goes and back
 * online when it returns.
 */
public class NetworkReachability {

    private static ConnectivityManager sConnectivity;

    static void initialize(Context context) {
        sConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each broadcast re-reads the active network; setOfflineMode ignores an unchanged mode, so
        // repeated broadcasts post no mode events, and broadcasts before a manager exists are
        // dropped.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                GrowthyManager manager = GrowthyManager.getInstance();
                if (manager != null) {
                    manager.setOfflineMode(!isNetworkConnected());
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = sConnectivity == null ? null : sConnectivity.getActiveNetworkInfo();
        // True only when an active network exists and is connected; a network still connecting
        // counts as offline.
        return info != null && info.isConnected();
    }
}
