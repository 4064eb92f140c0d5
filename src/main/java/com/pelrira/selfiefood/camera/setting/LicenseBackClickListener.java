/*
 * Click handler for the license screen's back button. It calls the activity's onBackPressed, which
 * that activity overrides to simply finish.
 */
package com.pelrira.selfiefood.camera.setting;

import android.view.View;

final  class LicenseBackClickListener implements View.OnClickListener {
    final  SettingOpenSourceLicenseActivity activity;

    LicenseBackClickListener(SettingOpenSourceLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
