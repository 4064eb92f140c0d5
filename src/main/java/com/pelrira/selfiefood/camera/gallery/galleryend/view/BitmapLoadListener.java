package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import unnamed.DeviceInfo;
import unnamed.DataSource;
import unnamed.EditModel;
import unnamed.ImageLoadListener;
import unnamed.LoadError;
import unnamed.MediaFlags;
import unnamed.Target;

/**
 * Sizes the page to a loaded bitmap, or to a default box when loading fails.
 */
final class BitmapLoadListener implements ImageLoadListener {
    final PhotoEndPageItem page;
    final EditModel model;

    BitmapLoadListener(PhotoEndPageItem page, EditModel model) {
        this.page = page;
        this.model = model;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object uri, Target target, DataSource dataSource,
                                         boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        page.imageView.setClickable(true);
        page.resizeContent(bitmap.getWidth(), bitmap.getHeight());

        // Marks the media as refreshed only when this bitmap is the current video's thumbnail,
        // matching paths without regard to case.
        if (model.hasVideo && model.getMedia().path.equalsIgnoreCase((String) uri))
            MediaFlags.refreshed = true;

        // Returning false lets the image loader still set the resource on its target.
        return false;
    }

    @Override
    public final boolean onLoadFailed(LoadError error) {
        page.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        page.imageView.setClickable(false);
        // On failure the page falls back to a box as wide as the screen and 4:3 tall, and is not
        // clickable.
        page.resizeContent(DeviceInfo.getMinScreenSize(), DeviceInfo.getMinScreenSize() * 4 / 3);
        return false;
    }
}
