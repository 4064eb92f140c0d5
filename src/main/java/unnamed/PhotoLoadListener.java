/*
 * Glide listener for a grid cell's bitmap load: a ready bitmap makes the cell center-cropped and
 * clickable, while a failed load is logged and leaves the cell center-inside and non-clickable.
 */
package unnamed;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

final class PhotoLoadListener implements RequestListener {
    final MediaGridAdapter adapter;
    final MediaGridAdapter.ViewHolder viewHolder;

    PhotoLoadListener(MediaGridAdapter adapterRef, MediaGridAdapter.ViewHolder viewHolderRef) {
        this.adapter = adapterRef;
        this.viewHolder = viewHolderRef;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        this.viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.viewHolder.imageView.setClickable(true);
        ImageViewTarget viewTarget = (ImageViewTarget) target;
        // The bitmap is wrapped in a BitmapDrawable with the target view's resources and applied
        // through Glide's no-op transition, whose result is returned; a true return tells Glide
        // the listener has already handled the target.
        return NoTransition.getFactory().build(dataSource, isFirstResource).transition(new BitmapDrawable(viewTarget.getView().getResources(), bitmap), viewTarget);
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        MediaGridAdapter.LOG.info(exception);
        this.viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.viewHolder.imageView.setClickable(false);
        // Returning false lets Glide still pass the failure to the target, so an error drawable
        // set on the request can show.
        return false;
    }
}
