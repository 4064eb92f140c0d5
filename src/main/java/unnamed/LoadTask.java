/*
 * Loads the selected photo at screen-based size for the edit preview. It reads the EXIF
 * UserComment to set the global BlurSettings.isFlipped flag, decodes and downscales the image,
 * prepares it on a canvas and stores it as the preview bitmap in EditState. On failure it clears
 * the preview and shows a dialog whose OK button ends the session through ResetClickListener.
 */
package unnamed;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.support.v7.appcompat.R;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;

import com.pelrira.selfiefood.camera.utils.CustomAlertDialog;
import com.pelrira.selfiefood.camera.utils.StringUtils;

final class LoadTask implements BackgroundJob {
    final WatermarkEditor owner;
    final int size;

    LoadTask(WatermarkEditor owner, int size) {
        this.owner = owner;
        this.size = size;
    }

    @Override
    public boolean doInBackground() throws Exception, Error {
        MediaItem item = owner.state.getSelectedItem();
        String path = item.path;
        boolean isFlipped;
        // When skipExif is set, no EXIF is read and the flag is false. Otherwise any non-empty
        // UserComment, which SaveEditedTask writes on every saved edit, sets isFlipped.
        if (!owner.state.skipExif) {
            // ExifInterface throws IOException when the file cannot be read, which ends the job
            // before any bitmap loads.
            ExifInterface exif = new ExifInterface(path);
            String comment = exif.getAttribute("UserComment");
            isFlipped = !StringUtils.isEmpty(comment);
        } else {
            isFlipped = false;
        }

        BlurSettings.isFlipped = isFlipped;

        Bitmap bitmap = owner.state.imageLoader.asBitmap().load(item.uri).apply(RequestOptions.skipMemoryCacheOf(true).downsample(DownsampleStrategy.CENTER_INSIDE).override(size, size).diskCacheStrategy(DiskCacheStrategy.NONE)).submit(size, size).get();
        // Glide's override already bounds the decode; this pass still guarantees the long side is
        // at most size and recycles the decoded bitmap if a new one is made.
        bitmap = WatermarkEditor.scaleBitmap(bitmap, size);

        Canvas canvas = new Canvas(bitmap);
        CanvasUtils.prepareCanvas(canvas);
        owner.state.setPreviewBitmap(bitmap);

        return true;
    }

    @Override
    public void onPostExecute(boolean success, Exception error) {
        // The preview is cleared and the page is refreshed before the dialog opens, so the screen
        // never shows a stale image behind it.
        if (error != null) {
            EditAction.LOG.error(error);
            owner.state.setPreviewBitmap(null);
            owner.listener.notifyPageChanged();
            (new CustomAlertDialog.Builder(owner.activity)).setMessageResId(com.pelrira.selfiefood.camera.R.string.gallery_image_load_failed).setPositiveButton(com.pelrira.selfiefood.camera.R.string.common_ok, new ResetClickListener(this)).setCancelable2(false).create();
        } else {
            owner.listener.notifyPageChanged();
        }
    }
}
