/*
 * Bridges the renderer's bitmap callback to CameraPresenter. It holds the unfiltered picture until
 * onResult brings the filtered one, then hands both, with the presenter, to the static
 * saveTakenBitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.pelrira.selfiefood.camera.camera.view.GLSurfaceRenderer;

/**
 * Receives the filtered picture from the renderer and saves it together with the original.
 */
final class FilterCallback implements GLSurfaceRenderer.BitmapCallback {
    private final CameraPresenter presenter;
    private final Bitmap original;

    FilterCallback(CameraPresenter presenter, Bitmap original) {
        this.presenter = presenter;
        this.original = original;
    }

    @Override
    public void onResult(Bitmap bitmap) {
        CameraPresenter.saveTakenBitmap(presenter, original, bitmap);
    }
}
