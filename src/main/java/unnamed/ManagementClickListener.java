/*
 * Click handler for the management cell that hands its item to the holder's listener as a button
 * click, the same way favorites do.
 */
package unnamed;

import android.view.View;

final class ManagementClickListener implements View.OnClickListener {
	final ManagementViewHolder holder;
	final ManagementCell item;

	ManagementClickListener(final ManagementViewHolder holder,
			final ManagementCell item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		this.holder.listener.onItemButtonClick(this.item.getItem());
	}
}
