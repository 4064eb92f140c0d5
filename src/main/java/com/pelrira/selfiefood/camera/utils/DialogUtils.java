/*
 * Null-tolerant helpers that show a dialog with a transparent window background and 30% dim behind
 * it, and dismiss one unless its activity is finishing; exceptions from show and dismiss are
 * logged, not thrown.
 */
package com.pelrira.selfiefood.camera.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import unnamed.Logger;

public final class DialogUtils {
	static final Logger LOG = new Logger("food");

	public static void showDialog(Dialog dialog) {
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				window.setBackgroundDrawable(new ColorDrawable(
						Color.TRANSPARENT));
				window.getAttributes().dimAmount = 0.3f;
			}
			try {
				dialog.show();
			} catch (Exception ex) {
				LOG.warn(ex);
			}
		}
	}

	public static void dismissDialog(DialogInterface dialog, Activity activity) {
		// A null activity skips the finishing check, so the dialog is still dismissed.
		if (dialog != null && (activity == null || !activity.isFinishing())) {
			try {
				dialog.dismiss();
			} catch (Exception ex) {
				LOG.warn(ex);
			}
		}
	}
}
