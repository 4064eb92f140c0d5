/*
 * Shared stateless click handler that shows the privacy policy notice and then logs a
 * Camera/intro/privacy event; getInstance returns the same instance every time.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import unnamed.EventLogger;
import unnamed.NoticeManager;

final class PrivacyClickListener implements View.OnClickListener {
    private static final PrivacyClickListener INSTANCE = new PrivacyClickListener();
    @Override
    public final void onClick(View view) {
        NoticeManager.showPrivacyPolicy();
        EventLogger.logEvent("Camera", "intro", "privacy");
    }

    private PrivacyClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }
}
