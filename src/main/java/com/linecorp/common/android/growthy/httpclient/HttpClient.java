/*
 * A static front end for asynchronous GET and POST requests. It picks a backend by Android
 * version, caches that backend in a static field, and passes the current timeouts with each call.
 * If dispatching a request throws, the callback receives status 600 and the exception.
 */
package com.linecorp.common.android.growthy.httpclient;

import android.os.Build;

import com.linecorp.common.android.growthy.util.Log;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {
	private static final String TAG = HttpClient.class.getName();

	public static interface Response {
		public void onResponse(InputStream in, int resCode,
				Exception exception);
	}

	/**
	 * Pass true to send the request over https.
	 */
	public static final boolean MODE_HTTP = false;
	public static final boolean MODE_HTTPS = true;

	/**
	 * Both timeouts are in milliseconds and shared by all callers. They are read at each call, but
	 * the Apache backend keeps the values it saw first.
	 */
	protected static int connectionTOMillis = 5000;
	protected static int readTOMillis = 10000;

	public static void setConnectionTimeout(int time) {
		connectionTOMillis = time;
	}

	public static void setReadTimeout(int time) {
		readTOMillis = time;
	}

	private static IHttpClientImpl httpClientImpl = null;

	private static IHttpClientImpl getHttpClientImpl() {

		// Android 2.2 and older use the Apache client; newer versions use HttpURLConnection.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			if (httpClientImpl == null) {
				httpClientImpl = new HttpClientImplApacheHttpClient();
			}
			return httpClientImpl;
		} else {
			if (httpClientImpl == null) {
				httpClientImpl = new HttpClientImplHttpUrlConnection();
			}
			return httpClientImpl;
		}
	}

	public static void aSyncPost(boolean mode, String url,
			Map<String, String> paramMap, Map<String, String> headerMap,
			String body, Response callback1) {
		IHttpClientImpl impl = getHttpClientImpl();
		Log.d(TAG, "HTTP URL : " + url);
		try {
			impl.send("POST", mode, url, paramMap, headerMap, body, callback1,
					connectionTOMillis, readTOMillis);
		} catch (Exception e) {
			Log.e(TAG, "aSyncPost " + e.getLocalizedMessage(), e);
			if (callback1 != null) {
				// 600 is not an HTTP status; it marks a failure while handing the request to the
				// backend.
				callback1.onResponse(null, 600, e);
			}
		}
	}

	public static void aSyncGet(boolean mode, String url,
			Map<String, String> paramMap, Map<String, String> headerMap,
			Response callback1) {
		IHttpClientImpl impl = getHttpClientImpl();
		Log.d(TAG, "HTTP URL : " + url);
		try {
			impl.send("GET", mode, url, paramMap, headerMap, null, callback1,
					connectionTOMillis, readTOMillis);
		} catch (Exception e) {
			Log.e(TAG, "aSyncGet " + e.getLocalizedMessage(), e);
			if (callback1 != null) {
				callback1.onResponse(null, 600, e);
			}
		}
	}

	/**
	 * Example: {"a": "x y"} gives "a=x+y". Only values are URL-encoded, pairs follow the map's
	 * iteration order, and an empty map gives "".
	 */
	public static String mapToPostString(Map<String, String> paramMap) {
		String postParam = "";

		StringBuilder postParamEx = new StringBuilder(postParam);
		boolean existFirst = true;

		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			if (existFirst) {
				existFirst = false;
			} else {
				postParamEx.append("&");
			}
			postParamEx.append(entry.getKey());
			postParamEx.append("=");
			try {
				postParamEx.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return postParamEx.toString();
	}
}
