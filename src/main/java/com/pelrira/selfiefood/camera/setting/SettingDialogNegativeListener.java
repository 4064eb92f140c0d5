/*
 * Dialog button handler whose onClick does nothing, so pressing the button has no effect beyond
 * the dialog's own handling. The activity field is not read.
 */
package com.pelrira.selfiefood.camera.setting;

import android.content.DialogInterface;

final class SettingDialogNegativeListener
        implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingDialogNegativeListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
    }
}
