/*
 * Task for the top bar's switch-camera button: logs the click, sets mirror preview on the model,
 * then asks the presenter to switch camera, the same steps a double tap runs in
 * CameraGestureListener.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import unnamed.EventLogger;
import unnamed.Task;

final class SwitchButtonAction implements Task {
	private final TopBarController topBar;
	private final View view;

    private SwitchButtonAction(TopBarController topBar, View view) {
        this.topBar = topBar;
        this.view = view;
    }

    public static Task create(TopBarController topBar, View view) {
        return new SwitchButtonAction(topBar, view);
    }

    @Override
    public final void run() {
        EventLogger.logEvent("Camera", "top", "switchBtn");
        topBar.model.setMirrorPreview(true);
        topBar.controller.switchCamera();
    }
}
