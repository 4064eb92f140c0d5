/*
 * Glide request listener for Uri loads. It raises the fragment-wide zoomImageLoaded flag when the
 * loaded Uri's path matches the selected item's, ignoring case. Failures change nothing, and both
 * callbacks return false so Glide still hands the result to its target.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import android.net.Uri;

import unnamed.EditState;
import unnamed.PhotoEndFragment;
import unnamed.MediaItem;

final class UriLoadListener implements RequestListener {
    final PhotoEndPageHolder page;
    final EditState model;

    UriLoadListener(PhotoEndPageHolder page, EditState model) {
        this.page = page;
        this.model = model;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object uri, Target target, DataSource dataSource,
                                         boolean isFirstResource) {
        // Nothing is compared without a selection, and a null uri is skipped before the cast.
        if (model.hasSelection) {
            MediaItem media = model.getSelectedItem();
            if (uri != null && media.uri.getPath().equalsIgnoreCase(((Uri) uri).getPath()))
                PhotoEndFragment.zoomImageLoaded = true;
        }
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException error, Object failedModel, Target target, boolean isFirstResource) {
        return false;
    }
}
