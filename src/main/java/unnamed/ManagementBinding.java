/*
 * Gives typed access to the views of the filter_list_info_view layout: a FrameLayout root, a
 * LinearLayout container, an image and a title. bind checks the view's tag before construction.
 * The constructor maps four slots and casts them into the info fields. It then clears the root
 * slot's tag, sets the dirty flag and requests a rebind. executeBindings clears the flag under the
 * instance lock, and hasPendingBindings reads it there.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

public final class ManagementBinding extends DataBindingBase  {

    private static final IncludedLayouts INCLUDES = null;

    /**
     * Container at slot 1, image at 2, title at 3. Index 0 is the root, so mapBindings is asked
     * for four slots.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.filter_item_view, 1);
        VIEWS_WITH_IDS.put(R.id.filter_image_view, 2);
        VIEWS_WITH_IDS.put(R.id.filter_text_view, 3);
    }
    // views
    public final ImageView infoImage;
    public final FrameLayout infoRoot;
    public final LinearLayout infoContainer;
    public final TextView infoTitle;

    /**
     * Starts with all bits set, but the constructor stores 1, so a fresh binding reports pending
     * work until executeBindings writes 0.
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
    private ManagementBinding(CenterPhotoView bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS);
        this.infoImage = (ImageView) bindings[2];
        this.infoRoot = (FrameLayout) bindings[0];
        this.infoRoot.setTag(null);
        this.infoContainer = (LinearLayout) bindings[1];
        this.infoTitle = (TextView) bindings[3];

        this.setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    public static ManagementBinding bind(View view, CenterPhotoView component) {
        if (!"layout/filter_list_info_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ManagementBinding(component, view);
    }

}
