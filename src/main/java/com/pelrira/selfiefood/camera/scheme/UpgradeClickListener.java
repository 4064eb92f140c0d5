/*
 * Handles the upgrade dialog's positive button: launches through SharedHolder.instance, then
 * finishes the activity. If launch throws, the exception is dropped and finish is skipped.
 */
package com.pelrira.selfiefood.camera.scheme;

import android.content.DialogInterface;

import com.pelrira.selfiefood.camera.utils.SharedHolder;

final class UpgradeClickListener implements DialogInterface.OnClickListener {
    final SchemeActivity activity;

    UpgradeClickListener(SchemeActivity activity) {
	this.activity = activity;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
	try {
		SharedHolder.instance.launch(activity);
	    activity.finish();
	} catch (Exception e) {
	}
    }
}
