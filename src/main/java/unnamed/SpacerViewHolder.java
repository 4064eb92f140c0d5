/*
 * Holder for a spacer row; bind ignores the item and sets nothing.
 */
package unnamed;

import android.view.View;

public final class SpacerViewHolder extends BindingViewHolder {
	@Override
	public final void bind(final Object o) {
	}

	public SpacerViewHolder(final View view) {
		super(view);
	}
}
