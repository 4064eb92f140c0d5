/*
 * Click handler that builds a new ExportFiltersTask and runs it through a fresh BackgroundTask on
 * each click. The task keeps this listener as its back-reference.
 */
package com.pelrira.selfiefood.camera.setting;

import android.view.View;

import unnamed.BackgroundTask;

final  class ExportFiltersClickListener
        implements View.OnClickListener {
    final  SettingDebugActivity activity;

    ExportFiltersClickListener(SettingDebugActivity settingDebugActivity) {
        this.activity = settingDebugActivity;
    }

    @Override
    public final void onClick(View view) {
        new BackgroundTask(new ExportFiltersTask(this)).execute();
    }
}
