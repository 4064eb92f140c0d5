/*
 * Glide request listener for bitmap loads on a page. On success it makes the image clickable and
 * sizes the page to the bitmap. On failure it centers the image, disables clicks and sizes the
 * page to a box one minimum screen size wide and 4:3 tall. It also raises the fragment-wide
 * zoomImageLoaded flag when the loaded path is the selected item's.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import android.graphics.Bitmap;
import android.widget.ImageView;

import unnamed.DeviceInfo;
import unnamed.EditState;
import unnamed.PhotoEndFragment;

final class BitmapLoadListener implements RequestListener {
    final PhotoEndPageHolder page;
    final EditState model;

    BitmapLoadListener(PhotoEndPageHolder page, EditState model) {
        this.page = page;
        this.model = model;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object uri, Target target, DataSource dataSource,
                                         boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        page.imageView.setClickable(true);
        PhotoEndPageHolder.fitVideoSize(page, bitmap.getWidth(), bitmap.getHeight());

        // The uri argument is cast to String and compared case-insensitively with the selected
        // item's path, so the flag is raised only for the selected photo.
        if (model.hasSelection && model.getSelectedItem().path.equalsIgnoreCase((String) uri))
            PhotoEndFragment.zoomImageLoaded = true;

        // Returning false lets Glide still deliver the bitmap to its target.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException error, Object failedModel, Target target, boolean isFirstResource) {
        page.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        page.imageView.setClickable(false);
        PhotoEndPageHolder.fitVideoSize(page, DeviceInfo.getMinScreenSize(), DeviceInfo.getMinScreenSize() * 4 / 3);
        return false;
    }
}
