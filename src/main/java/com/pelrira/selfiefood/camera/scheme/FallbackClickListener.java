/*
 * Handles the upgrade dialog's cancel button by sending the same URI through
 * SchemeActivity.dispatch with the FOODIE_DEFAULT type in place of the unmatched one.
 */
package com.pelrira.selfiefood.camera.scheme;

import android.content.DialogInterface;
import android.net.Uri;

final class FallbackClickListener implements DialogInterface.OnClickListener {
    final SchemeActivity activity;
    final Uri uri;

    FallbackClickListener(SchemeActivity activity, Uri uri) {
	this.activity = activity;
	this.uri = uri;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
	activity.dispatch(SchemeType.FOODIE_DEFAULT, uri);
    }
}
