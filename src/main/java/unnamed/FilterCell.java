/*
 * Immutable wrapper that gives a FilterItem2 its own class, which FilterPanel maps to TYPE_FILTER.
 */
package unnamed;

/**
 * Filter-strip cell for a plain filter; FilterViewHolder binds it.
 */
public final class FilterCell {
    private final FilterItem2 item;

    public FilterCell(FilterItem2 item) {
        this.item = item;
    }

    public final FilterItem2 getItem() {
        return item;
    }
}
