package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.pelrira.selfiefood.camera.R;

/**
 * Base of the generated *Binding classes: finds a layout's views once and keeps the binding on the
 * root view. Rebinding is posted to the root and waits until the root is attached.
 */
public abstract class DataBindingBase {

    /** Runs the pending rebind once a detached root gets attached. */
    static final View.OnAttachStateChangeListener attachListener = new PreviewAttachListener();

    final View view;
    final Runnable rebindRunnable = new AttachListenerRunnable(this);
    private boolean pendingRebind;

    protected DataBindingBase(CenterPhotoView bindingComponent, View root, int localFieldCount) {
        this.view = root;
    }

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    public View getRoot() {
        return view;
    }

    final void onAttached() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    static void setPending(DataBindingBase binding, boolean pending) {
        binding.pendingRebind = pending;
    }

    /** Nothing is observed weakly here, so there is no reference queue to drain. */
    static void afterPendingCleared() {
    }

    protected void requestRebind() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        view.post(rebindRunnable);
    }

    protected void setRootTag(View root) {
        root.setTag(R.id.dataBinding, this);
    }

    /**
     * Slot 0 holds the root; a view whose id is in viewsWithIds goes to the slot mapped to it.
     */
    protected static Object[] mapBindings(CenterPhotoView bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapViews(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        int index = viewsWithIds == null ? -1 : viewsWithIds.get(view.getId(), -1);
        if (index > 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapViews(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }
}
