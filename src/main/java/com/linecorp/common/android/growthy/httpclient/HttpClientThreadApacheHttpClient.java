/*
 * Runs one HTTP request with the Apache client and hands the result to a callback. It first checks
 * connectivity, then builds the URI from url and paramMap. It sends a GET when body is null and a
 * POST otherwise, asks for gzip, and applies the caller's headers. The response stream goes to the
 * callback, and the connection manager is shut down on every return path.
 */
package com.linecorp.common.android.growthy.httpclient;

import android.net.Uri;
import android.text.TextUtils;

import com.linecorp.common.android.growthy.NetworkReachability;
import com.linecorp.common.android.growthy.httpclient.apachehttpclientwrap.HttpClientWrap;

import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class HttpClientThreadApacheHttpClient extends AbstractHttpClientThread {
	
	private String method;
	private boolean mode;
	private String url;
	private Map<String, String> paramMap;
	private Map<String, String> headerMap;
	private String body;
	private HttpClient.Response callback;
	private HttpClientWrap httpClient;

	public HttpClientThreadApacheHttpClient(String method,
			boolean mode, String url, Map<String, String> paramMap,
			Map<String, String> headerMap, String body, HttpClient.Response callback,
			HttpClientWrap httpClient) {
		super();
		this.method = method;
		this.mode = mode;
		this.url = url;
		this.paramMap = paramMap;
		this.headerMap = headerMap;
		this.body = body;
		this.callback = callback;
		this.httpClient = httpClient;
	}

	@Override
	public void run() {
		
		if (NetworkReachability.isNetworkConnected() == false) {
			// 6000 signals that there is no network; the callback is invoked without a null check.
			callback.onResponse(null, 6000, null);
			return;
		}
		
		HttpClientWrap hc = httpClient;

		HttpResponse response = null;
		Uri.Builder builder = new Uri.Builder();
		builder.scheme( (mode ? "https" : "http") );
		if(mode && url.startsWith("https://")) {
			builder.encodedAuthority(url.substring(8));
		} else if (!mode && url.startsWith("http://")) {
			builder.encodedAuthority(url.substring(7));
		} else {
			builder.encodedAuthority(url);
		}

		if (paramMap != null) {

			for (String key : paramMap.keySet()) {
				// appendQueryParameter encodes each key and value.
				builder.appendQueryParameter(key, paramMap.get(key));
			}

		}

		try {

			HttpUriRequest request = null;
			// Whether body is null decides between GET and POST.
			if (body == null) {
				
				request = new HttpGet(builder.build().toString());
				
			} else {
				
				request = new HttpPost(builder.build().toString());
				StringEntity postContent = new StringEntity(body);
				((HttpPost)request).setEntity(postContent);
				
			}

			//GZip support
			{
				request.setHeader("Accept-Encoding", "gzip, deflate");
			}

			// Caller headers are set after Accept-Encoding, so they can replace it.
			if (headerMap != null) {
				for (String key : headerMap.keySet()) {
					request.setHeader(key, headerMap.get(key));
				}
			}

			response = hc.execute(request);

		} catch (Exception e) {

			// -1 marks a failure that produced no HTTP status.
			callback.onResponse(null, -1, e);
			hc.getConnectionManager().shutdown();
			return;

		} catch (Throwable e) {

			callback.onResponse(null, -1, null);
			hc.getConnectionManager().shutdown();
			throw e;

		}

		if (response == null) {

			callback.onResponse(null, -1, null);
			hc.getConnectionManager().shutdown();
			return;

		} else if (response.getStatusLine() == null) {

			callback.onResponse(null, -1, null);
			hc.getConnectionManager().shutdown();
			return;

		}

		if (response.getEntity() == null) {

			callback.onResponse(null, response.getStatusLine().getStatusCode(),
					null);

		} else {

			try {

				// The stream is passed while the connection is still open; shutdown happens only
				// after the callback returns, so the callback must read the stream before
				// returning.
				if(isGZipHttpResponse(response)) {
					callback.onResponse(new GZIPInputStream(response.getEntity()
							.getContent()), response.getStatusLine().getStatusCode(), null);
				} else {
					callback.onResponse(response.getEntity()
							.getContent(), response.getStatusLine().getStatusCode(), null);
				}
				

			} catch (Exception e) {

				callback.onResponse(null, response.getStatusLine().getStatusCode(), e);

			}

		}

		hc.getConnectionManager().shutdown();
		return;
		
	}
	
	/**
	 * Only a Content-Encoding containing "gzip" is unwrapped; deflate bodies are passed through as
	 * they are.
	 */
	private boolean isGZipHttpResponse(HttpResponse response) {
        Header contentEncoding = response.getEntity().getContentEncoding();
        if (contentEncoding == null)
            return false;

        String contentEncodingType = contentEncoding.getValue();
        return !TextUtils.isEmpty(contentEncodingType) && contentEncodingType.contains("gzip");
    }
	
}
