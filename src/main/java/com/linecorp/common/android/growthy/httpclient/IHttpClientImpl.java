/*
 * Contract for the HTTP backends; timeouts are in milliseconds, and a failure to start a request
 * may be thrown rather than passed to the callback.
 */
package com.linecorp.common.android.growthy.httpclient;

import java.util.Map;

/**
 * Starts one request in the background; the callback gets the result.
 */
public interface IHttpClientImpl {
    void send(String method, boolean mode, String url, Map<String, String> paramMap,
              Map<String, String> headerMap, String body, HttpClient.Response callback,
              int connectionTOMillis, int readTOMillis) throws Exception;
}
