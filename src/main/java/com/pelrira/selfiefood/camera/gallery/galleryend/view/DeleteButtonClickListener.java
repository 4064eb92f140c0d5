/*
 * Delete button handler. Unless an animation is running, it logs the click, disables the bar
 * buttons, tells the hub that editing stopped and asks for confirmation in a dialog whose wording
 * depends on whether the selected item is a video.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.utils.CustomAlertDialog;

import unnamed.AnimationState;
import unnamed.EventLogger;

final class DeleteButtonClickListener
        implements View.OnClickListener
{
    final PhotoEndBarController owner;

    DeleteButtonClickListener(PhotoEndBarController controller)
    {
        this.owner = controller;
    }

    @Override
    public final void onClick(View view)
    {
        if (!AnimationState.isAnimating())
        {
            EventLogger.logEvent("Photo", "bottom", "deleteBtn");
            // The buttons stay off until DeleteCancelListener re-enables them or
            // DeleteConfirmListener hands the deletion to the hub.
            this.owner.setButtonsEnabled(false);
            this.owner.presenter.notifyStopped();
            int titleResId = this.owner.model.getSelectedItem().isVideo() ? R.string.photoend_alert_videodelete : R.string.photoend_alert_delete;
            new CustomAlertDialog.Builder(this.owner.activity).setMessageResId(titleResId)
                    .setNegativeButton(R.string.common_cancel, new DeleteCancelListener(this.owner))
                    .setPositiveButton(R.string.common_delete, new DeleteConfirmListener(this.owner))
                    .setCancelable2(false).create();
        }
    }
}
