/*
 * Dispatches clicks by comparing the clicked view's id with those of the fragment's close image
 * and add-favorites layout. The close image finishes through the fragment's listener, the
 * add-favorites layout smooth-scrolls the list back to position 0, and any other id does nothing.
 */
package unnamed;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
    final FilterManagementFragment owner;

    ToolbarClickListener(FilterManagementFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == owner.binding.closeImage.getId()) {
            owner.listener.onFinish();
        } else if (view.getId() == owner.binding.addFavoritesLayout.getId()) {
            owner.binding.recyclerView.smoothScrollToPosition(0);
        }
    }
}
