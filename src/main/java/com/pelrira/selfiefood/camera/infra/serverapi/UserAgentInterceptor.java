package com.pelrira.selfiefood.camera.infra.serverapi;

import java.io.IOException;

import unnamed.atr;
import unnamed.auc;

/**
 * An interceptor that adds a User-Agent header to each request
 */
final class UserAgentInterceptor implements atr {

  // a single instance
  private static final UserAgentInterceptor INSTANCE = new UserAgentInterceptor();

  private UserAgentInterceptor() {
  }

  public static atr getInstance() {
    return INSTANCE;
  }

  /**
   * Sets User-Agent on every request, using the value cached in UserAgentProvider.
   */
  @Override
  public final auc a(final atr.a_2 chain) throws IOException {
    return chain.d(chain.adZ().aet().at("User-Agent", UserAgentProvider.getUserAgent()).aev());
  }
}
