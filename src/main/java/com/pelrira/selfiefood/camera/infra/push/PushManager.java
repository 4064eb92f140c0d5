/*
 * Enum singleton whose two calls forward to the shared PushServiceBase.registrar: init sets it up,
 * and onAppStart asks it to register the token.
 */
package com.pelrira.selfiefood.camera.infra.push;

/**
 * Push set-up: the registrar at application start, and a token registration each time the app
 * comes to the foreground (it sends only when a token exists and a registration is pending).
 */
public enum PushManager {
    INSTANCE;

    public final void init() {
        PushServiceBase.registrar.init();
    }

    public final void onAppStart() {
        PushServiceBase.registrar.registerToken();
    }
}
