/*
 * Adapter row for one favorite filter entry; its view type is Favorite's ordinal, 2.
 */
package unnamed;

public final class FavoriteListItem extends Countable {
	private FilterEntry filter;

	public FavoriteListItem(final FilterEntry filter) {
		this.filter = filter;
	}

	@Override
	public final int getCount() {
		return ItemViewType.Favorite.ordinal();
	}

	public final FilterEntry getFilter() {
		return this.filter;
	}
}
