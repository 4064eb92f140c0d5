/*
 * Handles a tap on the dialog's positive button: it dismisses the dialog, unless its activity is
 * finishing, then calls its positive listener, if set, with BUTTON_POSITIVE.
 */
package com.pelrira.selfiefood.camera.utils;

import android.content.DialogInterface;
import android.view.View;

/**
 * PositiveListener of CustomAlertDialog
 */
final class PositiveClickListener implements View.OnClickListener {
	final CustomAlertDialog	dialog;

	PositiveClickListener(CustomAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		DialogUtils.dismissDialog(this.dialog, this.dialog.activity);
		if (this.dialog.positiveListener != null) {
			this.dialog.positiveListener
					.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
		}
	}
}
