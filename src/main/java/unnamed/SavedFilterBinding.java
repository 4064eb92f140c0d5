/*
 * Binds the filter_list_favorite_item_view layout to typed fields for its root, image container,
 * image and name. bind throws a RuntimeException unless the view's tag equals that layout's tag.
 * The constructor then maps a four-slot array, casts each slot and clears the root slot's tag. It
 * sets the dirty flag and requests a rebind, and executeBindings later clears the flag under the
 * instance lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

public final class SavedFilterBinding extends DataBindingBase  {

    private static final IncludedLayouts INCLUDES = null;

    /**
     * Item view at 1, image at 2, text at 3. With the root in slot 0 the mapped array has four
     * slots.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.filter_item_view, 1);
        VIEWS_WITH_IDS.put(R.id.filter_image_view, 2);
        VIEWS_WITH_IDS.put(R.id.filter_text_view, 3);
    }
    // views
    public final ImageView itemImage;
    public final FrameLayout itemRoot;
    public final LinearLayout imageContainer;
    public final TextView itemName;

    /**
     * Any nonzero value means pending. It is set to 1 at construction and reset to 0 only by
     * executeBindings.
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
    private SavedFilterBinding(CenterPhotoView bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS);
        this.itemImage = (ImageView) bindings[2];
        this.itemRoot = (FrameLayout) bindings[0];
        this.itemRoot.setTag(null);
        this.imageContainer = (LinearLayout) bindings[1];
        this.itemName = (TextView) bindings[3];

        this.setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    public static SavedFilterBinding bind(View view, CenterPhotoView component) {
        if (!"layout/filter_list_favorite_item_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SavedFilterBinding(component, view);
    }

}
