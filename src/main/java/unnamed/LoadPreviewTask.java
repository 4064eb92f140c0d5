/*
 * First step of saving. It loads the selected photo at the largest size the device allows, has
 * FilterRenderer draw the current edits onto it, and passes the rendered result through
 * SaveCallback to SaveEditedTask. A load failure abandons the save and ends the session.
 */
package unnamed;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.Bitmap;

final class LoadPreviewTask implements BackgroundJob {
    Bitmap bitmap;
    final WatermarkEditor owner;
    final MediaItem item;

    LoadPreviewTask(WatermarkEditor owner, MediaItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean doInBackground() throws Exception, Error {
        int maxTextureSize = DeviceInfoPrefs.getInstance().getMaxTextureSize();
        int photoWidth = DeviceInfoPrefs.getInstance().getDeviceLevel().photoWidth;
        int[] _dimens = CanvasUtils.getImageSize(item.path);
        int longSide = Math.max(_dimens[0], _dimens[1]);
        int cappedSize = Math.min(longSide, photoWidth);
        // The size is the smallest of the file's long side, the device-level photo width and the
        // max texture size. For example, a 4032x3024 file with a width of 3000 and a texture limit
        // of 4096 gives 3000.
        int maxSize = Math.min(cappedSize, maxTextureSize);
        // Glide is skipped for both the memory and disk caches, and get() blocks until the bitmap
        // is decoded with CENTER_INSIDE inside a maxSize square.
        bitmap = owner.state.imageLoader.asBitmap().load(item.uri).apply(RequestOptions.skipMemoryCacheOf(true).downsample(DownsampleStrategy.CENTER_INSIDE).diskCacheStrategy(DiskCacheStrategy.NONE)).submit(maxSize, maxSize).get();

        return true;
    }

    @Override
    public void onPostExecute(boolean success, Exception error) {
        // Only the exception decides the branch; the success flag is not read.
        if (error != null) {
            owner.state.setPreviewBitmap(null);
            owner.galleryView.onSavingChanged(true);
            owner.resetEditing();
        } else {
            this.owner.editorView.captureFilteredImage(this.bitmap, new SaveCallback(this.owner));
        }
    }
}
