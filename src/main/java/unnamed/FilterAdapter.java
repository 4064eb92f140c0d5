/*
 * RecyclerView adapter for the filter management list. Each Countable row reports its view type
 * through getCount, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder hands the row to that holder's bind. Only Filter and Favorite holders receive
 * the FilterAdapterListener. moveItem reorders rows in place while they are dragged.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrira.selfiefood.camera.R;

import java.util.Collections;
import java.util.List;

public final class FilterAdapter extends RecyclerView.Adapter {
	private List<Countable> items;
	private FilterAdapterListener listener;

	public FilterAdapter(final List<Countable> items,
			final FilterAdapterListener listener) {
		this.items = items;
		this.listener = listener;
	}

	/**
	 * Empties the old list object before replacing it, so anyone sharing that list sees it
	 * cleared; observers aren't notified here, so the caller has to refresh the view.
	 */
	public final void setItems(final List<Countable> list) {
		this.items.clear();
		this.items = list;
	}

	@Override
	public final int getItemCount() {
		return this.items.size();
	}

	@Override
	public final int getItemViewType(final int i) {
		// Row view types are ItemViewType ordinals, e.g. 3 for a dividing line, so reordering that
		// enum changes every type.
		return this.items.get(i).getCount();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
		final LayoutInflater layoutInflater = (LayoutInflater) viewGroup
				.getContext().getSystemService("layout_inflater");
		BindingViewHolder bindingViewHolder = null;
		View view;
		// Each branch inflates without attaching to the parent, because RecyclerView adds the view
		// itself.
		if (n == ItemViewType.Title.ordinal()) {
			view = layoutInflater.inflate(R.layout.filter_management_title_view,
					viewGroup, false);
			bindingViewHolder = new TitleViewHolder(view);
		} else if (n == ItemViewType.Filter.ordinal()) {
			view = layoutInflater.inflate(
					R.layout.filter_management_filter_view, viewGroup, false);
			bindingViewHolder = new FilterRowViewHolder(view, this.listener);
		} else if (n == ItemViewType.DividingLine.ordinal()) {
			view = layoutInflater.inflate(
					R.layout.filter_management_dividing_line_view, viewGroup,
					false);
			bindingViewHolder = new DividingLineViewHolder(view);
		} else if (n == ItemViewType.FavoriteTitle.ordinal()) {
			view = layoutInflater.inflate(
					R.layout.filter_management_favorite_title_view, viewGroup,
					false);
			bindingViewHolder = new FavoriteTitleViewHolder(view);
		} else if (n == ItemViewType.Favorite.ordinal()) {
			view = layoutInflater.inflate(
					R.layout.filter_management_favorite_view, viewGroup, false);
			bindingViewHolder = new FavoriteItemViewHolder(view, this.listener);
		}
		return bindingViewHolder;
	}

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder v, final int n) {
		((BindingViewHolder) v).bind(this.items.get(n));
	}

	/**
	 * Swapping neighbouring rows, e.g. 3 and 4, is the same as moving one step, which
	 * notifyItemMoved animates. Out-of-range positions throw from Collections.swap. Always returns
	 * true.
	 */
	public final boolean moveItem(final int n, final int n2) {
		Collections.swap(this.items, n, n2);
		notifyItemMoved(n, n2);
		return true;
	}

	public interface FilterAdapterListener {
		void onFilterSelected(FilterEntry p0,
				RecyclerView.ViewHolder p1);

		void onStartDrag(RecyclerView.ViewHolder p0);
	}
}
