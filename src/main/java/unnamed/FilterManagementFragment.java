/*
 * Shows the filter list in a RecyclerView with an ItemTouchHelper attached, and handles adding and
 * removing favorites. The listener objects created as fields call back into this fragment. The
 * favorite handlers update the database, then call restorePosition, which rebuilds filterList,
 * refreshes the adapter and scrolls so the touched row stays where it was. filterList, binding and
 * adapter are created in onCreateView, so the handlers work only once the view exists.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

public final class FilterManagementFragment extends Fragment {

    FilterAdapter adapter;
    FilterGroupSet filterList;
    FilterManagementFragmentBinding binding;
    String filterName;
    FinishListener listener;
    private LinearLayoutManager layoutManager;
    ItemTouchHelper itemTouchHelper;
    private SwipeCallback.SwipeCallbackListener dragCallback = new FavoriteSwipeListener(FilterManagementFragment.this);
    private View.OnClickListener clickListener = new ToolbarClickListener(FilterManagementFragment.this);
    Runnable hideRunnable = new HideViewRunnable(FilterManagementFragment.this);
    private FilterAdapter.FilterAdapterListener adapterListener = new FavoriteItemClickListener(FilterManagementFragment.this);

    // Falls back to the plain filter when the removed favorite is the one currently selected.
    static void onFavoriteRemoved(FilterManagementFragment fragment, FilterEntry item, RecyclerView.ViewHolder viewHolder) {
        // The count is read before the database change so that restorePosition can measure how
        // many rows the rebuild adds or removes.
        final int previousCount = fragment.filterList.getItemCount();
        FilterPreferences.INSTRANCE.getDatabase().removeFavorite(item.filter.id);
        fragment.restorePosition(previousCount, viewHolder);
        final FoodFilters.FilterType selectedFilter = FilterSettings.getInstance().getSelectedFilter();
        final FilterItem2.CellType selectionType = FilterSettings.getInstance().getSelectedFilterModelType();
        // Only a selection made from a Favorite cell with the same id is replaced; the same filter
        // selected as a plain Filter cell is left as it is.
        if (selectedFilter.id == item.filter.id && selectionType == FilterItem2.CellType.Favorite) {
            FilterSettings.getInstance().setSelectedFilter(new FilterItem2(FilterItem2.CellType.Filter, selectedFilter));
        }
    }

    // Shows the "added to favorites" view and hides it again after two seconds.
    static void onFavoriteAdded(FilterManagementFragment fragment, FilterEntry item, RecyclerView.ViewHolder viewHolder) {
        final int previousCount = fragment.filterList.getItemCount();
        FilterPreferences.INSTRANCE.getDatabase().addFavorite(item.filter.id);
        fragment.restorePosition(previousCount, viewHolder);
        AlphaAnimationUtils.setVisibleWithFade(fragment.binding.addFavoritesLayout, 0, true);
        // Removing the pending hide before posting restarts the two-second timer, so repeated adds
        // keep the view up for two seconds after the last one.
        fragment.binding.addFavoritesLayout.removeCallbacks(fragment.hideRunnable);
        fragment.binding.addFavoritesLayout.postDelayed(fragment.hideRunnable, 2000L);
    }
    
    public final void setFilterName(final String filterName) {
        this.filterName = filterName;
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.filter_management_fragment, viewGroup, false);
        // filterList must exist before buildList runs and before any favorite handler is called,
        // since both read it.
        this.filterList = new FilterGroupSet();
        this.binding = ((FilterManagementFragmentBinding) ViewBinder.bind(inflate));
        this.adapter = new FilterAdapter(FilterListBuilder.buildList(filterList), this.adapterListener);
        this.binding.recyclerView.setAdapter(this.adapter);
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.binding.recyclerView.setLayoutManager(this.layoutManager);
        this.binding.closeImage.setOnClickListener(this.clickListener);
        final SwipeCallback swipeCallback = new SwipeCallback(this.dragCallback);
        this.itemTouchHelper = new ItemTouchHelper(swipeCallback);
        this.itemTouchHelper.attachToRecyclerView(this.binding.recyclerView);
        this.binding.addFavoritesLayout.setOnClickListener(this.clickListener);
        return inflate;
    }
    
    public final void setListener(final FinishListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the touched row visually in place across a rebuild. Position and top offset are
     * captured first, because notifyDataSetChanged invalidates adapter positions, and the target
     * is shifted by the change in item count. For example, a row at position 5 with top 120 px,
     * where the rebuild grows the list from 20 to 21 items, is scrolled to position 6 with offset
     * 120.
     */
    final void restorePosition(int previousCount, RecyclerView.ViewHolder viewHolder) {
        final int position = viewHolder.getAdapterPosition();
        final int top = viewHolder.itemView.getTop();
        this.filterList.rebuild();
        final int n = this.filterList.getItemCount() - previousCount;
        this.adapter.setItems(FilterListBuilder.buildList(this.filterList));
        this.adapter.notifyDataSetChanged();
        this.layoutManager.scrollToPositionWithOffset(position + n, top);
    }
    
    public interface FinishListener {
        void onFinish();
    }
}
