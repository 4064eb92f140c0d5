package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.content.Context;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

import unnamed.OutputSize;

/**
 * Swaps the renderer's filter. It must run on the GL thread, since it destroys and initialises GL
 * resources.
 */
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
        if (this.renderer.filter != null) {
            // The old filter is destroyed before it is replaced, so its resources are freed.
            this.renderer.filter.destroy();
        }
        this.renderer.filter = FoodFilters.createFilterForType(this.context, this.filter, false);
        this.renderer.filter.init();
        // If the output size is already known, the new filter gets it at once, because no size
        // change is coming.
        if (this.renderer.outputSizeKnown) {
            final OutputSize outputSize = OutputSize.getInstance();
            this.renderer.filter.onOutputSizeChanged(outputSize.getWidth(), outputSize.getHeight());
        }
    }
}
