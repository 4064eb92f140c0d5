package com.nhncorp.nelo2.android.errorreport;

import android.os.Build;

/**
 * Stand-in for the Nelo2 SDK's system info: the SDK level the app runs on.
 */
public final class SystemInfo {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
