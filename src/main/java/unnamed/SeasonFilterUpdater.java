/*
 * Applies one-time changes to filter new-marks, the default filter and the watermark setting when
 * the app's version code differs from the one SeasonManager recorded last. The recorded code
 * decides which range branches run, and each range is checked on its own. The running code is then
 * stored, so later calls do nothing until the version changes again. defaultFilter is a static
 * item that the branches overwrite, and it is shared by every user of the class.
 */
package unnamed;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.infra.model.DefaultFilters;

import java.util.Locale;

/**
 * 버전이 바뀌었을 때 새 필터 마크와 기본 필터를 설정하는 클래스입니다.
 */
public final class SeasonFilterUpdater {

    public static FilterItem2 defaultFilter = new FilterItem2(FilterItem2.CellType.Filter, DefaultFilters.defaultFilter);

    public final void updateFilterForSeason() {
        // currentSeason holds the version code recorded by the last update and savedSeason holds
        // the running app's code; only currentSeason selects the branches below.
        currentSeason = SeasonManager.getInstance().getLastVersionCode();
        savedSeason = DeviceInfo.getVersionCode();

        // Example: recorded 115, running 130. 115 lies outside 1 to 101, so the watermark is left
        // alone. It lies inside 1 to 119, so sparkling 01 to 03 are marked new and sparkling_01
        // becomes the default. Then 130 is recorded.
        if (currentSeason != savedSeason)
        {
            // season 1 ~ 101
            if (currentSeason > 0 && currentSeason < 102)
            {
                AppSettings.getInstance().setWaterMark(false);
            }

            // season 1 ~ 119
            if (currentSeason > 0 && currentSeason < 120)
            {
                FilterSettings.getInstance().setFilterButtonNewMark(true);
                FilterSettings.getInstance().markFilterNew(FoodFilters.FilterType._FILTER_sparkling_01);
                FilterSettings.getInstance().markFilterNew(FoodFilters.FilterType._FILTER_sparkling_02);
                FilterSettings.getInstance().markFilterNew(FoodFilters.FilterType._FILTER_sparkling_03);
                defaultFilter.filter = FoodFilters.FilterType._FILTER_sparkling_01;
            }
            if (currentSeason >= 120 && currentSeason < 123)
            {
                FilterSettings.getInstance().setFilterButtonNewMark(true);
                FilterSettings.getInstance().markFilterNew(FoodFilters.FilterType._FILTER_sparkling_04);
                defaultFilter.filter = FoodFilters.FilterType._FILTER_sparkling_04;
            }

            // season 123 ~ 149
            if (currentSeason >= 123 && currentSeason < 150)
            {
                FilterSettings.getInstance().setFilterButtonNewMark(true);
                FilterSettings.getInstance().markFilterNew(FoodFilters.FilterType._FILTER_picnic_park_01);
                FilterSettings.getInstance().markFilterNew(FoodFilters.FilterType._FILTER_picnic_park_02);
                defaultFilter.filter = FoodFilters.FilterType._FILTER_picnic_park_01;
            }

            // season 150 ~ 159
            if (currentSeason >= 150 && currentSeason < 160)
            {
                FilterSettings.getInstance().setFilterButtonNewMark(true);
                FilterSettings.getInstance().markFilterNew(FoodFilters.FilterType._FILTER_positano_01);
                FilterSettings.getInstance().markFilterNew(FoodFilters.FilterType._FILTER_positano_02);
                FilterSettings.getInstance().markFilterNew(FoodFilters.FilterType._FILTER_positano_03);
                FilterSettings.getInstance().markFilterNew(FoodFilters.FilterType._FILTER_positano_04);
                FilterSettings.getInstance().markFilterNew(FoodFilters.FilterType._FILTER_positano_05);
                defaultFilter.filter = FoodFilters.FilterType._FILTER_positano_01;
            }

            // season 160 ~ 209
            if (currentSeason >= 160 && currentSeason < 210)
            {
                FilterSettings.getInstance().setFilterButtonNewMark(true);

                // 관리 탭 new mark 표시
                FilterSettings.getInstance().setFilterManageNewMark(true);

                // Only this branch changes type, pointing the default at the management cell with
                // no filter.
                defaultFilter.filter = FoodFilters.FilterType._FILTER_no_filter;
                defaultFilter.type = FilterItem2.CellType.Management;
            }

            Locale locale = Locale.getDefault();
            // Checked after the ranges, so on a device whose locale country is CN, any record
            // below 162 ends with the watermark on, even when the 1 to 101 branch has just turned
            // it off. A record of 0 or less skips every range but still passes this test.
            if (  currentSeason < 162 && Locale.CHINA.getCountry().equals(locale.getCountry()) ) {
                AppSettings.getInstance().setWaterMark(true);
            }

            // Recorded last, so if any step above throws, the codes still differ on the next call
            // and the branches run again.
            SeasonManager.getInstance().setLastVersionCode(savedSeason);
        }
    }

    /**
     * Instance fields used as scratch values; each call overwrites both.
     */
    int savedSeason;
    int currentSeason;
}
