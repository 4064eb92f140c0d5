/*
 * Binds the filter_list_dividing_live_view layout, which exposes no child views, only its
 * FrameLayout root. bind rejects any view whose tag differs from that layout's tag. The
 * constructor then takes the single root slot from mapBindings, clears its tag and flags one
 * pending rebind. executeBindings clears that flag under the instance lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public final class FilterDividingLiveViewBinding extends DataBindingBase  {

    private static final IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;
    // views
    private final FrameLayout rootView;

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
    private FilterDividingLiveViewBinding(CenterPhotoView bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size is 1 because the id map is null, so the array holds only the root at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS);
        this.rootView = (FrameLayout) bindings[0];
        this.rootView.setTag(null);

        this.setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    public static FilterDividingLiveViewBinding bind(View view, CenterPhotoView component) {
        if (!"layout/filter_list_dividing_live_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FilterDividingLiveViewBinding(component, view);
    }

}
