/*
 * Shared, stateless click handler that opens the terms of service and logs the tap; the private
 * constructor and getListener hand every caller the same single instance.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import unnamed.EventLogger;
import unnamed.NoticeManager;

final class TermsClickListener
        implements View.OnClickListener {

    private static final TermsClickListener INSTANCE = new TermsClickListener();

    public static View.OnClickListener getListener() {
        return INSTANCE;
    }

    @Override
    public final void onClick(View view) {

        NoticeManager.showTermsOfService();

        EventLogger.logEvent("Camera", "intro", "terms");

        return;
    }

    private TermsClickListener() {
    }
}
