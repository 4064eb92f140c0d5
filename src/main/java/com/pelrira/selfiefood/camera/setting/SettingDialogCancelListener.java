/*
 * Dialog button handler whose onClick is empty, so pressing the button has no effect beyond the
 * dialog's own handling. The activity is stored but not read.
 */
package com.pelrira.selfiefood.camera.setting;

import android.content.DialogInterface;

final class SettingDialogCancelListener
        implements DialogInterface.OnClickListener {
    final  SettingActivity activity;

    SettingDialogCancelListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
    }
}
