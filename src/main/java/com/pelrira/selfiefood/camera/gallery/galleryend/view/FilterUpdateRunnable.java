/*
 * Swaps the renderer's filter for a new type. It records the type, destroys the old filter group,
 * then builds and initialises a new one. When a framebuffer is bound, it also passes the shared
 * framebuffer's size to the new group.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.content.Context;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

import unnamed.GroupFrameBuffer;

final class FilterUpdateRunnable implements Runnable
{
    final Context context;
    final FoodFilters.FilterType filter;
    final GLVideoSurfaceRenderer renderer;

    FilterUpdateRunnable(final GLVideoSurfaceRenderer renderer, final FoodFilters.FilterType filter, final Context context) {
        this.renderer = renderer;
        this.filter = filter;
        this.context = context;
    }


    @Override
    public final void run() {
        this.renderer.filterType = this.filter;
        if (this.renderer.filterGroup != null) {
            this.renderer.filterGroup.destroy();
        }
        // The old group is destroyed before its replacement is created, so the two never exist at
        // once.
        this.renderer.filterGroup = FoodFilters.createFilterForType(this.context, this.filter, false);
        this.renderer.filterGroup.init();
        // The output size comes from the GroupFrameBuffer singleton, not from the renderer, and is
        // passed only while the framebuffer flag is set.
        if (this.renderer.framebufferBound) {
            final GroupFrameBuffer outputSize = GroupFrameBuffer.getInstance();
            this.renderer.filterGroup.onOutputSizeChanged(outputSize.getWidth(), outputSize.getHeight());
        }
    }
}
