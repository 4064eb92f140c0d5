package unnamed;

import android.view.View;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;

/**
 * Binds a filter row with its icon, label and a favorite marker taken from the favorites database.
 * A click on the row reports the bound item to the listener.
 */
public final class FilterRowViewHolder extends BindingViewHolder {
    /**
     * Holds the item from the latest bind. FavoriteClickListener2 reads it, and it stays null
     * until the first bind.
     */
    FilterListItem favoriteItem;
    private FilterManagementFilterViewBinding binding;
    /**
     * Read by FavoriteClickListener2 when the row is clicked.
     */
    FilterAdapter.FilterAdapterListener listener;

    private View.OnClickListener clickListener = new FavoriteClickListener2(this);

    public FilterRowViewHolder(View paramView, FilterAdapter.FilterAdapterListener paramFilterAdapterListener) {
        super(paramView);
        binding = ((FilterManagementFilterViewBinding)ViewBinder.bind(paramView));
        listener = paramFilterAdapterListener;
        binding.rootLayout.setOnClickListener(clickListener);
    }

    @Override
    public final void bind(Object paramObject) {
        FilterListItem favoriteItem = (FilterListItem)paramObject;
        binding.filterImage.setBackgroundResource(favoriteItem.getFilter().filter.iconResId);
        binding.filterName.setText(FoodApplication.getContext().getString(favoriteItem.getFilter().filter.iconLabelResId));
        int curFilterId = favoriteItem.getFilter().filter.id;

        // The marker is read from the database each time the row is bound, so it only changes on
        // screen after the row is bound again.
        if (FilterPreferences.INSTRANCE.getDatabase().isFavorite(curFilterId)) {
            binding.favoriteImage.setBackgroundResource(R.drawable.filter_btn_favorite_on);
        } else {
            binding.favoriteImage.setBackgroundResource(R.drawable.filter_btn_favorite_off);
        }

        // Stored last, so a click during bind still reports the previous item.
        this.favoriteItem = favoriteItem;
    }
}
