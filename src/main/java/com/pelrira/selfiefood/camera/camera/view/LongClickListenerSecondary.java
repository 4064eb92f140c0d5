/*
 * Second long-click listener with the same behaviour: it returns BottomPanel.onTakeLongClicked,
 * and a true result marks the long click as consumed.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class LongClickListenerSecondary implements View.OnLongClickListener {
    private final BottomPanel host;

    private LongClickListenerSecondary(BottomPanel host) {
        this.host = host;
    }

    public static View.OnLongClickListener create(BottomPanel host) {
        return new LongClickListenerSecondary(host);
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.host.onTakeLongClicked();
    }
}
