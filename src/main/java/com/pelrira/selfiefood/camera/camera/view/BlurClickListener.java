/*
 * Blur button handler in the more panel: it calls toggleGridMode on the panel's presenter and then
 * logs the click, so the panel's controller must be set by setController before any click.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;
import android.view.View.OnClickListener;

import unnamed.EventLogger;

final class BlurClickListener implements OnClickListener {
	private final MorePanelController panel;

    private BlurClickListener(MorePanelController panel) {
        this.panel = panel;
    }

    public static OnClickListener create(MorePanelController panel) {
        return new BlurClickListener(panel);
    }

    @Override
    public final void onClick(View view) {
        panel.controller.toggleGridMode();
        EventLogger.logEvent("Camera", "more", "blurBtn");
    }
}
