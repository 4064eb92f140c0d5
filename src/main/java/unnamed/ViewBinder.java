/*
 * Returns the data binding object for an inflated layout root. A binding already stored in the
 * view's R.id.dataBinding tag is reused. Otherwise the root's plain tag string chooses which
 * binding class's bind method builds one, and an unknown tag fails at once.
 */
package unnamed;

import android.view.View;

import com.pelrira.selfiefood.camera.R;

/**
 * Gives the binding of a layout's root view, making it from the root's "layout/..." tag the first
 * time.
 */
public final class ViewBinder {

    /**
     * The caller's type argument is not checked here. Asking for the wrong binding type fails with
     * a ClassCastException where the result is assigned, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public static <T extends DataBindingBase> T bind(View view) {
        Object binding = view.getTag(R.id.dataBinding);
        if (binding != null) {
            return (T) binding;
        }
        Object tag = view.getTag();
        // String.valueOf turns a missing tag into "null", which matches no case and reaches the
        // default throw instead of a NullPointerException.
        switch (String.valueOf(tag)) {
            case "layout/filter_list_management_view_0":
                return (T) FavoriteBinding.bind(view, null);
            case "layout/filter_list_view_0":
                return (T) FilterBinding.bind(view, null);
            case "layout/filter_list_dividing_live_view_0":
                return (T) FilterDividingLiveViewBinding.bind(view, null);
            case "layout/filter_management_dividing_line_view_0":
                return (T) FilterManagementDividingLineViewBinding.bind(view, null);
            case "layout/filter_management_favorite_title_view_0":
                return (T) FilterManagementFavoriteTitleViewBinding.bind(view, null);
            case "layout/filter_management_favorite_view_0":
                return (T) FilterManagementFavoriteViewBinding.bind(view, null);
            case "layout/filter_management_filter_view_0":
                return (T) FilterManagementFilterViewBinding.bind(view, null);
            case "layout/filter_management_fragment_0":
                return (T) FilterManagementFragmentBinding.bind(view, null);
            case "layout/filter_management_title_view_0":
                return (T) FilterManagementTitleViewBinding.bind(view, null);
            case "layout/gallery_end_video_edit_progress_layout_0":
                return (T) GalleryEndVideoEditProgressBinding.bind(view, null);
            case "layout/filter_list_info_view_0":
                return (T) ManagementBinding.bind(view, null);
            case "layout/filter_list_favorite_item_view_0":
                return (T) SavedFilterBinding.bind(view, null);
            // Any root without a known tag ends here, including a view that is not a layout root
            // at all, and the tag is put in the message.
            default:
                throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
    }

    private ViewBinder() {
    }
}
