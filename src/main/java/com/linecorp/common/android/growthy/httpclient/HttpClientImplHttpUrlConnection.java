/*
 * Wraps each request in a HttpClientThreadHttpUrlConnection and queues it on one static worker
 * thread, passing the platform's default HTTPS socket factory as read at send time.
 */
package com.linecorp.common.android.growthy.httpclient;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class HttpClientImplHttpUrlConnection implements IHttpClientImpl {
	/**
	 * Requests run one after another, in the order they were sent.
	 */
	protected static ExecutorService ex = Executors.newSingleThreadExecutor();

	@Override
	public void send(String method, boolean mode, String url,
			Map<String, String> paramMap,
			Map<String, String> headerMap, String body, HttpClient.Response callback,
			int connectionTOMillis, int readTOMillis) throws Exception {
		// Returns once the task is queued; the executor is static, so every instance shares the
		// same queue.
		ex.execute(new HttpClientThreadHttpUrlConnection(method, mode, url, paramMap, headerMap, body,
				callback, connectionTOMillis, readTOMillis, HttpsURLConnection.getDefaultSSLSocketFactory()));
	}
}
