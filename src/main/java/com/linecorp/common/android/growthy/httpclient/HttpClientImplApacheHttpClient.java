/*
 * Runs each request on a small shared thread pool through the Apache client. A new client and
 * connection manager are built for every request, while the scheme registry and connection
 * parameters are created once and kept in static fields.
 */
package com.linecorp.common.android.growthy.httpclient;

import com.linecorp.common.android.growthy.httpclient.apachehttpclientwrap.FixedSSLSocketFactoryForHttpClient;
import com.linecorp.common.android.growthy.httpclient.apachehttpclientwrap.HttpClientWrap;
import com.linecorp.common.android.growthy.util.Log;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientImplApacheHttpClient implements IHttpClientImpl {
	private static final String TAG = HttpClientImplApacheHttpClient.class.getName();
	/**
	 * The pool has no core threads, at most five, and idle threads end after 120 seconds. A
	 * SynchronousQueue holds nothing, so a sixth concurrent request is rejected by execute, and
	 * HttpClient reports that as status 600.
	 */
	protected static ExecutorService ex =
			new ThreadPoolExecutor(0, 5, 120L, TimeUnit.SECONDS,
					new SynchronousQueue<Runnable>());

	private static SchemeRegistry schregForHttpClient = null;
	private static HttpParams paramsForHttpClient = null;
	
	@Override
	public void send(String method, boolean mode, String url,
			Map<String, String> paramMap,
			Map<String, String> headerMap, String body, HttpClient.Response callback,
			int connectionTOMillis, int readTOMillis) throws Exception {
		HttpClientThreadApacheHttpClient httpClientThreadApacheHttpClient = new HttpClientThreadApacheHttpClient(
				method, mode, url, paramMap, headerMap, body, callback,
				getHttpClient(connectionTOMillis, readTOMillis));
		ex.execute(httpClientThreadApacheHttpClient);

	}
	
	private static HttpClientWrap getHttpClient(int connectionTOMillis, int readTOMillis) {
		
		if(schregForHttpClient == null){
			schregForHttpClient = new SchemeRegistry();
			try {
				schregForHttpClient.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				// Registers http on port 80 and https on port 443, using the fixed SSL socket
				// factory.
				schregForHttpClient.register(new Scheme("https", FixedSSLSocketFactoryForHttpClient.getInstance(), 443));
			} catch (Exception e) {
				Log.e(TAG, "getHttpClient fail. " + e.getLocalizedMessage(), e);
				return null;
			}
		}
		
		// The parameters are built only once, with the timeouts from the first call, so later
		// timeout changes do not reach this backend.
		if(paramsForHttpClient == null) {
			paramsForHttpClient = new BasicHttpParams();
			HttpConnectionParams.setSoTimeout(paramsForHttpClient, readTOMillis);
			HttpConnectionParams.setConnectionTimeout(paramsForHttpClient, connectionTOMillis);
			HttpProtocolParams.setContentCharset(paramsForHttpClient, "UTF-8");
			HttpProtocolParams.setVersion(paramsForHttpClient, HttpVersion.HTTP_1_1);
		}

		// Each request gets its own connection manager, which the request thread shuts down when
		// it finishes.
		ThreadSafeClientConnManager tsccManager = new ThreadSafeClientConnManager(paramsForHttpClient, schregForHttpClient);
		return new HttpClientWrap(tsccManager, paramsForHttpClient);
	}
}
