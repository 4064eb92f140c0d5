/*
 * Posted 300 ms later by CameraStateListener.onCaptureStarted, it reapplies the current filter and
 * the front-camera flag to the host's GL surface, and does nothing if the surface is null.
 */
package com.pelrira.selfiefood.camera.camera.view;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

final class FilterRefreshTask implements Runnable {
    final CameraStateListener owner;
    FilterRefreshTask(CameraStateListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        PreviewView host = this.owner.host;
        FoodFilters.FilterType filterType = host.cameraState.getCurrentItem().filter;
        if (host.surfaceView != null) {
            host.surfaceView.setFrontCamera(host.controller.isFrontCamera());
            host.surfaceView.setFilter(host.activity, filterType);
        }
    }
}
