/*
 * A plain, serializable width and height pair for camera preview and picture sizes, with a static
 * slot for the screen size that CameraParametersManager sets during configure.
 */
package unnamed;

import android.hardware.Camera;

import com.pelrira.selfiefood.camera.infra.model.Size;

import java.io.Serializable;

public final class CameraSize implements Serializable {

    public int width;
    public int height;
    public static Size screenSize;

    public CameraSize(Camera.Size size) {
        this(size.width, size.height);
    }

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final String toString() {
        return "width : " + width + ", height : " + height;
    }
}
