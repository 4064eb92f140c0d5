/*
 * Click handler for a saved filter cell's image that passes the cell's item to the holder's
 * listener as an item click.
 */
package unnamed;

import android.view.View;

final class SavedFilterClickListener implements View.OnClickListener {
	final SavedFilterViewHolder holder;
	final SavedFilterCell item;

	SavedFilterClickListener(final SavedFilterViewHolder holder,
			final SavedFilterCell item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		this.holder.listener.onItemClick(this.item.getItem());
	}
}
