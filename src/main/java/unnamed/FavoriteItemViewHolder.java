package unnamed;

import android.view.View;

import com.pelrira.selfiefood.camera.FoodApplication;

/**
 * Binds a favorite filter row that can slide sideways to show a layout on either side. bind resets
 * the row to its resting position because holders are reused for other items. slideTo moves the
 * main layout and places one side layout next to it. Pressing the favorite image starts a drag
 * through the shared listener.
 */
public final class FavoriteItemViewHolder extends BindingViewHolder {
    /**
     * Read by FilterTouchListener to start a drag.
     */
    FilterAdapter.FilterAdapterListener listener;

    private FavoriteListItem filterItem;
    public final FilterEntry getFilterItem() {
        // Fails if called before the first bind, since filterItem is still null.
        return filterItem.getFilter();
    }

    private FilterManagementFavoriteViewBinding binding;

    /**
     * Field initializers run after super(), so this listener already exists when the constructor
     * attaches it.
     */
    private View.OnTouchListener touchListener = new FilterTouchListener(this);

    public FavoriteItemViewHolder(View paramView, FilterAdapter.FilterAdapterListener paramFilterAdapterListener) {
        super(paramView);
        binding = ((FilterManagementFavoriteViewBinding)ViewBinder.bind(paramView));
        listener = paramFilterAdapterListener;
        binding.favoriteImage.setOnTouchListener(touchListener);
    }

    @Override
    public final void bind(Object paramObject) {
        FavoriteListItem item = (FavoriteListItem)paramObject;
        // A reused holder may still show a previous item's slide state, so both side layouts, both
        // lines and the translation are cleared.
        binding.slideLeftLayout.setVisibility(View.GONE);
        binding.slideRightLayout.setVisibility(View.GONE);
        binding.topLine.setVisibility(View.GONE);
        binding.bottomLine.setVisibility(View.GONE);
        binding.mainLayout.setTranslationX(0.0F);
        binding.filterImage.setBackgroundResource(item.getFilter().filter.iconResId);
        binding.filterName.setText(FoodApplication.getContext().getString(item.getFilter().filter.iconLabelResId));
        filterItem = item;
    }

    /**
     * With a main layout 300 wide and a distance of -100, the right layout is moved to 200, so it
     * follows the main layout's right edge. With a distance of 100, the left layout is moved to
     * -200. Only the layout on the side being revealed stays visible.
     */
    public final void slideTo(boolean isRightToLeft, int distance) {
        binding.mainLayout.setTranslationX(distance);
        int x = 0;

        if (isRightToLeft) {
            x = distance + binding.mainLayout.getWidth();
            binding.slideRightLayout.setTranslationX(x);
            binding.slideRightLayout.setVisibility(View.VISIBLE);
            binding.slideLeftLayout.setVisibility(View.GONE);
        } else {
            x = distance - binding.mainLayout.getWidth();
            binding.slideLeftLayout.setTranslationX(x);
            binding.slideRightLayout.setVisibility(View.GONE);
            binding.slideLeftLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the top and bottom lines are toggled, and bind hides them again.
     */
    public final void showButtons() {
        binding.topLine.setVisibility(View.VISIBLE);
        binding.bottomLine.setVisibility(View.VISIBLE);
    }

    public final void hideButtons() {
        binding.topLine.setVisibility(View.GONE);
        binding.bottomLine.setVisibility(View.GONE);
    }
}
