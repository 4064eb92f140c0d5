/*
 * Click handler that builds a new ImportFiltersTask and runs it through a fresh BackgroundTask on
 * each click. The task keeps this listener as its back-reference.
 */
package com.pelrira.selfiefood.camera.setting;

import android.view.View;

import unnamed.BackgroundTask;

final  class ImportFiltersClickListener
        implements View.OnClickListener {
    final  SettingDebugActivity activity;

    ImportFiltersClickListener(SettingDebugActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        new BackgroundTask(new ImportFiltersTask(this)).execute();
    }
}
