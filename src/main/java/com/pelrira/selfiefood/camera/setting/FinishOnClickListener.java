/*
 * Click handler that finishes the SaveRouteActivity it was made for. Because the constructor is
 * private, instances come only from the static create factory.
 */
package com.pelrira.selfiefood.camera.setting;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final private SaveRouteActivity activity;

    private FinishOnClickListener(final SaveRouteActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final SaveRouteActivity activity) {
        return new FinishOnClickListener(activity);
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
