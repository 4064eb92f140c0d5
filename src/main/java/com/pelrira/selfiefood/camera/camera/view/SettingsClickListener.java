/*
 * Settings button handler in the more panel: logs the click, opens SettingActivity from the
 * panel's activity and replaces the default transition with an enter-from-bottom slide and a
 * fade-out. overridePendingTransition has to come right after the start call to affect that
 * transition.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.setting.SettingActivity;

import unnamed.EventLogger;

final class SettingsClickListener implements OnClickListener {
	private final MorePanelController panel;

    private SettingsClickListener(MorePanelController panel) {
        this.panel = panel;
    }

    public static OnClickListener create(MorePanelController panel) {
        return new SettingsClickListener(panel);
    }

    @Override
    public final void onClick(View view) {
        EventLogger.logEvent("Camera", "more", "settingsBtn");
        SettingActivity.start(panel.activity);
        panel.activity.overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.fade_out);
    }
}
