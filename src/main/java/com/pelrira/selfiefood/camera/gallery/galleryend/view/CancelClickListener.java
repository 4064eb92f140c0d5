/*
 * Click listener for the edit panel's cancel button. Each click wraps a new CancelAction and
 * passes it to ViewUtils.runClickTask instead of running the exit logic directly.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import com.pelrira.selfiefood.camera.utils.DialogUtils;
import com.pelrira.selfiefood.camera.utils.ViewUtils;

final class CancelClickListener implements View.OnClickListener {
    private final EditPanel owner;

    @Override
    public final void onClick(View view) {
        ViewUtils.runClickTask(CancelAction.create(this.owner));
    }

    private CancelClickListener(EditPanel owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(EditPanel owner) {
        return new CancelClickListener(owner);
    }
}
