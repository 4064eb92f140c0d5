/*
 * Adapter row for one plain filter entry with its position; its view type is Filter's ordinal, 1.
 */
package unnamed;

public final class FilterListItem extends Countable {
	private int position;
	private FilterEntry filter;

	public FilterListItem(final FilterEntry filter, final int position) {
		this.position = 0;
		this.filter = filter;
		this.position = position;
	}

	@Override
	public final int getCount() {
		return ItemViewType.Filter.ordinal();
	}

	public final FilterEntry getFilter() {
		return this.filter;
	}
}
