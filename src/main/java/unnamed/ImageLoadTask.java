/*
 * Background job that prepares the editing preview for a selected media item. It sets the shared
 * flipped flag from EXIF, loads a thumbnail with caching off, scales it, and prepares a canvas on
 * it through CanvasUtils. It then stores the bitmap in the presenter's edit state. On completion,
 * whether it succeeded or not, it only asks the listener hub to notify a page change.
 */
package unnamed;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;

import com.pelrira.selfiefood.camera.utils.StringUtils;

final class ImageLoadTask implements BackgroundJob {
    final VideoSavePresenter editor;
    final MediaItem mediaItem;
    final int thumbnailSize;

    ImageLoadTask(final VideoSavePresenter editor, final MediaItem mediaItem, final int thumbnailSize) {
        this.editor = editor;
        this.mediaItem = mediaItem;
        this.thumbnailSize = thumbnailSize;
    }

    @Override
    public final boolean doInBackground() throws Exception, Error {
        String filePath = this.mediaItem.path;

        // BlurSettings.isFlipped is a static flag shared across the app. It becomes true only when
        // EXIF reading is enabled and the file's user-comment tag is non-empty.
        if (this.editor.state.skipExif) {
            BlurSettings.isFlipped = false;
        } else {
            ExifInterface exifInterface = new ExifInterface(filePath);
            if(StringUtils.isEmpty(exifInterface.getAttribute(ExifInterface.TAG_USER_COMMENT))) {
                BlurSettings.isFlipped = false;
            } else {
                BlurSettings.isFlipped = true;
            }
        }

        // get blocks this background thread until decoding ends. Memory and disk caches are
        // skipped, so each call decodes afresh within a thumbnailSize square.
        Bitmap bitmap = editor.state.imageLoader.asBitmap().load(mediaItem.uri).apply(RequestOptions.skipMemoryCacheOf(true)
                .downsample(DownsampleStrategy.CENTER_INSIDE).override(thumbnailSize, thumbnailSize)
                .diskCacheStrategy(DiskCacheStrategy.NONE)).submit(this.thumbnailSize, this.thumbnailSize).get();

        final Bitmap sourceBitmap = VideoSavePresenter.scaleBitmap(bitmap, this.thumbnailSize);
        final Canvas canvas = new Canvas(sourceBitmap);

        CanvasUtils.prepareCanvas(canvas);
        this.editor.state.setPreviewBitmap(sourceBitmap);
        return true;
    }

    @Override
    public final void onPostExecute(boolean succeeded, Exception exception) {
        editor.listener.notifyPageChanged();
    }

}
