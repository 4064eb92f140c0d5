/*
 * Request holder for subclasses: method, scheme flag, URL, parameter and property maps, body,
 * callback and the two timeouts in milliseconds.
 */
package com.linecorp.common.android.growthy.httpclient;

import java.util.Map;

/**
 * One request run on a worker thread; holds the request as the subclasses fill it in.
 */
public abstract class AbstractHttpClientThread implements Runnable {
    protected String reqMethod;
    protected boolean isHttps;
    protected String reqUrl;
    protected Map<String, String> param;
    protected Map<String, String> prop;
    protected String requestBody;
    protected HttpClient.Response callback;
    protected int connectionTimerMillis;
    protected int readTimerMillis;
}
