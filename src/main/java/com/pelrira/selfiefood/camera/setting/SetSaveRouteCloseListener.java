/*
 * Click handler that finishes the SetSaveRouteActivity it was made for. Because the constructor is
 * private, instances come only from the static create factory.
 */
package com.pelrira.selfiefood.camera.setting;

import android.view.View;

final class SetSaveRouteCloseListener implements View.OnClickListener {

    final private SetSaveRouteActivity activity;

    private SetSaveRouteCloseListener(SetSaveRouteActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SetSaveRouteActivity activity) {
        return new SetSaveRouteCloseListener(activity);
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
