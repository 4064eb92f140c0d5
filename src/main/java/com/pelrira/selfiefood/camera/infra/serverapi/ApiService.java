/*
 * Retrofit interface for the server endpoints; the leading slash makes each path resolve from the
 * base URL's host root and drops any path in the base URL.
 */
package com.pelrira.selfiefood.camera.infra.serverapi;

import unnamed.ItemsResponse;
import unnamed.DeviceRegistrationRequest;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {

  @GET("/v1/geomark")
  Call<ItemsResponse> geoMark();

  @POST("/v1/device")
  Call<Object> device(@Body final DeviceRegistrationRequest request);
}
