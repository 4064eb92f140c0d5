/*
 * Switch listener for SettingDebugActivity that writes each checked-state change into the
 * DebugSettings singleton through setWaterMarkDate. The stored activity reference is not read
 * here.
 */
package com.pelrira.selfiefood.camera.setting;

import android.widget.CompoundButton;

import unnamed.DebugSettings;

final  class DebugWaterMarkDateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final  SettingDebugActivity activity;

    DebugWaterMarkDateSwitchListener(SettingDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DebugSettings.getInstance().setWaterMarkDate(z);
    }
}
