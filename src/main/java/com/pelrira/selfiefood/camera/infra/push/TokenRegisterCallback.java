/*
 * Receives the result of the asynchronous device-registration call and updates the stored
 * need-to-register flag. Any HTTP response clears the flag, and a transport failure sets it so
 * that TokenRegistrar.registerToken tries again.
 */
package com.pelrira.selfiefood.camera.infra.push;

import unnamed.AppSettings;
import unnamed.BuildTypeState;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class TokenRegisterCallback implements Callback<Object> {

  final TokenRegistrar registrar;

  TokenRegisterCallback(final TokenRegistrar registrar) {
    this.registrar = registrar;
  }

  @Override
  public final void onResponse(final Call<Object> call, final Response<Object> response) {
    // Test builds log the current thread and a summary of the response.
    if (BuildTypeState.isTestBuild()) {
      PushServiceBase.LOG.info(Thread.currentThread() + " : " + response.toString());
    }

    final String lastRegisteredToken = AppSettings.getInstance().getFirebaseToken();
    AppSettings.getInstance().setNeedToRegisterServer(false);
  }

  @Override
  public final void onFailure(final Call<Object> call, final Throwable t) {
    AppSettings.getInstance().setNeedToRegisterServer(true);
  }
}
