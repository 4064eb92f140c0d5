package com.pelrira.selfiefood.camera.infra.serverapi;

import unnamed.ItemsResponse;
import unnamed.DeviceRegistrationRequest;
import unnamed.ayo;
import unnamed.azp;
import unnamed.azu;
import unnamed.bad;

public interface ApiService {

  /**
   * Relative paths, resolved against the base URL set in ApiClient.
   */
  @azu("/v1/geomark")
  ayo<ItemsResponse> geoMark();

  @bad("/v1/device")
  ayo<Object> device(@azp final DeviceRegistrationRequest request);
}
