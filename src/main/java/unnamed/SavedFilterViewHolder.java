/*
 * Binds a saved filter cell like a filter cell but without a new-mark badge: label and icon come
 * from its filter type, a tap goes to the panel listener, and an overlay marks the current
 * selection.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

public final class SavedFilterViewHolder extends BindingViewHolder {
	private Context context;
	private SavedFilterBinding binding;
	private SelectionState selection;
	FilterPanel.FilterPanelListener listener;

	public SavedFilterViewHolder(final View view, final Context context,
			final SelectionState selection,
			final FilterPanel.FilterPanelListener listener) {
		super(view);
		this.binding = ViewBinder.bind(view);
		this.context = context;
		this.selection = selection;
		this.listener = listener;
	}

	@Override
	public final void bind(final Object o) {
		final SavedFilterCell savedFilterCell = (SavedFilterCell) o;
		this.binding.itemName.setText(this.context
				.getString(savedFilterCell.getItem().filter.iconLabelResId));
		this.binding.itemImage
				.setBackgroundResource(savedFilterCell.getItem().filter.iconResId);
		this.binding.imageContainer.setOnClickListener(new SavedFilterClickListener(this,
				savedFilterCell));
		// Highlighted only when the shared selection has the same filter and cell type, and that
		// filter isn't no-filter.
		if (this.selection.getCurrentItem().filter == savedFilterCell.getItem().filter
				&& this.selection.getCurrentItem().type == savedFilterCell.getItem().type
				&& this.selection.getCurrentItem().filter != FoodFilters.FilterType._FILTER_no_filter) {
			this.binding.itemImage.setImageResource(R.drawable.take_filter_selected);
			return;
		}
		// Reached on every non-match; resource 0 clears any overlay left by an earlier bind of
		// this recycled holder.
		this.binding.itemImage.setImageResource(0);
	}
}
