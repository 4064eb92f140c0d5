/*
 * Click handler for a favorite cell's image that hands the cell's item to the holder's listener as
 * a button click.
 */
package unnamed;

import android.view.View;

final class FavoriteClickListener implements View.OnClickListener {
	final FavoriteViewHolder holder;
	final FavoriteCell item;

	FavoriteClickListener(final FavoriteViewHolder holder,
			final FavoriteCell item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		this.holder.listener.onItemButtonClick(this.item.getItem());
	}
}
