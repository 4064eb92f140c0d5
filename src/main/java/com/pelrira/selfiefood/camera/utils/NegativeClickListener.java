/*
 * Handles a tap on the dialog's negative button: it dismisses the dialog, unless its activity is
 * finishing, then calls its negative listener, if set, with BUTTON_NEGATIVE.
 */
package com.pelrira.selfiefood.camera.utils;

import android.content.DialogInterface;
import android.view.View;

/**
 * NegativeListener of CustomAlertDialog
 */
final class NegativeClickListener implements View.OnClickListener {
    final CustomAlertDialog dialog;

    NegativeClickListener(CustomAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DialogUtils.dismissDialog(this.dialog, this.dialog.activity);
        if (this.dialog.negativeListener != null) {
            this.dialog.negativeListener
                    .onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
        }

    }
}
