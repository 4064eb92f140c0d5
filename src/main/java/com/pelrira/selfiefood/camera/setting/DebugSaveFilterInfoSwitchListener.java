/*
 * Switch listener for SettingDebugActivity that writes each checked-state change into the
 * DebugSettings singleton through setSaveFilterInfo. The stored activity reference is not read
 * here.
 */
package com.pelrira.selfiefood.camera.setting;

import android.widget.CompoundButton;

import unnamed.DebugSettings;

final class DebugSaveFilterInfoSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebugActivity activity;

    DebugSaveFilterInfoSwitchListener(SettingDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DebugSettings.getInstance().setSaveFilterInfo(z);
    }
}
