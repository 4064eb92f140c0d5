/*
 * Adds no behaviour to DefaultHttpClient; connection pooling, scheme registration and timeouts all
 * come from the manager and params passed in.
 */
package com.linecorp.common.android.growthy.httpclient.apachehttpclientwrap;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * The Apache client with the connection manager and parameters given.
 */
public class HttpClientWrap extends DefaultHttpClient {
    public HttpClientWrap(ClientConnectionManager manager, HttpParams params) {
        super(manager, params);
    }
}
