/*
 * Finishes the scheme activity when the dialog this listener is registered on is dismissed.
 */
package com.pelrira.selfiefood.camera.scheme;

import android.content.DialogInterface;

final class DismissFinishListener implements DialogInterface.OnDismissListener {
    final SchemeActivity activity;

    DismissFinishListener(SchemeActivity activity) {
	this.activity = activity;
    }

    @Override public final void onDismiss(DialogInterface arg0) {
	activity.finish();
    }
}
