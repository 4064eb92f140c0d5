/*
 * Binds the views of the filter_list_view layout to typed fields. bind accepts a view only when
 * its tag equals that layout's tag. The constructor then receives a five-slot array from
 * mapBindings, with the root at index 0 and the four mapped ids at 1 to 4, and casts each slot.
 * Pending work is a single flag word under the instance lock: it is set at construction and
 * cleared by executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

public final class FilterBinding extends DataBindingBase  {

    private static final IncludedLayouts INCLUDES = null;

    /**
     * Each value is the array index for that id: item view 1, image 2, text 3, new mark 4. Index 0
     * is the root, so the array has five slots.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.filter_item_view, 1);
        VIEWS_WITH_IDS.put(R.id.filter_image_view, 2);
        VIEWS_WITH_IDS.put(R.id.filter_text_view, 3);
        VIEWS_WITH_IDS.put(R.id.filter_new_mark_image_view, 4);
    }
    // views
    public final ImageView itemImage;
    public final FrameLayout itemRoot;
    public final LinearLayout imageContainer;
    public final ImageView newMarkImage;
    public final TextView itemName;

    /**
     * The field starts with all bits set, but the constructor overwrites it with 1. Any nonzero
     * value keeps hasPendingBindings true until executeBindings stores 0.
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
    private FilterBinding(CenterPhotoView bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS);
        this.itemImage = (ImageView) bindings[2];
        this.itemRoot = (FrameLayout) bindings[0];
        this.itemRoot.setTag(null);
        this.imageContainer = (LinearLayout) bindings[1];
        this.newMarkImage = (ImageView) bindings[4];
        this.itemName = (TextView) bindings[3];

        this.setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    public static FilterBinding bind(View view, CenterPhotoView component) {
        if (!"layout/filter_list_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FilterBinding(component, view);
    }

}
