package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Holder for the management cell; bind sets nothing, so the view shows only its layout.
 */
public final class ManagementViewHolder extends BindingViewHolder {
	private Context context;
	private ManagementBinding binding;
	FilterPanel.FilterPanelListener listener;

	public ManagementViewHolder(final View view, final Context context,
			final FilterPanel.FilterPanelListener listener) {
		super(view);
		this.binding = ViewBinder.bind(view);
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Nothing is bound; a click on the cell goes to the listener's button click.
	 */
	@Override
	public final void bind(final Object o) {
		this.itemView.setOnClickListener(new ManagementClickListener(this, (ManagementCell) o));
	}
}
