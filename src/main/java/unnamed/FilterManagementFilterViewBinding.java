/*
 * Gives typed access to one row of the filter_management_filter_view layout: its RelativeLayout
 * root, the filter image, the favorite image and the name text. bind checks the view's tag first.
 * The constructor maps a four-slot array, casts each slot, clears the root slot's tag and marks
 * one pending rebind. executeBindings clears that mark under the instance lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

public final class FilterManagementFilterViewBinding extends DataBindingBase  {

    private static final IncludedLayouts INCLUDES = null;

    /**
     * Slots 1 to 3 hold the filter image, favorite image and name. Slot 0 is the root, so the
     * array has four slots.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.filter_image_view, 1);
        VIEWS_WITH_IDS.put(R.id.favorite_image_view, 2);
        VIEWS_WITH_IDS.put(R.id.filter_name_text_view, 3);
    }
    // views
    public final ImageView favoriteImage;
    public final ImageView filterImage;
    public final TextView filterName;
    public final RelativeLayout rootLayout;

    /**
     * Initialised to all bits set and replaced with 1 in the constructor. hasPendingBindings stays
     * true until executeBindings writes 0.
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
    private FilterManagementFilterViewBinding(CenterPhotoView bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS);
        this.favoriteImage = (ImageView) bindings[2];
        this.filterImage = (ImageView) bindings[1];
        this.filterName = (TextView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root slot's tag is cleared only after mapBindings has already used the view tree.
        this.rootLayout.setTag(null);

        this.setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    public static FilterManagementFilterViewBinding bind(View view, CenterPhotoView component) {
        if (!"layout/filter_management_filter_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FilterManagementFilterViewBinding(component, view);
    }

}
