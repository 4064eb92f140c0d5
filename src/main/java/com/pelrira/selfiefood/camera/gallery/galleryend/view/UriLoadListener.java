package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.net.Uri;

import unnamed.DataSource;
import unnamed.EditModel;
import unnamed.ImageLoadListener;
import unnamed.LoadError;
import unnamed.MediaFlags;
import unnamed.MediaInfo;
import unnamed.Target;

/**
 * Marks media as refreshed when a loaded URI matches the current video's path; case is ignored and
 * a null URI is skipped.
 */
final class UriLoadListener implements ImageLoadListener {
    final PhotoEndPageItem page;
    final EditModel model;

    UriLoadListener(PhotoEndPageItem page, EditModel model) {
        this.page = page;
        this.model = model;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object uri, Target target, DataSource dataSource,
                                         boolean isFirstResource) {
        if (model.hasVideo) {
            MediaInfo media = model.getMedia();
            if (uri != null && media.uri.getPath().equalsIgnoreCase(((Uri) uri).getPath()))
                MediaFlags.refreshed = true;
        }
        return false;
    }

    @Override
    public final boolean onLoadFailed(LoadError error) {
        // A failure is ignored here, and false lets the loader handle it.
        return false;
    }
}
