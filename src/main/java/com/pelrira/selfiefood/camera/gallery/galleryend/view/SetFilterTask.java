/*
 * The GL-thread task behind FilterRenderer.setFilter that swaps the final filter group. It records
 * the new type first, so a later rebuild by bindFrameBuffers creates the same filter. It then
 * destroys the old group and creates and initialises the new one. The new group is sized to the
 * shared frame buffer here because updateSize resizes only when the size changes.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.content.Context;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters.FilterType;

import unnamed.GroupFrameBuffer;

final class SetFilterTask implements Runnable {
  final FilterRenderer renderer;
  
  final FilterType filterType;
  
  final Context context;
  
  SetFilterTask(FilterRenderer paramFilterRenderer, FilterType paramFilterType, Context paramContext) {
    this.renderer = paramFilterRenderer;
    this.filterType = paramFilterType;
    this.context = paramContext;
  }
  
  @Override
  public final void run() {
    this.renderer.filterType = this.filterType;
    if (this.renderer.filterGroup != null)
      this.renderer.filterGroup.destroy(); 
    this.renderer.filterGroup = FoodFilters.createFilterForType(this.context, this.filterType, false);
    this.renderer.filterGroup.init();
    GroupFrameBuffer groupFrameBuffer = GroupFrameBuffer.getInstance();
    this.renderer.filterGroup.onOutputSizeChanged(groupFrameBuffer.getWidth(), groupFrameBuffer.getHeight());
  }
}
