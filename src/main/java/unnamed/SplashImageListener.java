/*
 * Glide listener that finishes showing the splash image once it has decoded, and closes the dialog
 * if loading fails.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class SplashImageListener implements RequestListener {
    final SplashDialog dialog;

    SplashImageListener(SplashDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean firstResource) {
        Bitmap bmp = (Bitmap) resource;
        // Takes an immutable copy, so the image view keeps a bitmap apart from the one Glide holds
        // for the preload target.
        Bitmap bitmapCopy = bmp.copy(bmp.getConfig(), false);
        dialog.imageView.setVisibility(View.VISIBLE);
        dialog.closeButton.setVisibility(dialog.showButton ? View.VISIBLE : View.GONE);
        dialog.updateLinkClick();
        // Posts the normal display delay on top of the fallback from showSplash; whichever fires
        // first closes the dialog.
        dialog.scheduleDismiss(dialog.displayMillis);
        if (!(bitmapCopy == null || bitmapCopy.isRecycled())) {
            dialog.imageView.setImageBitmap(bitmapCopy);
        }
        // Returning false lets Glide still hand the resource to the target as usual.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException loadException, Object model, Target target, boolean isFirstResource) {
        dialog.dismiss();
        return false;
    }
}
