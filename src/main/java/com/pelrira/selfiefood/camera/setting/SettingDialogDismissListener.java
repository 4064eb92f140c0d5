/*
 * Dialog button handler with an empty onClick, so the button only gets the dialog's own handling.
 * The SettingActivity reference is not read here.
 */
package com.pelrira.selfiefood.camera.setting;

import android.content.DialogInterface;

final class SettingDialogDismissListener
        implements DialogInterface.OnClickListener {
    final  SettingActivity activity;

    SettingDialogDismissListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
