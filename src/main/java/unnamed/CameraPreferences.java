package unnamed;

import android.content.Context;

/**
 * Camera preferences kept with the other camera settings ("preference_camera").
 */
public final class CameraPreferences {
    private static final CameraPreferences instance = new CameraPreferences();

    public static CameraPreferences getInstance() {
        return instance;
    }

    /**
     * Whether front-camera pictures are mirrored back to how the scene looks (off unless set).
     */
    public boolean isMirrorEnabled() {
        return AppPrefs.context.getSharedPreferences("preference_camera", Context.MODE_PRIVATE)
                .getBoolean("frontMirror", false);
    }

    private CameraPreferences() {
    }
}
