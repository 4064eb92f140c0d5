/*
 * Binds the gallery_end_video_edit_progress_layout layout, exposing its LinearLayout root and a
 * RingProgressBar. The static bind method checks the view's tag against the layout tag. The
 * private constructor maps two slots, casts the root at 0 and the progress bar at 1, clears the
 * root's tag and marks one pending rebind. executeBindings clears that mark while holding the
 * instance lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.widget.RingProgressBar;

public final class GalleryEndVideoEditProgressBinding extends DataBindingBase  {

    private static final IncludedLayouts INCLUDES = null;

    /**
     * The progress bar id takes slot 1, so the mapped array holds two entries with the root at 0.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.progress_bar, 1);
    }
    // views
    public final RingProgressBar progressBar;
    /**
     * Unlike the other root fields in these bindings, this root is public, so callers can reach
     * the root layout directly.
     */
    public final LinearLayout rootLayout;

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
    private GalleryEndVideoEditProgressBinding(CenterPhotoView bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS);
        this.progressBar = (RingProgressBar) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static GalleryEndVideoEditProgressBinding bind(View view, CenterPhotoView component) {
        if (!"layout/gallery_end_video_edit_progress_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GalleryEndVideoEditProgressBinding(component, view);
    }

}
