/*
 * Dialog button listener whose onClick does nothing. It only holds the PlayerCallback that built
 * the video error dialog.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.content.DialogInterface;

final class EmptyClickListener implements android.content.DialogInterface.OnClickListener {
    final PlayerCallback owner;

    EmptyClickListener(PlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
    }
}
