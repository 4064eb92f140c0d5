/*
 * Keeps the camera's user choices in an eagerly created singleton backed by the
 * "preference_camera" file: camera id, aspect ratio, blur, timer, selected filter, per-filter
 * strengths and new-mark badges. Most settings follow one pattern. A nullable field is loaded from
 * disk on the first read and cached, and its setter updates the field before queueing a save task
 * on SettingsExecutor, which reads the field again when it runs. setContext must be called before
 * any getter, loader or task uses appContext. The filter-manage mark has no cache and is read from
 * disk on every call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.camera.model.GridRatio;
import com.pelrira.selfiefood.camera.camera.model.TimerMode;
import com.pelrira.selfiefood.camera.infra.model.DefaultFilters;

import java.util.HashSet;

public final class FilterSettings {

    /**
     * The instance is created when the class loads, so getInstance never returns null, but
     * appContext stays unset until setContext is called.
     */
    private static FilterSettings instance = new FilterSettings();
    static Context appContext;
    public static void setContext(Context context) {
        appContext = context;
    }

    public static FilterSettings getInstance() {
        return instance;
    }

    private FilterSettings() {}

    // Integer save/load
    Integer cameraId;
    public final void setCameraId(int cameraId) {
        this.cameraId = cameraId;
        SettingsExecutor.execute(new CameraIdSaveTask(this));
    }
    public final int getCameraId() {
        if (cameraId == null) {
            cameraId = appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE)
                .getInt("cameraId", 0);
        }
        return cameraId;
    }

    // GridRatio save/load
    GridRatio aspectRatio;
    public final void setAspectRatio(GridRatio ratio) {
        this.aspectRatio = ratio;
        SettingsExecutor.execute(new AspectRatioSaveTask(this));
    }
    public final GridRatio getAspectRatio() {
        if (aspectRatio == null) {
            // When no code is stored, the TREE_TO_FOUR code is decoded, so that ratio is the
            // default.
            aspectRatio = GridRatio.fromCode(
                    appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE)
                        .getInt("aspectRatio", GridRatio.TREE_TO_FOUR.code) );
        }
        return aspectRatio;
    }

    // BlurType save/load
    BlurMode blurType;
    public final void setBlurType(BlurMode blurType) {
        this.blurType = blurType;
        SettingsExecutor.execute(BlurTypeSaveTask.create(this));
    }
    public final BlurMode getBlurType() {
        if (blurType == null) {
            // OFF is kept when no mode's ordinal equals the stored number, for example a stored 9
            // when there are fewer modes. Ordinals are unique, so at most one mode can match.
            blurType = BlurMode.OFF;
            int savedBlurTypeValue = appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE)
                    .getInt("blurType", 0);
            for (BlurMode type : BlurMode.values()) {
                if (type.ordinal() == savedBlurTypeValue) {
                    blurType = type;
                }
            }
        }
        return blurType;
    }


    // TimerMode save/load
    TimerMode timerType;
    public final void setTimerType(TimerMode timerType) {
        this.timerType = timerType;
        SettingsExecutor.execute(TimerTypeSaveTask.create(this));
    }
    public final TimerMode getTimerType() {
        if (timerType == null) {
            timerType = TimerMode.OFF;
            int saveTimerTypeValue = appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE)
                    .getInt("timerType", 0);
            for (TimerMode type : TimerMode.values()) {
                // Matches on the mode's id, not its ordinal. With nothing stored, the code looks
                // for id 0, and OFF is kept if no mode has that id.
                if (type.id == saveTimerTypeValue) {
                    timerType = type;
                }
            }
        }
        return timerType;
    }

    // FilterItem2, FilterType, FilterModelType save/load
    FoodFilters.FilterType selectedFilter;
    FilterItem2.CellType selectedFilterModelType;
    public final void setSelectedFilter(FilterItem2 selection) {
        // Two separate tasks are queued, so the filter id and the cell type are committed
        // independently under "selectedFilter" and "selectedFilterModelType".
        this.selectedFilter = selection.filter;
        SettingsExecutor.execute(new SelectedFilterSaveTask(this));

        this.selectedFilterModelType = selection.type;
        SettingsExecutor.execute(new FilterModelTypeSaveTask(this, this.selectedFilterModelType));
    }
    public final FoodFilters.FilterType getSelectedFilter() {
        if (selectedFilter == null) {
            // When nothing is stored, the code looks up the id of DefaultFilters' default filter.
            selectedFilter = FoodFilters.FilterType.fromId(appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE)
                    .getInt("selectedFilter", DefaultFilters.defaultFilter.id));
        }
        return selectedFilter;
    }
    public final FilterItem2.CellType getSelectedFilterModelType() {
        if (selectedFilterModelType == null) {
            int filterModelTypeIndex = appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE)
                    .getInt("selectedFilterModelType", FilterItem2.CellType.Filter.ordinal());
            // The stored number is used directly as an index into values(), so a number outside 0
            // to length-1 throws ArrayIndexOutOfBoundsException.
            selectedFilterModelType = FilterItem2.CellType.values()[filterModelTypeIndex];
        }
        return selectedFilterModelType;
    }

    // FilterPower
    public final void saveFilterPower(FoodFilters.FilterType type) {
        // Nothing is cached here; the task reads alpha and tintAmount from the filter object
        // itself when it runs.
        SettingsExecutor.execute(new FilterPowerSaveTask(this, type));
    }
    public static void loadFilterPower(FoodFilters.FilterType type) {
        SharedPreferences sharedPref = appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
        // The filter's current values serve as the defaults, so a filter that was never saved
        // keeps what it already has. The loaded values are written into the filter object that was
        // passed in.
        type.alpha = sharedPref.getFloat("filterPower_" + type.id, type.alpha);
        type.tintAmount = sharedPref.getFloat("filterPower_front_" + type.id, type.tintAmount);
    }

    // FilterManage NewMark
    public final void setFilterManageNewMark(boolean mark) {
        // Only the file is updated. Because isFilterManageNewMark reads the file, it reports the
        // new value only after the queued task has committed.
        SettingsExecutor.execute(new FilterManageMarkSaveTask(this, mark));
    }
    public static boolean isFilterManageNewMark() {
        return appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE).
                getBoolean("filterManageNewMark", false);
    }

    // NewMarkList
    HashSet<String> newMarkList;
    public final void markFilterNew(FoodFilters.FilterType f) {
        if (newMarkList == null) {
            // The saved set is loaded first, so the new id is added to the existing entries
            // instead of replacing them when the set is saved.
            newMarkList = getNewMarkList();
        }
        // Ids are stored as decimal strings; for example, id 12 becomes "12". Adding an id that is
        // already present leaves the set unchanged, but a save is still queued.
        newMarkList.add(String.format("%d", f.id));
        SettingsExecutor.execute(new FilterNewMarkListSaveTask(this));
    }
    public final void unmarkFilterNew(FilterItem2 f) {
        if (null == newMarkList) {
            newMarkList = getNewMarkList();
        }
        // Removing an id that is not in the set changes nothing, but the set is still rewritten.
        newMarkList.remove(String.format("%d", f.filter.id));
        SettingsExecutor.execute(new FilterNewMarkListRemoveTask(this));
    }
    public final HashSet<String> getNewMarkList() {
        if (newMarkList == null) {
            // copy, since the set returned by SharedPreferences must not be modified
            newMarkList = new HashSet<String>(appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE)
                    .getStringSet("filterNewMarkList", new HashSet<String>()));
        }
        return newMarkList;
    }


    // New mark for filter button
    Boolean filterButtonNewMark;
    public final void setFilterButtonNewMark(boolean mark) {
        filterButtonNewMark = mark;
        SettingsExecutor.execute(new FilterButtonMarkSaveTask(this));
    }
    public final boolean isFilterButtonNewMark() {
        if (filterButtonNewMark == null) {
            filterButtonNewMark = appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE).
                    getBoolean("filterButtonNewMark", false);
        }
        return filterButtonNewMark;
    }

    // Geo mark overlay on or off, stored under the key geoMarkOff
    Boolean geoMarkOn;
    public final void setGeoMarkOn(boolean value) {
        geoMarkOn = value;
        SettingsExecutor.execute(new GeoMarkSaveTask(this));
    }
    public final boolean isGeoMarkOn() {
        if (null == geoMarkOn) {
            // When no value is stored, the overlay reads as off.
            geoMarkOn = appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE).
                    getBoolean("geoMarkOff", false);
        }
        return geoMarkOn;
    }
}
