/*
 * Caches per-device capabilities (maximum texture size, device level and the image-reader choice)
 * in a singleton created on first use and backed by the "deviceInfo_pref" file. Getters load a
 * field from disk once and keep it; setters update the field and queue a save task on
 * SettingsExecutor. A change in the maximum texture size makes its save task re-detect the device
 * level and pass it back through setDeviceLevel.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class DeviceInfoPrefs {
    Integer  maxTextureSize;
    DeviceInfo.DeviceLevel deviceLevel;
    Boolean useImageReader;
    Boolean checkedUsingImageReader;

    static Context appContext;
    public static void setContext(Context context) {
        appContext = context;
    }

    private static DeviceInfoPrefs instance;
    public static DeviceInfoPrefs getInstance() {
        if (null == instance) {
            instance = new DeviceInfoPrefs();
        }
        return instance;
    }

    private DeviceInfoPrefs() {}

    public final void setMaxTextureSize(int maxTextureSize) {
        // refresh deviceInfo and setDeviceLevel when max textureSize will be changed
        boolean refresh = maxTextureSize != getMaxTextureSize();
        // getMaxTextureSize ran just before this, so a value never loaded is read from disk before
        // the comparison. For example, stored 4096 and new 8192 gives refresh true, while equal
        // values give false.
        this.maxTextureSize =  maxTextureSize;
        SettingsExecutor.execute(new MaxTextureSizeSaveTask(this, refresh));
    }

    public final int getMaxTextureSize() {
        if (maxTextureSize == null) {

            // The key "maxTexuterSize" is the same string MaxTextureSizeSaveTask writes; both
            // sides must keep it identical.
            maxTextureSize = appContext.getSharedPreferences("deviceInfo_pref",
                    Context.MODE_PRIVATE).getInt("maxTexuterSize", DeviceInfo.defaultMaxTextureSize);
        }
        return maxTextureSize;
    }

    public final void setDeviceLevel(DeviceInfo.DeviceLevel deviceLevel) {
        this.deviceLevel = deviceLevel;
        EventLogger.logDeviceLevel(deviceLevel);
        SettingsExecutor.execute(new DeviceLevelSaveTask(this));
    }
    public final DeviceInfo.DeviceLevel getDeviceLevel() {
        if (deviceLevel == null) {
            // When nothing is stored, fromValue receives 1.
            deviceLevel = DeviceInfo.DeviceLevel.fromValue(
                    appContext.getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE)
                            .getInt("deviceLevel", 1));
        }
        return deviceLevel;
    }

    public final void setUseImageReader(boolean useImageReader) {
        this.useImageReader = useImageReader;
        // Any call to this setter marks the choice as made, whatever value is passed, so
        // isCheckedUsingImageReader returns true afterwards.
        this.checkedUsingImageReader = true;
        SettingsExecutor.execute(ImageReaderSaveTask.create(this));
    }

    /**
     * Writes both image-reader flags in a single commit. Both fields are unboxed here, so they
     * must already be set, which setUseImageReader does before it queues the task.
     */
    static void saveImageReaderFlags(DeviceInfoPrefs pref) {
        SharedPreferences sharedPref = appContext.getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putBoolean("useImageReader", pref.useImageReader);
        ed.putBoolean("checkedUsingImageReader", pref.checkedUsingImageReader);
        ed.commit();
    }

    public final boolean isUseImageReader() {
        if (useImageReader == null) {
            useImageReader = appContext.getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE).
                    getBoolean("useImageReader", false);
        }
        return useImageReader;
    }

    public final boolean isCheckedUsingImageReader() {
        if (checkedUsingImageReader == null) {
            checkedUsingImageReader = appContext.getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE).
                    getBoolean("checkedUsingImageReader", false);
        }
        return checkedUsingImageReader;
    }
}
