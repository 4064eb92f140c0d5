/*
 * Loads a thumbnail-sized bitmap of a gallery item through Glide in the background, then shows it
 * in the panel's zoom view and animates it from the item's on-screen rect to the full screen.
 * doInBackground stores the bitmap in a field that onPostExecute reads afterwards. When there is
 * no bitmap or no source rect, the zoom view is hidden instead. ShareAnimationListener handles
 * visibility around the animation.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.pelrira.selfiefood.camera.infra.model.Size;

final class ShareImageLoadTask implements BackgroundJob {
    Bitmap bitmap;
    final GalleryPanel controller;
    final MediaItem item;
    final boolean animate;
    final Rect targetRect;

    ShareImageLoadTask(GalleryPanel galleryPanel, MediaItem mediaItem, Rect rect, boolean z) {
        this.controller = galleryPanel;
        this.item = mediaItem;
        this.targetRect = rect;
        this.animate = z;
    }

    @Override
    public final boolean doInBackground() throws Exception, Error {
        // get() blocks until Glide finishes, so this must run off the main thread. If loading
        // throws, the exception leaves this method and bitmap stays null. CENTER_INSIDE keeps the
        // whole image within the square thumbnail size.
        this.bitmap = (Bitmap) this.controller.dataSource.requestManager.asBitmap().load(this.item.uri).apply(RequestOptions.downsampleOf(DownsampleStrategy.CENTER_INSIDE)).submit(GlideConfigModule.getThumbnailSize(), GlideConfigModule.getThumbnailSize()).get();
        return false;
    }

    @Override
    public final void onPostExecute(boolean z, Exception exception) {
        // The boolean and exception arguments are ignored; a null bitmap is the only failure
        // signal checked.
        if (this.bitmap == null) {
            GalleryPanel.hideZoomImage(this.controller);
            return;
        }
        Rect rect = this.targetRect;
        // With animate true, the rect given to the constructor is used. Otherwise the selected
        // photo's current bounds are fetched, and null there hides the zoom view.
        if (!this.animate) {
            rect = this.controller.getPhotoBounds(this.controller.selectedIndex);
            if (rect == null) {
                GalleryPanel.hideZoomImage(this.controller);
                return;
            }
        }
        Size size = this.controller.zoomState.calculateFitSize(this.controller.activity, this.bitmap.getWidth(), this.bitmap.getHeight());
        this.controller.zoomImageView.setImageBitmap(this.bitmap);
        this.controller.zoomImageView.invalidate();
        // The animation ends at a fit-centre view of the bitmap across the whole screen and starts
        // from a centre-cropped view inside the source rect.
        Rect rect2 = new Rect(0, 0, ScreenUtils.getWidthPixels(), ScreenUtils.getHeightPixels());
        this.controller.zoomState.setToBitmapRect(this.bitmap, rect2, ImageView.ScaleType.FIT_CENTER);
        this.controller.zoomState.setFromBitmapRect(this.bitmap, rect, ImageView.ScaleType.CENTER_CROP);
        AnimatorSet animatorSet = this.controller.zoomState.zoomOut(this.controller.activity, this.controller.zoomImageView, size, 0, true);
        // The listener is attached before start, so onAnimationStart makes the zoom view visible
        // as the animation begins.
        animatorSet.addListener(new ShareAnimationListener(this));
        animatorSet.start();
    }
}
