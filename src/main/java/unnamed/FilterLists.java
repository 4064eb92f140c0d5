/*
 * Static builder that walks the menu's items once and wraps each, by its type, in the cell class
 * that FilterPanel uses to pick a view type. An empty menu gives an empty list, and each call
 * makes a new list.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Turns the filter menu into the cells of the filter strip, one cell per menu item in menu order.
 */
public final class FilterLists {
    private FilterLists() {
    }

    public static ArrayList<Object> buildList(FilterMenu menu) {
        ArrayList<Object> cells = new ArrayList<>();
        for (FilterItem2 item : menu.getItems()) {
            switch (item.type) {
                case Filter:
                    cells.add(new FilterCell(item));
                    break;
                case Favorite:
                    cells.add(new SavedFilterCell(item));
                    break;
                // Info items become ManagementCell and Management items become FavoriteCell;
                // FilterPanel maps those to TYPE_INFO and TYPE_MANAGEMENT.
                case Info:
                    cells.add(new ManagementCell(item));
                    break;
                case Management:
                    cells.add(new FavoriteCell(item));
                    break;
                default:
                    // An item of any other type goes in unwrapped, and FilterPanel shows it as the
                    // divider.
                    cells.add(item);
                    break;
            }
        }
        return cells;
    }
}
