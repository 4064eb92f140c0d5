/*
 * Header row that opens a non-favorite group and carries its name; its view type is Title's
 * ordinal, 0.
 */
package unnamed;

public final class TitleListItem extends Countable {
	private String groupName;

	public TitleListItem(final String groupName) {
		this.groupName = groupName;
	}

	@Override
	public final int getCount() {
		return ItemViewType.Title.ordinal();
	}

	public final String getGroupName() {
		return this.groupName;
	}
}
