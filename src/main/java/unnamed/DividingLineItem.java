/*
 * Separator row with no data, whose view type is DividingLine's ordinal.
 */
package unnamed;

public final class DividingLineItem extends Countable {
	@Override
	public final int getCount() {
		return ItemViewType.DividingLine.ordinal();
	}
}
