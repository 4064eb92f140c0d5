/*
 * Receives the bitmap FilterRenderer captures with the edits applied and starts SaveEditedTask on
 * it through a new BackgroundTask.
 */
package unnamed;

import android.graphics.Bitmap;

import com.pelrira.selfiefood.camera.gallery.galleryend.view.FilterRenderer;

final class SaveCallback implements FilterRenderer.OnBitmapCapturedListener {
    final WatermarkEditor owner;

    SaveCallback(WatermarkEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onBitmapCaptured(Bitmap bitmap) {
        new BackgroundTask(new SaveEditedTask(this, bitmap)).execute();
    }
}
