/*
 * Click handler for a filter cell's image that passes the cell's item to the holder's listener as
 * an item click.
 */
package unnamed;

import android.view.View;

final class FilterClickListener implements View.OnClickListener {
	final FilterViewHolder holder;
	final FilterCell item;

	FilterClickListener(final FilterViewHolder holder, final FilterCell item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		this.holder.listener.onItemClick(this.item.getItem());
	}
}
