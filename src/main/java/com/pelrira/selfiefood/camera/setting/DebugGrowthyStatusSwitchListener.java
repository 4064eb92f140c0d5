/*
 * Switch listener for SettingDebugActivity that copies each checked-state change into the
 * DebugSettings singleton through setShowGrowthyStatus. The stored activity reference is not read
 * here.
 */
package com.pelrira.selfiefood.camera.setting;

import android.widget.CompoundButton;

import unnamed.DebugSettings;

final class DebugGrowthyStatusSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebugActivity activity;

    DebugGrowthyStatusSwitchListener(SettingDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DebugSettings.getInstance().setShowGrowthyStatus(z);
    }
}
