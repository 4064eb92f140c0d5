/*
 * View holder for a section title in the favorites list. It shows the group name of a
 * FavoriteTitleListItem and fails on any other item type.
 */
package unnamed;

import android.view.View;

public final class FavoriteTitleViewHolder extends BindingViewHolder {
    private FilterManagementFavoriteTitleViewBinding binding;

    public FavoriteTitleViewHolder(View paramView) {
        super(paramView);
        binding = ((FilterManagementFavoriteTitleViewBinding)ViewBinder.bind(paramView));
    }

    @Override
    public final void bind(Object object) {
        FavoriteTitleListItem item = (FavoriteTitleListItem)object;
        binding.titleText.setText(item.getGroupName());
    }
}
