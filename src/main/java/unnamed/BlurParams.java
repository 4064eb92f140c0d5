package unnamed;

import android.graphics.PointF;

/**
 * Where the out-of-focus blur keeps the image sharp, in 0..1 image coordinates with y up. CIRCLE
 * uses center, blurRadius (fraction of the width), blurSize (the fade width) and blurScale; LINEAR
 * keeps a band along endPoint whose half height is the distance to startPoint.
 */
public class BlurParams {
    public static float defaultInnerRadius = 0.3f;

    public BlurMode mode = BlurMode.OFF;
    public PointF center = new PointF(0.5f, 0.5f);
    public float blurRadius = defaultInnerRadius;
    public float blurSize = 0.1f;
    public float blurScale = 1.0f;
    public PointF startPoint = new PointF(0.5f, 0.3f);
    public PointF endPoint = new PointF(0.5f, 0.5f);
    /** 1 paints the blurred area white (debug). */
    public int version;

    public BlurParams() {
    }

    public BlurParams(BlurParams other) {
        if (other == null) {
            // BlurOutFocusView.setBlurParam(null) clears a view's blur to these defaults.
            return;
        }
        mode = other.mode;
        center = new PointF(other.center.x, other.center.y);
        blurRadius = other.blurRadius;
        blurSize = other.blurSize;
        blurScale = other.blurScale;
        startPoint = new PointF(other.startPoint.x, other.startPoint.y);
        endPoint = new PointF(other.endPoint.x, other.endPoint.y);
        version = other.version;
    }
}
