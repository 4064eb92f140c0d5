/*
 * Click handler holding a SettingActivity that opens the debug settings screen through
 * SettingDebugActivity.start, using that activity as the launching context.
 */
package com.pelrira.selfiefood.camera.setting;

import android.view.View;

final class DebugOpenClickListener
        implements View.OnClickListener {
    final  SettingActivity activity;

    DebugOpenClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingDebugActivity.start(this.activity);
    }
}
