/*
 * Glide listener that only adjusts a grid cell's scaling and clickability: a loaded drawable gets
 * center-crop and a clickable cell, a failure center-inside and a non-clickable one, with no
 * logging.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import android.widget.ImageView;

final class PlaceholderLoadListener implements RequestListener {
    final MediaGridAdapter adapter;
    final MediaGridAdapter.ViewHolder viewHolder;

    PlaceholderLoadListener(MediaGridAdapter adapter, MediaGridAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onResourceReady(Object loadedDrawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        this.viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.viewHolder.imageView.setClickable(true);
        // Returning false here and on failure leaves displaying the drawable or the error to
        // Glide's target.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        this.viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.viewHolder.imageView.setClickable(false);
        return false;
    }
}
