/*
 * Builds the ordered list of filter groups that the management screen shows. The build happens on
 * construction and again on each rebuild call. It adds an optional favorites group first, then one
 * group for each consecutive run of filters that share a name resource. Each group except the last
 * section ends in a DividingLine entry. getItemCount gives the total row count, adding one extra
 * row per group on top of its entries.
 */
package unnamed;

import com.pelrira.selfiefood.camera.R;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

import java.util.ArrayList;
import java.util.List;

public final class FilterGroupSet {
    private ArrayList<FilterGroup> groups = new ArrayList<FilterGroup>();

    public FilterGroupSet() {
        rebuild();
    }

    /**
     * Clears and refills the list in place, so any list previously returned by getFilterGroups
     * sees the new contents.
     */
    public final void rebuild() {
        groups.clear();

        // create favorite group
        if (FilterPreferences.INSTRANCE.getDatabase().getFavoriteCount() > 0) {
            // This group is made only when at least one favorite id exists.
            FilterGroup group = new FilterGroup();
            group.setGroupName(FoodApplication.getContext().getString(R.string.filter_group_favorite));
            group.setType(FilterGroupType.Favorite);

            // Ids come in the order queryFavorites gives, which is newest row first.
            List<Integer> favoriteLists = FilterPreferences.INSTRANCE.getDatabase().queryFavorites();
            for (int i = 0; i < favoriteLists.size(); i++) {
                int favoriteIdInt = favoriteLists.get(i).intValue();

                // Only the first filter type with a matching id is used. An id with no matching
                // filter type adds nothing.
                for (FoodFilters.FilterType filter : FoodFilters.FilterType.values()) {
                    if (filter.id == favoriteIdInt) {
                        FilterEntry item = new FilterEntry();
                        item.type  = FilterEntry.FilterEntryType.Favorite;
                        item.filter = filter;
                        group.addItem(item);
                        break;
                    }
                }
            }

            // The favorites group always ends with a divider entry.
            FilterEntry item = new FilterEntry();
            item.type = FilterEntry.FilterEntryType.DividingLine;
            group.addItem(item);
            groups.add(group);
        }

        // create sections
        FoodFilters.FilterType lastFilter = FoodFilters.FilterType._FILTER_no_filter;
        // This starting group is added to the list only if the first filter type differs from
        // _FILTER_no_filter in nameResId.
        FilterGroup curGroup = new FilterGroup();
        // Counts the section groups made so far. A divider goes before every section except the
        // first.
        int groupCount = 0;

        FoodFilters.FilterType[] allFilters = FoodFilters.FilterType.values();

        for (FoodFilters.FilterType filter : allFilters) {
            // lastFilter changes only when a group starts, so each filter is compared with the
            // first filter of the current group. With nameResId values A, A, B, A, this makes
            // three groups.
            if (lastFilter.nameResId != filter.nameResId) {
                if (groupCount != 0) {
                    FilterEntry item = new FilterEntry();
                    item.type = FilterEntry.FilterEntryType.DividingLine;
                    // The divider closes the previous group but carries the filter that opens the
                    // next one.
                    item.filter = filter;
                    curGroup.addItem(item);
                }

                curGroup = new FilterGroup();
                // The group name comes from groupResId, while the split between groups is decided
                // by nameResId.
                String groupName = FoodApplication.getContext().getString(filter.groupResId);
                curGroup.setGroupName(groupName);
                groups.add(curGroup);

                groupCount += 1;
                lastFilter = filter;
            }

            FilterEntry item = new FilterEntry();
            item.type = FilterEntry.FilterEntryType.Filter;
            item.filter = filter;
            curGroup.addItem(item);
        }
    }

    public final ArrayList<FilterGroup> getFilterGroups() {
        return groups;
    }

    /**
     * Each group counts one row more than its entries. Groups of 3 and 5 entries give 10. Null
     * groups are skipped.
     */
    public final int getItemCount() {
        int count = 0;

        for (int i = 0; i < groups.size(); i++) {
            FilterGroup g = groups.get(i);

            if (g != null) {
                count += (g.getItems().size() + 1);
            }
        }

        return count;
    }
}
