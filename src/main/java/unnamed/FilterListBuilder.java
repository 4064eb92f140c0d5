/*
 * Flattens a filter group set into the adapter's row list. Each non-null group adds a header row,
 * then its entries in order. Favorite groups keep only favorite and dividing-line entries, all
 * other groups keep only filter and dividing-line entries, and null entries are dropped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FilterListBuilder {

	private static void addFavoriteGroup(final FilterGroup filterGroup,
			final ArrayList<Countable> list) {
		list.add(new FavoriteTitleListItem(filterGroup.getGroupName()));
		final ArrayList<FilterEntry> entries = filterGroup.getItems();
		for (int i = 0; i < entries.size(); ++i) {
			final FilterEntry filterEntry = entries.get(i);
			if (filterEntry != null) {
				if (filterEntry.type == FilterEntry.FilterEntryType.Favorite) {
					list.add(new FavoriteListItem(filterEntry));
				} else if (filterEntry.type == FilterEntry.FilterEntryType.DividingLine) {
					list.add(new DividingLineItem());
				}
			}
		}
	}

	private static void addFilterGroup(final FilterGroup filterGroup,
			final ArrayList<Countable> list) {
		list.add(new TitleListItem(filterGroup.getGroupName()));
		final ArrayList<FilterEntry> entries = filterGroup.getItems();
		for (int i = 0; i < entries.size(); ++i) {
			final FilterEntry filterEntry = entries.get(i);
			if (filterEntry != null) {
				if (filterEntry.type == FilterEntry.FilterEntryType.Filter) {
					// position is the index of the row before this one: after the title at index
					// 0, the first filter gets position 0 but lands at index 1.
					list.add(new FilterListItem(filterEntry, list.size() - 1));
				} else if (filterEntry.type == FilterEntry.FilterEntryType.DividingLine) {
					list.add(new DividingLineItem());
				}
			}
		}
	}

	public static List<Countable> buildList(final FilterGroupSet filterGroupSet) {
		final ArrayList<Countable> list = new ArrayList<Countable>();
		// A null set yields an empty list, never null.
		if (filterGroupSet != null) {
			final ArrayList<FilterGroup> groups = filterGroupSet.getFilterGroups();
			for (int i = 0; i < groups.size(); ++i) {
				final FilterGroup filterGroup = groups.get(i);
				if (filterGroup != null) {
					// Any group type other than Favorite takes the plain filter path.
					if (filterGroup.getType() == FilterGroupType.Favorite) {
						addFavoriteGroup(filterGroup, list);
					} else {
						addFilterGroup(filterGroup, list);
					}
				}
			}
		}
		return list;
	}
}
