/*
 * Push service callbacks: a new token is saved and flagged for server registration before the
 * shared registrar is asked to register it. A data message becomes a notification built from its
 * payload, using the app's launch intent.
 */
package com.pelrira.selfiefood.camera.infra.push;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import unnamed.AppSettings;

/**
 * Receives push tokens and messages. A new token is stored and registered with the server; a
 * message is shown as a notification that opens the app.
 */
public final class FoodMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        PushServiceBase.LOG.info("new push token");
        AppSettings.getInstance().setFirebaseToken(token);
        AppSettings.getInstance().setNeedToRegisterServer(true);
        PushServiceBase.registrar.registerToken();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Only the message's data map is read; its notification part is ignored.
        PushPayload payload = new PushPayload(message.getData());
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PushNotifier.showNotification(this, intent, payload.title, payload.content, payload.icon, payload.bigImage);
    }
}
