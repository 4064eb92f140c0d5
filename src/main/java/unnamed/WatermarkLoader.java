/*
 * Loads a watermark's bitmap from the app resources. It returns null for a null type or a zero
 * resource id, and AppPrefs.context must be set before the first real decode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelrira.selfiefood.camera.camera.record.model.WatermarkType;

/**
 * Decodes the frame sheet of a video watermark; NONE has none.
 */
public final class WatermarkLoader {

    public static Bitmap loadBitmap(WatermarkType type) {
        if (type == null || type.getResId() == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(AppPrefs.context.getResources(), type.getResId());
    }

    private WatermarkLoader() {
    }
}
