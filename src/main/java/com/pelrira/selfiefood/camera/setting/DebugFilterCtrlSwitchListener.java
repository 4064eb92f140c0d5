/*
 * Switch listener for SettingDebugActivity that writes each checked-state change straight into the
 * DebugSettings singleton through setShowFilterCtrl. The stored activity is not read here.
 */
package com.pelrira.selfiefood.camera.setting;

import android.widget.CompoundButton;

import unnamed.DebugSettings;

final  class DebugFilterCtrlSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final  SettingDebugActivity activity;

    DebugFilterCtrlSwitchListener(SettingDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DebugSettings.getInstance().setShowFilterCtrl(z);
    }
}
