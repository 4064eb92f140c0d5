/*
 * Wraps one FilterItem2, fixed at construction, as an item of the filter strip list.
 */
package unnamed;

/**
 * Filter-strip cell for a favourite filter; SavedFilterViewHolder binds it.
 */
public final class SavedFilterCell {
    private final FilterItem2 item;

    public SavedFilterCell(FilterItem2 item) {
        this.item = item;
    }

    public final FilterItem2 getItem() {
        return item;
    }
}
