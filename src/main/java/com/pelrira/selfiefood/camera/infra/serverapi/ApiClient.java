package com.pelrira.selfiefood.camera.infra.serverapi;

import com.pelrira.selfiefood.camera.utils.StorageUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.BuildFlavor;
import unnamed.BuildTypeState;
import unnamed.asq;
import unnamed.atu;
import unnamed.axg;
import unnamed.azi;
import unnamed.azm;

/**
 * Based on the setting of Retrofit2, implementation an instance of Api Service
 * Initialization of Retrofit2 make it conveniently can access different API Service on server
 */
public final class ApiClient {

  /**
   * Api Service holder, containing an instance of api service
   */
  private static final class InstanceHolder {

    /**
     * Created on the first getApiService call; class initialization of the holder makes this
     * thread-safe without locking.
     */
    private static ApiClient instance = new ApiClient();
  }

  private ApiService apiService;
  private azi retrofit;

  /**
   * The cache lives in the external cache directory. All requests share this client, its
   * connection spec and the User-Agent interceptor.
   */
  private ApiClient() {

    // init retrofit2
    final azi.a_2 retrofitBuilder = new azi.a_2();

    // a cache dir for server response
    final File cacheDirectory = StorageUtils.getExternalCacheDir();
    // maximum of 1MB cache
    final asq responseCache = new asq(cacheDirectory, 1024 * 1024);

    // init http client
    final atu.a_2 okHttpClientBuilder =
        new atu.a_2()
            .a(responseCache)
            .a(ConnectionSpecs.connectionSpec)
            .a(15 * 1000, TimeUnit.MILLISECONDS)
            .b(15 * 1000, TimeUnit.MILLISECONDS)
            .c(30 * 1000, TimeUnit.MILLISECONDS)
            // add an interceptor to handle server request
            .a(UserAgentInterceptor.getInstance());
    // add log if test version
    if (BuildTypeState.isTestBuild()) {
      okHttpClientBuilder.a(new axg().a(axg.a_2.BODY));
    }
    // add client build setting to retrofit2 builder
    retrofitBuilder.a(okHttpClientBuilder.aem());
    // base url setting
    retrofitBuilder.hR(BuildFlavor.serverEnvironment.getBaseUrl());
    retrofitBuilder.a(azm.agU());
    retrofit = retrofitBuilder.agQ();
    apiService = retrofit.O(ApiService.class);
  }

  /**
   * The first call builds the whole client, including reading the cache directory.
   */
  public static ApiService getApiService() {
    return InstanceHolder.instance.apiService;
  }
}
