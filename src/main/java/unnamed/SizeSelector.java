/*
 * Chooses camera preview and picture sizes from the supported lists. Both methods keep only sizes
 * whose aspect matches the grid ratio. They then take the smallest size that exceeds a width and
 * height bound, or the largest size within the bound when none exceed it. Preview bounds come from
 * the device's shortest screen side. Picture bounds come from the device level, or a 2560 width
 * for the front camera.
 */
package unnamed;

import android.hardware.Camera;

import com.pelrira.selfiefood.camera.camera.model.BlurConfig;
import com.pelrira.selfiefood.camera.camera.model.GridRatio;

import java.util.ArrayList;
import java.util.List;

public final class SizeSelector {

    private static final Logger LOG = new Logger("CameraParameters");

    public static CameraSize selectPreviewSize(List<Camera.Size> sizes, GridRatio aspectDef) {
        int min = DeviceInfo.getMinScreenSize();
        // The width bound is 4/3 of the shortest screen side. For 1080 it is 1440, so 1440×1080
        // counts as fitting and 1920×1440 would be chosen over it.
        int max = min * 4 / 3;
        List<CameraSize> sorted = filterByAspectRatio(sizes, aspectDef);
        CameraSize optimumSize = null;

        // smallest size that does not fit within the bounds
        for (CameraSize size : sorted) {
            if ((max >= size.width && min >= size.height)
                    || (optimumSize != null && optimumSize.width * optimumSize.height <= size.width * size.height)) {
                continue;
            }
            optimumSize = size;
        }
        // Reached when every size fits, so the largest fitting size is taken instead. null is
        // returned when no size passed the ratio filter.
        if (optimumSize == null) {
            for (CameraSize size : sorted) {
                if ((max >= size.width && min >= size.height)
                        && (optimumSize == null || optimumSize.width * optimumSize.height < size.width * size.height)) {
                    optimumSize = size;
                }
            }
        }

        if (BuildTypeState.isTestBuild()) {
            LOG.debug("getProperPictureSizeForPreviewEx.sorted : " + sorted);
            LOG.debug("estimated result : " + optimumSize);
            // Test builds also publish the chosen size to BlurConfig.
            BlurConfig.previewSettings = optimumSize;
        }

        return optimumSize;
    }

    public static CameraSize selectPictureSize(List<Camera.Size> sizes, GridRatio aspectDef, boolean front) {
        List<CameraSize> sorted = filterByAspectRatio(sizes, aspectDef);

        CameraSize optimumSize = null;

        int maxWidth = DeviceInfoPrefs.getInstance().getDeviceLevel().pictureMaxWidth;
        if (front) {
            // The front camera always uses 2560, which gives a height bound of 1920.
            maxWidth = 2560;
        }

        int maxHeight = maxWidth * 3 / 4;
        if (BuildTypeState.isTestBuild()) {
            LOG.debug("front camera:" + front);
            LOG.debug("device new pivot width=" + maxWidth + ", height=" + maxHeight);
        }
        // smallest size that does not fit within the bounds
        for (CameraSize size : sorted) {
            if ((maxWidth >= size.width && maxHeight >= size.height)
                    || (optimumSize != null && optimumSize.width * optimumSize.height <= size.width * size.height)) {
                continue;
            }
            optimumSize = size;
        }
        if (optimumSize == null) {
            for (CameraSize size : sorted) {
                if ((maxWidth >= size.width && maxHeight >= size.height)
                        && (optimumSize == null || optimumSize.width * optimumSize.height < size.width * size.height)) {
                    optimumSize = size;
                }
            }
        }

        if (BuildTypeState.isTestBuild()) {
            LOG.debug("getProperPictureSizeForPictureEx.sorted : " + sorted);
            LOG.debug("estimated result : " + optimumSize);
            BlurConfig.captureSettings = optimumSize;
        }

        return optimumSize;
    }


    private static ArrayList<CameraSize> filterByAspectRatio(List<Camera.Size> list, GridRatio ratio) {
        Assertions.assertNotNull(list);
        Assertions.assertTrue(list.size() > 0);

        ArrayList<CameraSize> result = new ArrayList<>();
        for (Camera.Size size : list) {
            // Cross-multiplying keeps the check exact. With rows 3 and cellCount 4, 1440×1080
            // passes (4320 = 4320) while 1920×1080 fails (5760 vs 4320).
            if (size.width * ratio.rows == size.height * ratio.cellCount) {
                result.add(new CameraSize(size));
            }
        }

        return result;
    }


}
