/*
 * View holder for a section title. It shows the group name of a TitleListItem and fails on any
 * other item type.
 */
package unnamed;

import android.view.View;

public final class TitleViewHolder extends BindingViewHolder {
    private FilterManagementTitleViewBinding binding;

    public TitleViewHolder(View paramView) {
        super(paramView);
        binding = ((FilterManagementTitleViewBinding)ViewBinder.bind(paramView));
    }

    @Override
    public final void bind(Object object) {
        TitleListItem item = (TitleListItem)object;
        binding.titleText.setText(item.getGroupName());
    }
}
