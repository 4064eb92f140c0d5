/*
 * Dialog button handler that passes the SettingActivity it was built with to
 * SharedHolder.instance.launch, whichever button index the dialog reports.
 */
package com.pelrira.selfiefood.camera.setting;

import android.content.DialogInterface;

import com.pelrira.selfiefood.camera.utils.SharedHolder;

final class ConfirmDialogListener
        implements DialogInterface.OnClickListener {
    final  SettingActivity activity;

    ConfirmDialogListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogObject, int i) {
    	SharedHolder.instance.launch(activity);
    }
}
