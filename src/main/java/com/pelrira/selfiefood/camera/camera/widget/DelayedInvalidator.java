/*
 * Coalesces repeated redraw requests for one view: the first invalidate() posts a task after a
 * short delay, and further calls are ignored until that task clears the pending flag.
 */
package com.pelrira.selfiefood.camera.camera.widget;

import android.graphics.Rect;
import android.view.View;

public final class DelayedInvalidator {
    private final int delay;

    boolean invalidatePending = false;

    final View view;

    Rect dirtyRect;

    public DelayedInvalidator(int ms, View view) {
        this.delay = 5;
        this.view = view;
    }

    public final void invalidate() {//延迟刷新，合并重复请求
        if (!this.invalidatePending) {
            this.invalidatePending = true;
            this.view.postDelayed(new InvalidateRunnable(this), (long) this.delay);
        }
    }
}
