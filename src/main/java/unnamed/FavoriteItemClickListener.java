/*
 * Passes taps and drag starts from the filter adapter to the FilterManagementFragment that owns
 * it. A tap toggles the favorite state after asking the database: an entry that is already a
 * favorite is removed and any other entry is added, and each branch then logs its own analytics
 * event with the filter's display name.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

final class FavoriteItemClickListener implements FilterAdapter.FilterAdapterListener {
    final FilterManagementFragment owner;

    FavoriteItemClickListener(FilterManagementFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFilterSelected(FilterEntry filterEntry, RecyclerView.ViewHolder viewHolder) {
        if (FilterPreferences.INSTRANCE.getDatabase().isFavorite(filterEntry.filter.id)) {
            FilterManagementFragment.onFavoriteRemoved(owner, filterEntry, viewHolder);
            EventLogger.logEvent(owner.filterName, "filterSetting", "deleteFavorite_click", owner.getString(filterEntry.filter.nameResId));
        } else {
            FilterManagementFragment.onFavoriteAdded(owner, filterEntry, viewHolder);
            EventLogger.logEvent(owner.filterName, "filterSetting", "addFavorite", owner.getString(filterEntry.filter.nameResId));
        }
    }

    @Override
    public final void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        owner.itemTouchHelper.startDrag(viewHolder);
    }
}
