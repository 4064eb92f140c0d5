/*
 * Drives the zoom entry for the selected photo. The decode goes through the fragment's Glide
 * request manager into a square thumbnail box with centre-inside downsampling. When it completes,
 * the task either falls back to showing the center panel directly or animates the thumbnail from
 * its gallery bounds to full screen. The attached ZoomAnimatorListener completes the hand-off
 * after the animation.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.pelrira.selfiefood.camera.infra.model.Size;
import com.pelrira.selfiefood.camera.utils.ActivityUtils;

/**
 * doInBackground fills bitmap with a thumbnail-sized decode of the selected item. onPostExecute
 * then uses that bitmap to run the zoom-in.
 */
final class ZoomAnimationTask implements BackgroundJob {
    final PhotoEndFragment owner;
    final Activity activity;
    Bitmap bitmap;
    Size fitSize;

    ZoomAnimationTask(PhotoEndFragment owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final boolean doInBackground() throws Exception, Error {
        MediaItem selectedItem = this.owner.photoModel.getSelectedItem();
        // get() blocks until Glide finishes; a failed load throws from it, so bitmap keeps its
        // null default.
        this.bitmap = this.owner.requestManager
                .asBitmap()
                .load(selectedItem.uri)
                .apply(RequestOptions.downsampleOf(DownsampleStrategy.CENTER_INSIDE))
                .submit(GlideConfigModule.getThumbnailSize(),
                        GlideConfigModule.getThumbnailSize())
                .get();
        return false;
    }

    @Override
    public final void onPostExecute(boolean aVoid, Exception exception) {
        // Nothing runs once the activity is finishing or destroyed, so no view of a closed screen
        // is touched.
        if (!ActivityUtils.isFinishedOrDestroyed(this.activity)) {
            if (exception != null) {
                PhotoEndFragment.LOG.error("startZoomAnimation :image loading failed with Glider", exception);
            }
            // Without a bitmap the animation is skipped: the zoom state ends, the zoom view gives
            // way to the center panel, and a ReloadTask runs 250 ms later, the same ending that
            // ZoomAnimatorListener uses.
            if (this.bitmap == null) {
                PhotoEndFragment.LOG.error("PhotoEndFragment.startZoomAnimation: bitmap is null.");
                PhotoEndFragment.LOG.debug("run endZoomAnimation");
                this.owner.photoModel.hasSelection = false;
                this.owner.zoomImageView.setVisibility(View.GONE);
                this.owner.centerPhotoView.setVisibility(View.VISIBLE);
                ThreadUtil.postDelayed(new ReloadTask(this.owner), 250L);
                return;
            }
            this.fitSize = this.owner.zoomAnimator.calculateFitSize(this.activity, this.bitmap.getWidth(), this.bitmap.getHeight());
            this.owner.zoomImageView.setImageBitmap(this.bitmap);
            this.owner.zoomImageView.invalidate();
            this.owner.zoomAnimator.originalRect = this.owner.photoModel.getCropRect();
            // The animation goes from the thumbnail bounds, cropped to fill, to the whole screen
            // with the bitmap fitted inside.
            Rect rect2 = new Rect(new Rect(0, 0, ScreenUtils.getWidthPixels(), ScreenUtils.getHeightPixels()));
            this.owner.zoomAnimator.setFromBitmapRect(this.bitmap, this.owner.photoModel.getCropRect(), ImageView.ScaleType.CENTER_CROP);
            this.owner.zoomAnimator.setToBitmapRect(this.bitmap, rect2, ImageView.ScaleType.FIT_CENTER);
            AnimatorSet zoomIn = this.owner.zoomAnimator.zoomIn(this.activity, this.owner.zoomImageView, this.fitSize, 0, true);
            zoomIn.addListener(new ZoomAnimatorListener(this));
            zoomIn.start();
        }
    }
}
