/*
 * Click handler that asks its SaveRouteActivity to resetRoutes. Because the constructor is
 * private, instances come only from the static create factory.
 */
package com.pelrira.selfiefood.camera.setting;

import android.view.View;

final class SaveRouteResetClickListener implements View.OnClickListener {

    final private SaveRouteActivity activity;

    private SaveRouteResetClickListener(SaveRouteActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SaveRouteActivity activity) {
        return new SaveRouteResetClickListener(activity);
    }

    @Override
    public final void onClick(View v) {
        activity.resetRoutes();
    }
}
