package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;
import android.view.View.OnClickListener;

import unnamed.EventLogger;

final class FlashClickListener implements OnClickListener {
	private final MorePanelController panel;

    private FlashClickListener(MorePanelController panel) {
        this.panel = panel;
    }

    public static OnClickListener create(MorePanelController panel) {
        return new FlashClickListener(panel);
    }

    @Override
    public final void onClick(View view) {
        // Only asks the controller to toggle; the icon is redrawn on the camera's flash event.
        panel.controller.toggleFlash();
        EventLogger.logEvent("Camera", "more", "torchBtn");
    }
}
