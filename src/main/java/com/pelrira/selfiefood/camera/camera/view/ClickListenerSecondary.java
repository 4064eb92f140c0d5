/*
 * Click listener from create that calls the host BottomPanel's onControlClicked for every click;
 * the view argument is not used.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class ClickListenerSecondary implements View.OnClickListener {
    private final BottomPanel host;

    private ClickListenerSecondary(BottomPanel host) {
        this.host = host;
    }

    public static View.OnClickListener create(BottomPanel host) {
        return new ClickListenerSecondary(host);
    }

    @Override
    public final void onClick(View view) {
        this.host.onControlClicked();
    }
}
