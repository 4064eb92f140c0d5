/*
 * Binds a filter cell: label and icon come from the cell's filter type, a tap goes to the panel
 * listener, an overlay marks a match with the shared selection, and the new-mark badge is placed
 * as in the favorite holder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraMode;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

public final class FilterViewHolder extends BindingViewHolder {
	private Context context;
	private FilterBinding binding;
	private SelectionState selection;
	FilterPanel.FilterPanelListener listener;

	public FilterViewHolder(final View view, final Context context,
			final SelectionState selection, final FilterPanel.FilterPanelListener listener) {
		super(view);
		this.binding = ViewBinder.bind(view);
		this.context = context;
		this.selection = selection;
		this.listener = listener;
	}

	@Override
	public final void bind(final Object o) {
		final FilterCell filterCell = (FilterCell) o;
		this.binding.itemName.setText(this.context
				.getString(filterCell.getItem().filter.iconLabelResId));
		this.binding.itemImage.setBackgroundResource(filterCell.getItem().filter.iconResId);
		this.binding.imageContainer.setOnClickListener(new FilterClickListener(this,
				filterCell));
		// Matching both filter and type means a favorite cell and the filter cell for the same
		// filter are never marked together; the no-filter cell never gets the overlay.
		if (this.selection.getCurrentItem().filter == filterCell.getItem().filter
				&& this.selection.getCurrentItem().type == filterCell.getItem().type
				&& this.selection.getCurrentItem().filter != FoodFilters.FilterType._FILTER_no_filter) {
			this.binding.itemImage.setImageResource(R.drawable.take_filter_selected);
		} else {
			// Id 0 clears the overlay, which a recycled holder may still show from an earlier
			// bind.
			this.binding.itemImage.setImageResource(0);
		}
		if (filterCell.getItem().selected) {
			this.binding.newMarkImage.setVisibility(View.VISIBLE);
			// The cast requires this layout's badge to sit in a FrameLayout; any other parent
			// would throw ClassCastException.
			final FrameLayout.LayoutParams frameLayout$LayoutParams = (FrameLayout.LayoutParams) this.binding.newMarkImage
					.getLayoutParams();
			if (CameraMode.detectPreviewType() == CameraMode.TYPE_A) {
				frameLayout$LayoutParams.topMargin = this.binding.itemImage.getTop()
						+ BitmapLayout.dpToPx(4.0F);
			}
			this.binding.newMarkImage.setLayoutParams(frameLayout$LayoutParams);
			return;
		}
		this.binding.newMarkImage.setVisibility(View.INVISIBLE);
	}
}
