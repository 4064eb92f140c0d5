/*
 * Binds the eight child views of the filter_management_favorite_view layout, a swipeable favorite
 * row with left and right slide layouts, a main layout, images, a name and two divider lines. bind
 * checks the root's layout tag. The constructor then casts a nine-slot array from mapBindings into
 * the typed fields. A single dirtyFlags word guarded by the instance lock records pending work:
 * construction sets it and requests a rebind, and executeBindings clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

public final class FilterManagementFavoriteViewBinding extends DataBindingBase  {

    private static final IncludedLayouts INCLUDES = null;

    /**
     * Slots 1 to 8 follow the order of these puts, from slide_left_layout at 1 to bottom_line at
     * 8. Slot 0 is the root, so mapBindings is asked for nine slots.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.slide_left_layout, 1);
        VIEWS_WITH_IDS.put(R.id.slide_right_layout, 2);
        VIEWS_WITH_IDS.put(R.id.main_layout, 3);
        VIEWS_WITH_IDS.put(R.id.filter_image_view, 4);
        VIEWS_WITH_IDS.put(R.id.favorite_image_view, 5);
        VIEWS_WITH_IDS.put(R.id.filter_name_text_view, 6);
        VIEWS_WITH_IDS.put(R.id.top_line, 7);
        VIEWS_WITH_IDS.put(R.id.bottom_line, 8);
    }
    // views
    public final View bottomLine;
    public final ImageView favoriteImage;
    public final ImageView filterImage;
    public final TextView filterName;
    public final RelativeLayout mainLayout;
    private final FrameLayout rootView;
    public final RelativeLayout slideLeftLayout;
    public final RelativeLayout slideRightLayout;
    public final View topLine;

    private long dirtyFlags = -1L;

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
    private FilterManagementFavoriteViewBinding(CenterPhotoView bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS);
        // Fields are filled in name order, not slot order. Each cast must match the view type at
        // its slot, or a ClassCastException is thrown here.
        this.bottomLine = (View) bindings[8];
        this.favoriteImage = (ImageView) bindings[5];
        this.filterImage = (ImageView) bindings[4];
        this.filterName = (TextView) bindings[6];
        this.mainLayout = (RelativeLayout) bindings[3];
        this.rootView = (FrameLayout) bindings[0];
        // Only the root slot has its tag cleared, after mapping is done. Child views keep whatever
        // tags they carry.
        this.rootView.setTag(null);
        this.slideLeftLayout = (RelativeLayout) bindings[1];
        this.slideRightLayout = (RelativeLayout) bindings[2];
        this.topLine = (View) bindings[7];

        this.setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static FilterManagementFavoriteViewBinding bind(View view, CenterPhotoView component) {
        // The check runs before construction, so a view from another layout fails fast instead of
        // failing on a cast inside the constructor.
        if (!"layout/filter_management_favorite_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FilterManagementFavoriteViewBinding(component, view);
    }

}
