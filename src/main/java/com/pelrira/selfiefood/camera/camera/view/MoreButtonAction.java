/*
 * Task for the top bar's more button: logs the click and inverts the model's aeLock flag, which
 * MorePanelController subscribes to in order to fade the more panel in or out.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import unnamed.EventLogger;
import unnamed.Task;

final class MoreButtonAction implements Task {
	private final TopBarController topBar;
	private final View view;

    private MoreButtonAction(TopBarController topBar, View view) {
        this.topBar = topBar;
        this.view = view;
    }

    public static Task create(TopBarController topBar, View view) {
        return new MoreButtonAction(topBar, view);
    }

    @Override
    public final void run() {
        EventLogger.logEvent("Camera", "top", "moreBtn");
        if (topBar.model.aeLock.getValue()) {
            topBar.model.aeLock.setValue(false);
        } else {
            topBar.model.aeLock.setValue(true);
        }
    }
}
