/*
 * Switch listener for SettingDebugActivity that copies each checked-state change into the
 * DebugSettings singleton through setShowNclickStatus. The stored activity reference is not read
 * here.
 */
package com.pelrira.selfiefood.camera.setting;

import android.widget.CompoundButton;

import unnamed.DebugSettings;

final class DebugNclickStatusSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebugActivity activity;

    DebugNclickStatusSwitchListener(SettingDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DebugSettings.getInstance().setShowNclickStatus(z);
    }
}
