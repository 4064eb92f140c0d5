/*
 * Attaches a SurfaceTexture as the shared camera's preview target, skipping when no camera is
 * open. Any failure, such as the IOException setPreviewTexture can throw, is logged.
 */
package unnamed;

import static unnamed.CameraControllerImpl.LOG;
import static unnamed.CameraControllerImpl.camera;

import android.graphics.SurfaceTexture;

final class SetPreviewTextureRunnable implements Runnable {
    private final SurfaceTexture texture;

    private SetPreviewTextureRunnable(SurfaceTexture texture) {
        this.texture = texture;
    }

    public static Runnable create(SurfaceTexture texture) {
        return new SetPreviewTextureRunnable(texture);
    }

    @Override
    public final void run() {
        if (camera != null) {
            try {
                camera.setPreviewTexture(texture);
            } catch (Exception e) {
                LOG.warn(e.getMessage(), e);
            }
        }
    }
}
