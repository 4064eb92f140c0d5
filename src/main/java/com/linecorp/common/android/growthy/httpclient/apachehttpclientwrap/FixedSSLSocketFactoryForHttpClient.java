/*
 * Returns the Apache library's default SSLSocketFactory instead of building a new one, so every
 * caller gets the same factory.
 */
package com.linecorp.common.android.growthy.httpclient.apachehttpclientwrap;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The socket factory for https on the Apache client: the default one, with host name checks.
 */
public final class FixedSSLSocketFactoryForHttpClient {
    public static SSLSocketFactory getInstance() {
        return SSLSocketFactory.getSocketFactory();
    }
}
