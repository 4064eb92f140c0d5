package com.pelrira.selfiefood.camera.infra.push;

import unnamed.AppSettings;
import unnamed.BuildTypeState;
import unnamed.ayq;
import unnamed.azh;

final class TokenRegisterCallback implements ayq<Object> {

  final TokenRegistrar registrar;

  TokenRegisterCallback(final TokenRegistrar registrar) {
    this.registrar = registrar;
  }

  /**
   * Clears the flag on every response without checking its content; only e() sets it back so the
   * next registerToken call retries.
   */
  @Override
  public final void a(final azh<Object> response) {
    if (BuildTypeState.isTestBuild()) {
      PushServiceBase.LOG.info(Thread.currentThread() + " : " + response.toString());
    }

    final String lastRegisteredToken = AppSettings.getInstance().getFirebaseToken();
    AppSettings.getInstance().setNeedToRegisterServer(false);
  }

  @Override
  public final void e(final Throwable t) {
    AppSettings.getInstance().setNeedToRegisterServer(true);
  }
}
