/*
 * Cancel button of the delete dialog: re-enables the bar buttons that DeleteButtonClickListener
 * disabled, then rechecks the edit button so that a locked item keeps it off.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.content.DialogInterface;

final class DeleteCancelListener
        implements DialogInterface.OnClickListener
{
    final PhotoEndBarController owner;

    DeleteCancelListener(PhotoEndBarController controller)
    {
        this.owner = controller;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int buttonWhich)
    {
        this.owner.setButtonsEnabled(true);
        this.owner.refreshButtons();
    }
}
