/*
 * Immutable wrapper that gives a FilterItem2 its own class, which FilterPanel maps to TYPE_INFO.
 */
package unnamed;

/**
 * Filter-strip cell for the info cell; ManagementViewHolder binds it.
 */
public final class ManagementCell {
    private final FilterItem2 item;

    public ManagementCell(FilterItem2 item) {
        this.item = item;
    }

    public final FilterItem2 getItem() {
        return item;
    }
}
