/*
 * Confirm button of the delete dialog: hands deletion of the current item to the hub and, unlike
 * the cancel path, leaves the bar buttons disabled.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.content.DialogInterface;

final class DeleteConfirmListener
        implements DialogInterface.OnClickListener
{
    final PhotoEndBarController owner;

    DeleteConfirmListener(PhotoEndBarController controller)
    {
        this.owner = controller;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int buttonWhich)
    {
        this.owner.presenter.deleteCurrentItem();
    }
}
