package unnamed;

import android.graphics.RectF;

/**
 * The effect parameters the renderers read on every frame, set by the camera and edit controls.
 */
public final class BlurSettings {
    /** Exposure (brightness); 0 is neutral. */
    public static float offsetY = 0.0f;
    /** Contrast; 1 is neutral. */
    public static float rotationScale = 1.0f;
    /** Filter strength: the lookup table's intensity and the soft focus's share. */
    public static float contrast = 1.0f;
    /** Set for an image that was already processed (EXIF UserComment present): no soft focus. */
    public static boolean isFlipped = false;
    /** Width at which the soft focus has its nominal strength. */
    public static float referenceHeight = 1080.0f;
    public static BlurParams blurParam = new BlurParams();
    public static float offsetX = 0.0f;
    public static float rotationAngle = 0.0f;
    /** Shows the mask blend's blurred area black. */
    public static boolean debugEnabled = false;
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;
    public static float scale = 1.0f;

    private BlurSettings() {
    }

    public static void setScaleX(float value) {
        scaleX = value;
    }

    public static void setScaleY(float value) {
        scaleY = value;
    }

    public static void setScale(float value) {
        scale = value;
    }

    public static void setBlurParam(BlurParams params) {
        blurParam = params;
    }

    public static void setBlurScale(float value) {
        blurParam.blurScale = value;
    }

    /**
     * The part of the frame that is shown, in 0..1 coordinates: the whole frame.
     */
    public static RectF getDefaultRect() {
        return new RectF(0.0f, 0.0f, 1.0f, 1.0f);
    }
}
