/*
 * Click listener for the filter mode button. Taps are ignored while AnimationState reports an
 * animation; otherwise a new ModeRefreshTask for the panel goes to ViewUtils.runClickTask.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import com.pelrira.selfiefood.camera.utils.DialogUtils;

import unnamed.AnimationState;
import com.pelrira.selfiefood.camera.utils.ViewUtils;

final class FilterModeGuardClickListener implements View.OnClickListener {
    private final EditPanel owner;

    @Override
    public final void onClick(View view) {
        EditPanel panel = this.owner;
        if (!AnimationState.isAnimating())
            ViewUtils.runClickTask(ModeRefreshTask.create(panel));
    }

    private FilterModeGuardClickListener(EditPanel owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(EditPanel owner) {
        return new FilterModeGuardClickListener(owner);
    }
}
