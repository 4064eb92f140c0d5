/*
 * CameraListener for an AgreementPanel whose only override, onShutterPressed, does nothing.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.CameraListener;

final class ViewStateListener extends CameraListener {
    final AgreementPanel host;

    ViewStateListener(AgreementPanel host) {
        this.host = host;
    }

    @Override
    public final void onShutterPressed() {
    }
}
