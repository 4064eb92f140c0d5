/*
 * RecyclerView adapter that gives each object in its own copy of the list one of five view types,
 * chosen by the object's class. It inflates that type's layout into the matching holder and binds
 * the object to it. Holders receive the activity, the shared SelectionState and the listener, so
 * selection and taps are handled in the holders, not here. setItems swaps the whole list and
 * redraws every row.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelrira.selfiefood.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the horizontal filter strip. Each cell class has its own layout and holder; the
 * dividing line between favorites and filters is shown as is.
 */
public final class FilterPanel extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taps on the strip's cells.
     */
    public interface FilterPanelListener {
        void onItemClick(FilterItem2 filterItem);

        void onItemLongClick(FilterItem2 filterItem);

        void onItemButtonClick(FilterItem2 filterItem);

        void onRefresh();
    }

    /**
     * View type numbers; getItemViewType and onCreateViewHolder must agree on them.
     */
    private static final int TYPE_FILTER = 0;
    private static final int TYPE_SAVED = 1;
    private static final int TYPE_INFO = 2;
    private static final int TYPE_MANAGEMENT = 3;
    private static final int TYPE_DIVIDER = 4;

    private final Activity activity;
    private List<Object> items;
    private final SelectionState selection;
    private final FilterPanelListener listener;

    public FilterPanel(Activity activity, List<Object> items, SelectionState selection, FilterPanelListener listener) {
        this.activity = activity;
        // Copied, so later changes to the caller's list do not reach the adapter until setItems is
        // called.
        this.items = new ArrayList<>(items);
        this.selection = selection;
        this.listener = listener;
    }

    public final void setItems(List<Object> items) {
        this.items = new ArrayList<>(items);
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        Object cell = items.get(position);
        if (cell instanceof FilterCell) {
            return TYPE_FILTER;
        } else if (cell instanceof SavedFilterCell) {
            return TYPE_SAVED;
        } else if (cell instanceof ManagementCell) {
            // ManagementCell maps to TYPE_INFO and FavoriteCell to TYPE_MANAGEMENT, matching the
            // layouts chosen in onCreateViewHolder.
            return TYPE_INFO;
        } else if (cell instanceof FavoriteCell) {
            return TYPE_MANAGEMENT;
        }
        // Any other object, such as a bare FilterItem2 from FilterLists, becomes the divider row.
        return TYPE_DIVIDER;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FILTER:
                return new FilterViewHolder(inflate(R.layout.filter_list_view, parent), activity, selection, listener);
            case TYPE_SAVED:
                return new SavedFilterViewHolder(inflate(R.layout.filter_list_favorite_item_view, parent), activity, selection, listener);
            case TYPE_INFO:
                return new ManagementViewHolder(inflate(R.layout.filter_list_info_view, parent), activity, listener);
            case TYPE_MANAGEMENT:
                // This holder is given only the listener: no activity and no selection.
                return new FavoriteViewHolder(inflate(R.layout.filter_list_management_view, parent), listener);
            default:
                return new SpacerViewHolder(inflate(R.layout.filter_list_dividing_live_view, parent));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not a BindingViewHolder get no data. The cast is unchecked, so each
        // holder's bind must accept the cell class of its view type.
        if (holder instanceof BindingViewHolder) {
            ((BindingViewHolder<Object>) holder).bind(items.get(position));
        }
    }

    private View inflate(int layout, ViewGroup parent) {
        // With attachToRoot false the parent supplies only the layout params; RecyclerView adds
        // the view itself.
        return activity.getLayoutInflater().inflate(layout, parent, false);
    }
}
