/*
 * Gives typed access to the views of the filter_list_management_view layout. The static bind
 * method first checks the root's tag. The private constructor then asks mapBindings for a
 * five-slot array laid out by VIEWS_WITH_IDS and casts each slot to its view field. One dirtyFlags
 * word, read and written under the instance lock, tracks pending work: the constructor sets it and
 * calls requestRebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * nonzero.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

public final class FavoriteBinding extends DataBindingBase  {

    private static final IncludedLayouts INCLUDES = null;

    /**
     * Maps each view id to its slot in the array from mapBindings. Slot 0 is kept for the root, so
     * these four ids need a five-slot array.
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
    private FavoriteBinding(CenterPhotoView bindingComponent, View root) {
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
    
    public static FavoriteBinding bind(View view, CenterPhotoView component) {
        // A view with no tag reaches the concatenation as the text null, so the message reads view
        // tag isn't correct on view:null.
        if (!"layout/filter_list_management_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FavoriteBinding(component, view);
    }

}
