package com.pelrira.selfiefood.camera.infra.serverapi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * An interceptor that adds a User-Agent header to each request
 */
final class UserAgentInterceptor implements Interceptor {

  // a single instance
  private static final UserAgentInterceptor INSTANCE = new UserAgentInterceptor();

  private UserAgentInterceptor() {
  }

  public static Interceptor getInstance() {
    return INSTANCE;
  }

  /**
   * Sets User-Agent on every request, using the value cached in UserAgentProvider.
   */
  @Override
  public final Response intercept(final Interceptor.Chain chain) throws IOException {
    return chain.proceed(chain.request().newBuilder().header("User-Agent", UserAgentProvider.getUserAgent()).build());
  }
}
