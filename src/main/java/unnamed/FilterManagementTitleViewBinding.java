/*
 * Gives typed access to the title text of the filter_management_title_view layout. bind compares
 * the view's tag with that layout's tag before building anything. The constructor maps two slots,
 * the FrameLayout root at 0 and the TextView at 1, clears the root slot's tag and flags a pending
 * rebind. executeBindings clears that flag under the instance lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

public final class FilterManagementTitleViewBinding extends DataBindingBase  {

    private static final IncludedLayouts INCLUDES = null;

    /**
     * R.id.textview is assigned slot 1, so counting the root at slot 0 the array passed back has
     * two slots.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.textview, 1);
    }
    // views
    private final FrameLayout rootView;
    public final TextView titleText;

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
    private FilterManagementTitleViewBinding(CenterPhotoView bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS);
        this.rootView = (FrameLayout) bindings[0];
        this.rootView.setTag(null);
        this.titleText = (TextView) bindings[1];

        this.setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static FilterManagementTitleViewBinding bind(View view, CenterPhotoView component) {
        // A tag from another layout, or none at all, stops here with the found tag in the message.
        if (!"layout/filter_management_title_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FilterManagementTitleViewBinding(component, view);
    }

}
