/*
 * Immutable wrapper that gives a FilterItem2 its own class, which FilterPanel maps to
 * TYPE_MANAGEMENT and its layout.
 */
package unnamed;

/**
 * Filter-strip cell for the button that opens filter management, badged while item.selected; FavoriteViewHolder binds it.
 */
public final class FavoriteCell {
    private final FilterItem2 item;

    public FavoriteCell(FilterItem2 item) {
        this.item = item;
    }

    public final FilterItem2 getItem() {
        return item;
    }
}
