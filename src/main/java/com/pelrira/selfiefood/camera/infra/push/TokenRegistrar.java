/*
 * Sends the stored Firebase token to the server when one exists and the settings flag says
 * registration is pending; TokenRegisterCallback then records whether it must be retried.
 */
package com.pelrira.selfiefood.camera.infra.push;

import com.pelrira.selfiefood.camera.infra.serverapi.ApiClient;
import com.pelrira.selfiefood.camera.utils.StringUtils;

import unnamed.AppSettings;
import unnamed.DeviceRegistrationRequest;
import unnamed.DeviceStore;

public final class TokenRegistrar extends PushServiceBase {

    public final void init() {
    }

    public final void registerToken() {
        final String registrationId = AppSettings.getInstance().getFirebaseToken();
        final boolean needToRegisterServer = AppSettings.getInstance().getNeedToRegisterServer();

        // An empty token skips registration even when the flag is set. A present token is sent
        // only while the flag is true, so after a successful call, later calls do nothing until
        // something sets the flag again.
        if (StringUtils.isEmpty(registrationId)) {
            LOG.debug("firebaseToken is is empty");
        } else if (!needToRegisterServer) {
            LOG.debug("needRegiste is false");
        } else {
            LOG.info("register token to foodie server");
            DeviceRegistrationRequest deviceRegistrationRequest = new DeviceRegistrationRequest();
            deviceRegistrationRequest.deviceToken = AppSettings.getInstance().getFirebaseToken();
            deviceRegistrationRequest.usePushNotification = AppSettings.getInstance().getPushNotificationUse();
            deviceRegistrationRequest.sno = DeviceStore.getDeviceId();

            // enqueue returns at once, and the callback runs later with the outcome.
            ApiClient.getApiService().device(deviceRegistrationRequest).enqueue(new TokenRegisterCallback(this));
        }
    }
}
