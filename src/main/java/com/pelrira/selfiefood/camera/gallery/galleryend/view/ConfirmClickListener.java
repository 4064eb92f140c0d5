/*
 * Click listener for the edit panel's confirm button. Each click wraps a new ModeStateTask for the
 * panel and passes it to ViewUtils.runClickTask instead of running it directly.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import com.pelrira.selfiefood.camera.utils.DialogUtils;
import com.pelrira.selfiefood.camera.utils.ViewUtils;

final class ConfirmClickListener implements View.OnClickListener {
    private final EditPanel owner;

    @Override
    public final void onClick(View view) {
        ViewUtils.runClickTask(ModeStateTask.create(this.owner));
    }

    private ConfirmClickListener(EditPanel owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(EditPanel owner) {
        return new ConfirmClickListener(owner);
    }
}
