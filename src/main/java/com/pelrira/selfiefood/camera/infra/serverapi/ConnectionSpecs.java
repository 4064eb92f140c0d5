package com.pelrira.selfiefood.camera.infra.serverapi;

import unnamed.TaskExecutors;

import okhttp3.Dispatcher;

/**
 * Created once when the class loads, with TaskExecutors.executor, and handed to the API client
 * builder.
 */
public final class ConnectionSpecs {

  // shared instance handed to the HTTP client builder
  public static final Dispatcher connectionSpec = new Dispatcher(TaskExecutors.executor);
}
