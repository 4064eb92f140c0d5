/*
 * Clears the owner's pending flag, then either calls onAttached right away or registers the shared
 * attach listener so that attaching the view triggers it later.
 */
package unnamed;

import android.os.Build;

final class AttachListenerRunnable implements Runnable {
    final DataBindingBase owner;

    AttachListenerRunnable(final DataBindingBase owner) {
        this.owner = owner;
    }


    @Override
    public final void run() {
        synchronized (this) {
            DataBindingBase.setPending(this.owner, false);
        }
        DataBindingBase.afterPendingCleared();
        // Before KitKat, isAttachedToWindow does not exist, so the view is treated as already
        // attached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || owner.view.isAttachedToWindow()) {
            this.owner.onAttached();
        } else {
            // Not attached yet: defer until the view gets attached
            owner.view.removeOnAttachStateChangeListener(DataBindingBase.attachListener);
            // The removal just before this keeps repeated runs from stacking duplicate
            // registrations of the shared listener on the view.
            owner.view.addOnAttachStateChangeListener(DataBindingBase.attachListener);
        }
    }
}
