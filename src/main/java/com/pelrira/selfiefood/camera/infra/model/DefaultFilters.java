/*
 * Fixes the app's default and "none" filter types once, in a static initializer. The default
 * depends on the RegionConfig.isChinaBuild flag, and the none filter is the same in every build.
 */
package com.pelrira.selfiefood.camera.infra.model;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

import unnamed.RegionConfig;

public final class DefaultFilters {
    public static final FoodFilters.FilterType defaultFilter;
    public static final FoodFilters.FilterType noFilter;
    static {
        if (RegionConfig.isChinaBuild) {
            defaultFilter = FoodFilters.FilterType._FILTER_noodle_vongole_04;
        } else {
            defaultFilter = FoodFilters.FilterType._FILTER_white_04;
        }
        noFilter = FoodFilters.FilterType._FILTER_no_filter;
    }
}
