/*
 * Swaps the renderer's filter group for one built from the given filter type and the renderer's
 * front-camera flag, recording the type first.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.content.Context;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

import unnamed.GroupFrameBuffer;

final class FilterSwitchTask implements Runnable {
    final GLSurfaceRenderer renderer;
    final FoodFilters.FilterType filterType;
    final Context context;

    FilterSwitchTask(GLSurfaceRenderer renderer, FoodFilters.FilterType filterType, Context context) {
        this.renderer = renderer;
        this.filterType = filterType;
        this.context = context;
    }

    @Override
    public final void run() {
        this.renderer.filterType = this.filterType;
        // Before the first frame there is no group yet to destroy.
        if (this.renderer.filterGroup != null) {
            this.renderer.filterGroup.destroy();
        }
        this.renderer.filterGroup = FoodFilters.createFilterForType(this.context, this.filterType, this.renderer.frontCamera);
        // init runs before onOutputSizeChanged. The size, taken from the shared GroupFrameBuffer
        // instance, is set only after the camera input size has been updated, so an early switch
        // leaves the new group without one.
        this.renderer.filterGroup.init();
        if (this.renderer.cameraInputSizeUpdated) {
            GroupFrameBuffer renderSize = GroupFrameBuffer.getInstance();
            this.renderer.filterGroup.onOutputSizeChanged(renderSize.getWidth(), renderSize.getHeight());
        }
    }
}
