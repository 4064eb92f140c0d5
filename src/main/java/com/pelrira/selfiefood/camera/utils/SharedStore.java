/*
 * Opens the store's details page for the calling activity's own package by sending a market: view
 * intent from that activity.
 */
package com.pelrira.selfiefood.camera.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the store app.
 */
public final class SharedStore {

    public final void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
