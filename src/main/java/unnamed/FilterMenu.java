/*
 * Builds and walks the flat cell list behind the filter menu. rebuild fills the list from every
 * FilterType, the stored favorite ids and the new-mark settings; the other methods look cells up
 * and step between them by type and filter. The list stays empty until rebuild runs, and changes
 * to favorites or marks appear only after another rebuild.
 */
package unnamed;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters.FilterType;

import unnamed.FilterItem2.CellType;

import java.util.ArrayList;
import java.util.List;

public final class FilterMenu {
	private ArrayList<FilterItem2> items;
	private boolean showInfo;

	public FilterMenu(boolean showInfo) {
		this.items = new ArrayList<FilterItem2>();
		this.showInfo = false;
		this.showInfo = showInfo;
	}

	public final ArrayList<FilterItem2> getItems() {
		return this.items;
	}

	public final void rebuild() {
		this.items.clear();
		if (this.showInfo) {
			FilterItem2 infoItem = new FilterItem2();
			infoItem.type = CellType.Info;
			infoItem.filter = FilterType._FILTER_no_filter;
			this.items.add(infoItem);
		}
		for (FilterType filterType3 : FilterType.values()) {
			final FilterItem2 filterItem2 = new FilterItem2();
			filterItem2.type = CellType.Filter;
			filterItem2.filter = filterType3;
			this.items.add(filterItem2);
			if (filterType3 == FilterType._FILTER_no_filter) {
				// favorites are listed right after the no-filter entry
				final List<Integer> favoriteIds = FilterPreferences.INSTRANCE.getDatabase().queryFavorites();
				for (int i = 0; i < favoriteIds.size(); ++i) {
					final int intValue = favoriteIds.get(i);
					FilterType[] values;
					// Each stored id maps to the first FilterType with that id; unmatched ids add
					// nothing, and a repeated id adds a repeated favorite.
					for (int length = (values = FilterType.values()).length, j = 0; j < length; ++j) {
						final FilterType filterType4 = values[j];
						if (filterType4.id == intValue) {
							final FilterItem2 filterItem3 = new FilterItem2();
							filterItem3.type = CellType.Favorite;
							filterItem3.filter = filterType4;
							this.items.add(filterItem3);
							break;
						}
					}
				}
				// The divider depends on how many ids were stored, not how many matched, so ids
				// that match no filter still produce it.
				if (favoriteIds.size() > 0) {
					final FilterItem2 filterItem4 = new FilterItem2();
					filterItem4.type = CellType.DividingLine;
					this.items.add(filterItem4);
				}
			}
			// Only the Filter cell gets a new-mark flag, set when the new-mark list holds its id
			// as a decimal string, e.g. "12" for id 12; favorite cells stay unselected.
			filterItem2.selected = FilterSettings.getInstance().getNewMarkList().contains(String.format("%d", filterType3.id));
		}
		final FilterItem2 filterItem5 = new FilterItem2();
		filterItem5.type = CellType.Management;
		filterItem5.filter = FilterType._FILTER_no_filter;
		filterItem5.selected = FilterSettings.isFilterManageNewMark();
		this.items.add(filterItem5);
	}

	public final ArrayList<FilterItem2> getItemsOfType(final CellType type) {
		final ArrayList<FilterItem2> list = new ArrayList<FilterItem2>();
		for (final FilterItem2 filterItem2 : this.items) {
			if (filterItem2 != null && filterItem2.type == type) {
				list.add(filterItem2);
			}
		}
		return list;
	}

	public final FilterItem2 findItem(final CellType cellType,
			final FilterType filterType) {
		// Without a match, a fresh default cell (Filter, no filter) comes back: never null, but
		// not part of the list.
		final FilterItem2 filterItem2 = new FilterItem2();
		for (final FilterItem2 filterItem3 : this.items) {
			if (filterItem3 != null && filterItem3.type == cellType
					&& filterItem3.filter == filterType) {
				return filterItem3;
			}
		}
		return filterItem2;
	}

	public final FilterItem2 getItemAt(final int index) {
		// An index past the end yields a fresh default cell; a negative index throws from
		// ArrayList.get.
		return (index >= this.items.size()) ? new FilterItem2() : this.items
				.get(index);
	}

	/**
	 * Matches on both filter and type, and null slots still advance the count. A miss returns 0,
	 * the same as a hit on the first entry.
	 */
	private int indexOfItem(final FilterItem2 filterItem2) {
		int n = 0;
		for (final FilterItem2 filterItem3 : this.items) {
			if (filterItem3 != null
					&& filterItem2.filter == filterItem3.filter
					&& filterItem2.type == filterItem3.type) {
				return n;
			}
			++n;
		}
		return 0;
	}

	// skips the info, management and dividing line entries
	public final FilterItem2 nextItem(final FilterItem2 filterItem2) {
		// With Info on, stepping from the last filter cell reaches Management and jumps to 1, the
		// first filter cell; landing on a divider steps once more. Needs a filled list.
		int n = this.indexOfItem(filterItem2) + 1;
		if (n >= this.items.size()) {
			n = 0;
		}
		final FilterItem2 filterItem3 = this.items.get(n);
		if (filterItem3.type == CellType.Info
				|| filterItem3.type == CellType.Management) {
			if (this.items.get(0).type == CellType.Info) {
				n = 1;
			} else {
				n = 0;
			}
		} else if (filterItem3.type == CellType.DividingLine) {
			++n;
		}
		if (n >= this.items.size()) {
			n = 0;
		}
		return this.items.get(n);
	}

	// skips the info, management and dividing line entries
	public final FilterItem2 previousItem(final FilterItem2 filterItem2) {
		// From index 0, or from 1 when Info is at 0, the wrap or the Info cell sends it to size -
		// 2, the entry just before Management.
		int n = this.indexOfItem(filterItem2) - 1;
		if (n < 0) {
			n = this.items.size() - 1;
		}
		final FilterItem2 filterItem3 = this.items.get(n);
		if (filterItem3.type == CellType.Info
				|| filterItem3.type == CellType.Management) {
			n = this.items.size() - 2;
		} else if (filterItem3.type == CellType.DividingLine) {
			--n;
		}
		if (n < 0) {
			n = this.items.size() - 1;
		}
		return this.items.get(n);
	}

	public final int indexOfFilter(final FilterItem2 filterItem2) {
		int n = this.indexOfItem(filterItem2);
		// A result of 0 may be a miss, so the list is rescanned by filter alone, counting only
		// non-null entries. Info also carries the no-filter type, so with Info on, a fallback for
		// no filter returns 0. With no match, the count of non-null entries is returned.
		if (n <= 0 && filterItem2 != null) {
			for (final FilterItem2 filterItem3 : this.items) {
				if (filterItem3 != null) {
					if (filterItem3.filter == filterItem2.filter) {
						return n;
					}
					++n;
				}
			}
		}
		return n;
	}
}
