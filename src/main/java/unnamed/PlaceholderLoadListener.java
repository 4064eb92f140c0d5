package unnamed;

import android.widget.ImageView;

/**
 * Same scale and click rules as PhotoLoadListener, and both callbacks always return false.
 */
final class PlaceholderLoadListener implements RequestListener {
    final MediaGridAdapter adapter;
    final MediaGridAdapter.ViewHolder viewHolder;

    PlaceholderLoadListener(MediaGridAdapter adapter, MediaGridAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onResourceReady(Object loadedDrawable, Object model, Target target, DataSource2 dataSource, boolean isFirstResource) {
        this.viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.viewHolder.imageView.setClickable(true);
        return false;
    }

    @Override
    public final boolean onLoadFailed(LoadException exception) {
        this.viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.viewHolder.imageView.setClickable(false);
        return false;
    }
}
