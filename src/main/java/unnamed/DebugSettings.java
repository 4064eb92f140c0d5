/*
 * Holds debug-screen switches in a singleton that is created on first use and backed by the
 * "settingDebugMode" preferences file. Each flag is a nullable Boolean, where null means not yet
 * loaded. Its getter reads the stored value once, defaulting to false, and caches it. Each setter
 * updates the cache first and then passes a save task holding this instance to SettingsExecutor,
 * so getters see the new value before the disk write happens. setContext must run before any
 * getter or save task, because all of them read appContext.
 */
package unnamed;

import android.content.Context;

public final class DebugSettings {

    /**
     * Null means the value has not been loaded yet; the save task classes read these fields
     * directly when they run.
     */
    Boolean showFilterCtrl = null;
    Boolean saveFilterInfo = null;
    Boolean showNclickStatus = null;
    Boolean showGrowthyStatus = null;
    Boolean waterMarkLocation = null;
    Boolean waterMarkFilterName = null;
    Boolean waterMarkDate = null;

    static Context appContext;
    public static void setContext(Context context) {
        appContext = context;
    }

    private static DebugSettings instance;
    /**
     * Creates the instance on the first call and returns that same instance afterwards. appContext
     * is separate static state and is not set here.
     */
    public static DebugSettings getInstance() {
        if (null == instance) {
            instance = new DebugSettings();
        }
        return instance;
    }
    private DebugSettings() {
    }

    /**
     * Per-frame logging; the debug screen has no switch for it, so it stays off.
     */
    public static boolean isVerbose() {
        return false;
    }

    public final void setShowFilterCtrl(boolean showFilterCtrl) {
        this.showFilterCtrl = showFilterCtrl;
        // The task reads showFilterCtrl when it runs, so if the setter is called twice before it
        // runs, both writes store the later value.
        SettingsExecutor.execute(new ShowFilterCtrlSaveTask(this));
    }
    public final boolean isShowFilterCtrl() {
        if (showFilterCtrl == null) {
            showFilterCtrl = appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE).
                    getBoolean("cameraShowFilterCtrl", false);
        }
        return showFilterCtrl;
    }

    public final void setSaveFilterInfo(boolean saveFilterInfo) {
        this.saveFilterInfo = saveFilterInfo;
        SettingsExecutor.execute(new SaveFilterInfoSaveTask(this));
    }
    public final boolean isSaveFilterInfo() {
        if (saveFilterInfo == null) {
            saveFilterInfo = appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE).
                    getBoolean("saveFilterInfo", false);
        }
        return saveFilterInfo;
    }

    public final void setShowNclickStatus(boolean showNclickStatus) {
        this.showNclickStatus = showNclickStatus;
        SettingsExecutor.execute(new ShowNclickStatusSaveTask(this));
    }
    public final boolean isShowNclickStatus() {
        if (showNclickStatus == null) {
            // Reads the "showNclickStatsu" key, which must match the key ShowNclickStatusSaveTask
            // writes character for character, or a saved value would never be read back.
            showNclickStatus = appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE).
                    getBoolean("showNclickStatsu", false);
        }
        return showNclickStatus;
    }

    public final void setShowGrowthyStatus(boolean showGrowthyStatus) {
        this.showGrowthyStatus = showGrowthyStatus;
        SettingsExecutor.execute(new ShowGrowthyStatusSaveTask(this));
    }
    public final boolean isShowGrowthyStatus() {
        if (showGrowthyStatus == null) {
            showGrowthyStatus = appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE).
                    getBoolean("showGrowthyStatus", false);
        }
        return showGrowthyStatus;
    }

    public final void setWaterMarkLocation(boolean waterMarkLoc) {
        this.waterMarkLocation = waterMarkLoc;
        SettingsExecutor.execute(new WaterMarkLocationSaveTask(this));
    }
    public final boolean isWaterMarkLocation() {
        if (waterMarkLocation == null) {
            // The three watermark flags follow the same lazy load-and-cache pattern with different
            // keys; each key here must equal the one its save task writes.
            waterMarkLocation = appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE).
                    getBoolean("waterMark_location", false);
        }
        return waterMarkLocation;
    }

    public final void setWaterMarkFilterName(boolean waterMarkFilterName) {
        this.waterMarkFilterName = waterMarkFilterName;
        SettingsExecutor.execute(new WaterMarkFilterNameSaveTask(this));
    }
    public final boolean isWaterMarkFilterName() {
        if (waterMarkFilterName == null) {
            waterMarkFilterName = appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE).
                    getBoolean("waterMark_filterName", false);
        }
        return waterMarkFilterName;
    }

    public final void setWaterMarkDate(boolean waterMarkDate) {
        this.waterMarkDate = waterMarkDate;
        SettingsExecutor.execute(new WaterMarkDateSaveTask(this));
    }
    public final boolean isWaterMarkDate() {
        if (waterMarkDate == null) {
            waterMarkDate = appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE).
                    getBoolean("waterMark_date", false);
        }
        return waterMarkDate;
    }

}
