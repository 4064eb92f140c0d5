package com.pelrira.selfiefood.camera.infra.serverapi;

import com.pelrira.selfiefood.camera.utils.StorageUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.BuildFlavor;
import unnamed.BuildTypeState;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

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
  private Retrofit retrofit;

  /**
   * The cache lives in the external cache directory. All requests share this client, its
   * connection spec and the User-Agent interceptor.
   */
  private ApiClient() {

    // init retrofit2
    final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

    // a cache dir for server response
    final File cacheDirectory = StorageUtils.getExternalCacheDir();
    // maximum of 1MB cache
    final Cache responseCache = new Cache(cacheDirectory, 1024 * 1024);

    // init http client
    final OkHttpClient.Builder okHttpClientBuilder =
        new OkHttpClient.Builder()
            .cache(responseCache)
            .dispatcher(ConnectionSpecs.connectionSpec)
            .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
            .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
            .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
            // add an interceptor to handle server request
            .addInterceptor(UserAgentInterceptor.getInstance());
    // add log if test version
    if (BuildTypeState.isTestBuild()) {
      okHttpClientBuilder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
    }
    // add client build setting to retrofit2 builder
    retrofitBuilder.client(okHttpClientBuilder.build());
    // base url setting
    retrofitBuilder.baseUrl(BuildFlavor.serverEnvironment.getBaseUrl());
    retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
    retrofit = retrofitBuilder.build();
    apiService = retrofit.create(ApiService.class);
  }

  /**
   * The first call builds the whole client, including reading the cache directory.
   */
  public static ApiService getApiService() {
    return InstanceHolder.instance.apiService;
  }
}
