/*
 * Contract for a view that renders an item in edit mode. Callers bind an EditState with a preview
 * callback, set filters, request renders, forward resume and pause, attach touch handling, and
 * release or clear the view when done.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.app.Activity;
import android.view.View;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

import unnamed.EditListenerHub;
import unnamed.EditState;

public interface EndEditView {
    void setFilter(Activity activity, FoodFilters.FilterType filterType);
    void release();
    void bindModel(EditState editModel, FilterRenderer.OnPreviewReadyListener renderCallback);
    void clearRender();
    void onResume();
    void onPause();
    void requestRender();
    FilterRenderer getPhotoEndGLSurfaceRenderer();
    void attachTouchListener(Activity activity, EditState editModel, EditListenerHub listenerHub, View touchView);
}
