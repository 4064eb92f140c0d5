/*
 * Click handler for a filter row. It reports the holder's current filter and the holder itself to
 * the holder's listener.
 */
package unnamed;

import android.view.View;

final class FavoriteClickListener2 implements View.OnClickListener {
    final FilterRowViewHolder holder;

    FavoriteClickListener2(FilterRowViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // favoriteItem is set only by FilterRowViewHolder.bind, so this reads whichever item was
        // bound most recently.
        holder.listener.onFilterSelected(holder.favoriteItem.getFilter(), holder);
    }
}
