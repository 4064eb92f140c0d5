/*
 * Grid button handler in the more panel: flips the stored camera-grid setting in AppSettings,
 * mirrors the new value into the model's awbLock, which showGridState reads to pick the on or off
 * icon, then redraws that icon and logs the click.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelrira.selfiefood.camera.camera.model.CameraState;

import unnamed.AppSettings;
import unnamed.EventLogger;

final class GridClickListener implements OnClickListener {
	private final MorePanelController panel;
	private final CameraState model;

    private GridClickListener(MorePanelController panel, CameraState model) {
        this.panel = panel;
        this.model = model;
    }

    public static OnClickListener create(MorePanelController panel, CameraState model) {
        return new GridClickListener(panel, model);
    }

    @Override
    public final void onClick(View view) {
        boolean isGridEnabled = !AppSettings.getInstance().getCameraGrid();
        AppSettings.getInstance().setCameraGrid(isGridEnabled);
        model.awbLock.setValue(isGridEnabled);
        panel.showGridState();
        EventLogger.logEvent("Camera", "more", "gridBtn");
    }
}
