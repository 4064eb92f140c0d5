/*
 * Long-click listener from create that returns the host BottomPanel's onTakeLongClicked result,
 * which tells Android whether the long click was consumed.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class LongClickListener implements View.OnLongClickListener {
    private final BottomPanel host;

    private LongClickListener(BottomPanel host) {
        this.host = host;
    }

    public static View.OnLongClickListener create(BottomPanel host) {
        return new LongClickListener(host);
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.host.onTakeLongClicked();
    }
}
