/*
 * Binds the filter-management screen's layout, filter_management_fragment: a close image, the
 * RecyclerView and an add-favorites layout under a LinearLayout root. bind checks the view's
 * layout tag and throws a RuntimeException showing the actual tag on a mismatch. The constructor
 * maps four slots, casts them into the fields and clears the root's tag. It then sets the dirty
 * flag and requests a rebind, and executeBindings clears that flag under the instance lock.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrira.selfiefood.camera.R;

public final class FilterManagementFragmentBinding extends DataBindingBase  {

    private static final IncludedLayouts INCLUDES = null;

    /**
     * Close image at slot 1, recycler view at 2, add-favorites layout at 3, and slot 0 for the
     * root, giving four slots in all.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.filter_management_fragment_close_imageview, 1);
        VIEWS_WITH_IDS.put(R.id.filter_management_fragment_recyclerview, 2);
        VIEWS_WITH_IDS.put(R.id.add_favorites_layoutout, 3);
    }
    // views
    public final LinearLayout addFavoritesLayout;
    public final ImageView closeImage;
    public final RecyclerView recyclerView;
    /**
     * Kept private; here only its tag is cleared after mapping.
     */
    private final LinearLayout rootLayout;

    /**
     * Any nonzero value here is reported as pending by hasPendingBindings. The constructor leaves
     * it at 1.
     */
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
    private FilterManagementFragmentBinding(CenterPhotoView bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS);
        this.addFavoritesLayout = (LinearLayout) bindings[3];
        this.closeImage = (ImageView) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static FilterManagementFragmentBinding bind(View view, CenterPhotoView component) {
        if (!"layout/filter_management_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FilterManagementFragmentBinding(component, view);
    }

}
