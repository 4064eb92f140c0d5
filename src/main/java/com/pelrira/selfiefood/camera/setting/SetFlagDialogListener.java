/*
 * Dialog button handler that turns the location info setting off in AppSettings, whichever button
 * index arrives. The stored activity is not read.
 */
package com.pelrira.selfiefood.camera.setting;

import android.content.DialogInterface;

import unnamed.AppSettings;

final  class SetFlagDialogListener
        implements DialogInterface.OnClickListener {
    final  SettingActivity activity;

    SetFlagDialogListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppSettings.getInstance().setLocationInfo(false);
    }
}
