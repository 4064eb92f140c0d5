/*
 * Header row that opens a favorite group and carries the group name; its view type is
 * FavoriteTitle's ordinal, 4.
 */
package unnamed;

public final class FavoriteTitleListItem extends Countable {
	private String groupName;

	public FavoriteTitleListItem(final String groupName) {
		this.groupName = groupName;
	}

	@Override
	public final int getCount() {
		return ItemViewType.FavoriteTitle.ordinal();
	}

	public final String getGroupName() {
		return this.groupName;
	}
}
