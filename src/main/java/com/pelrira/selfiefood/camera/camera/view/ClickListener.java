/*
 * Click listener from create that calls the host BottomPanel's onFilterButtonClicked for every
 * click, whatever view was clicked.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class ClickListener implements View.OnClickListener {
    private final BottomPanel host;

    private ClickListener(BottomPanel host) {
        this.host = host;
    }

    public static View.OnClickListener create(BottomPanel host) {
        return new ClickListener(host);
    }

    @Override
    public final void onClick(View view) {
        this.host.onFilterButtonClicked();
    }
}
