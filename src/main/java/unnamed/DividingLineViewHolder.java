/*
 * View holder for a divider row in the filter management list. It binds its view once in the
 * constructor, and bind ignores the item.
 */
package unnamed;

import android.view.View;

public final class DividingLineViewHolder extends BindingViewHolder {
    private FilterManagementDividingLineViewBinding binding;

    public DividingLineViewHolder(View paramView) {
        super(paramView);
        binding = ((FilterManagementDividingLineViewBinding)ViewBinder.bind(paramView));
    }

    @Override
    public final void bind(Object paramObject) {
    }
}
