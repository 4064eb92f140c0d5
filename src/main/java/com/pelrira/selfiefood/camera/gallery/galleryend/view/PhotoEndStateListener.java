/*
 * Callback interface for saving, per-item selection and loading state changes of the photo end
 * view.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

public interface PhotoEndStateListener {
    void onSavingChanged(boolean saving);

    void onItemStateChanged(int position, boolean selected);

    void onLoadingChanged(boolean loading);
}
