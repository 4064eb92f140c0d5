/*
 * One entry in a filter group. It pairs a filter type with its row kind, which defaults to a plain
 * filter with no filter applied.
 */
package unnamed;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

public final class FilterEntry {
    public FilterEntryType type = FilterEntryType.Filter;
    public FoodFilters.FilterType filter = FoodFilters.FilterType._FILTER_no_filter;

    public enum FilterEntryType {
        Filter,
        Favorite,
        DividingLine
    }
}
