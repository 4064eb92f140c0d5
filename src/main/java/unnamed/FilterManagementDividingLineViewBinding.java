/*
 * Wraps the filter_management_dividing_line_view layout, whose only bound view is its FrameLayout
 * root. The static bind method checks the root's layout tag and throws a RuntimeException naming
 * the actual tag on a mismatch. Construction maps one slot, clears that slot's tag, sets the root
 * tag and requests a rebind. The dirty flag is then cleared by executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public final class FilterManagementDividingLineViewBinding extends DataBindingBase  {

    private static final IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;
    // views
    private final FrameLayout rootView;

    /**
     * Starts with all bits set, but the constructor stores 1 before returning. hasPendingBindings
     * treats any nonzero value as pending.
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
    private FilterManagementDividingLineViewBinding(CenterPhotoView bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS);
        this.rootView = (FrameLayout) bindings[0];
        this.rootView.setTag(null);

        this.setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static FilterManagementDividingLineViewBinding bind(View view, CenterPhotoView component) {
        if (!"layout/filter_management_dividing_line_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FilterManagementDividingLineViewBinding(component, view);
    }

}
