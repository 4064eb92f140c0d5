/*
 * Binds a favorite cell: it wires the image tap to the panel listener, and shows or hides the
 * new-mark badge from the item's selected flag.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.pelrira.selfiefood.camera.camera.model.CameraMode;

public final class FavoriteViewHolder extends BindingViewHolder {
	private FavoriteBinding binding;
	FilterPanel.FilterPanelListener listener;

	public FavoriteViewHolder(final View view,
			final FilterPanel.FilterPanelListener listener) {
		super(view);
		this.binding = ViewBinder.bind(view);
		this.listener = listener;
	}

	@Override
	public final void bind(final Object o) {
		final FavoriteCell favoriteCell = (FavoriteCell) o;
		this.binding.imageContainer.setOnClickListener(new FavoriteClickListener(this,
				favoriteCell));
		if (favoriteCell.getItem().selected) {
			this.binding.newMarkImage.setVisibility(View.VISIBLE);
			final RelativeLayout.LayoutParams relativeLayout$LayoutParams = (RelativeLayout.LayoutParams) this.binding.newMarkImage
					.getLayoutParams();
			// Only in preview type TYPE_A is the badge moved down to 4 dp below the image's top
			// edge; before layout, getTop is 0, which leaves just the 4 dp.
			if (CameraMode.detectPreviewType() == CameraMode.TYPE_A) {
				relativeLayout$LayoutParams.topMargin = this.binding.itemImage.getTop()
						+ BitmapLayout.dpToPx(4.0F);
			}
			// Setting the params back is what applies the changed margin.
			this.binding.newMarkImage.setLayoutParams(relativeLayout$LayoutParams);
			return;
		}
		// INVISIBLE keeps the badge's space, so the cell's layout doesn't shift between bound
		// items.
		this.binding.newMarkImage.setVisibility(View.INVISIBLE);
	}
}
