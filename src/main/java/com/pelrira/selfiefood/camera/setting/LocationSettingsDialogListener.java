/*
 * Dialog button handler that opens the system location settings screen through the
 * android.settings.LOCATION_SOURCE_SETTINGS intent action, started from the stored
 * SettingActivity, whichever button index arrives.
 */
package com.pelrira.selfiefood.camera.setting;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsDialogListener
        implements DialogInterface.OnClickListener {
    final  SettingActivity activity;

    LocationSettingsDialogListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
