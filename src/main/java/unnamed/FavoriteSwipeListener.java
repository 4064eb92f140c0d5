/*
 * Handles swipe, move and drag-end callbacks for favorite rows, updating the favorites database
 * and the fragment's adapter and logging analytics events. A swipe removes the favorite. Each move
 * swaps the two rows' favorite ids and sets moved. onDragEnded reads and resets that flag, so a
 * drag logs one favoriteOrder event however many moves it contained.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

final class FavoriteSwipeListener implements SwipeCallback.SwipeCallbackListener {
    final FilterManagementFragment owner;
    /**
     * Set by any move during the current drag and cleared in onDragEnded, so the order event is
     * not logged for drags that never moved a row.
     */
    boolean moved;

    FavoriteSwipeListener(FilterManagementFragment owner) {
        this.owner = owner;
        this.moved = false;
    }

    @Override
    public final void onFavoriteSwiped(RecyclerView.ViewHolder viewHolder, FilterEntry filterEntry) {
        FilterManagementFragment.onFavoriteRemoved(owner, filterEntry, viewHolder);
        EventLogger.logEvent(owner.filterName, "filterSetting", "deleteFavorite_swipe", owner.getString(filterEntry.filter.nameResId));
    }

    @Override
    public final boolean onFavoriteMoved(int from, int to, FilterEntry filterEntryFrom, FilterEntry filterEntryTo) {
        this.moved = true;
        // swap the two favorite ids through a temporary placeholder id
        FilterPreferences.INSTRANCE.getDatabase().updateFavorite(filterEntryFrom.filter.id, -99999);
        // With ids 3 and 7, 3 first becomes the temporary id, then 7 becomes 3, then the temporary
        // id becomes 7. Writing 7 to 3 first would leave two entries holding id 3.
        FilterPreferences.INSTRANCE.getDatabase().updateFavorite(filterEntryTo.filter.id, filterEntryFrom.filter.id);
        FilterPreferences.INSTRANCE.getDatabase().updateFavorite(-99999, filterEntryTo.filter.id);
        return owner.adapter.moveItem(from, to);
    }

    @Override
    public final void onActionStateChanged(int state) {
        // 1: swipe action state
        if (state == 1) {
            EventLogger.logEvent(owner.filterName, "filterSetting", "favoriteSwipe");
        }
    }

    @Override
    public final void onDragEnded() {
        if (this.moved) {
            this.moved = false;
            EventLogger.logEvent(owner.filterName, "filterSetting", "favoriteOrder");
        }
    }
}
