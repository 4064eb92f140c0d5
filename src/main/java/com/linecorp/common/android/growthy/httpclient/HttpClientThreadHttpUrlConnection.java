/*
 * Performs one HTTP or HTTPS request when run() is called and reports the outcome to an
 * HttpClient.Response callback. The constructor only stores the request description. run() first
 * checks connectivity, then builds the URL from reqUrl and the query map, and sets up an
 * HttpURLConnection with method, timeouts, headers and an optional socket factory. It writes the
 * body if there is one and picks the normal, gzip or error stream. After the connectivity check,
 * every path reports through the finally block, which calls onResponse once and then disconnects.
 */
package com.linecorp.common.android.growthy.httpclient;

import com.linecorp.common.android.growthy.NetworkReachability;
import com.linecorp.common.android.growthy.util.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpClientThreadHttpUrlConnection extends AbstractHttpClientThread {

    private static final String TAG = HttpClientThreadHttpUrlConnection.class.getName();

    /**
     * Optional, and applied only when it is non-null and the opened connection is HTTPS; otherwise
     * the platform default factory stays in effect.
     */
    private final SSLSocketFactory sslSocketFactory;

    public HttpClientThreadHttpUrlConnection(String reqMethod, boolean isHttps, String reqUrl,
            Map<String, String> param, Map<String, String> prop, String params,
            HttpClient.Response callback, int connectionTimerMillis, int readTimerMillis,
            SSLSocketFactory factory) {
        this.reqMethod = reqMethod;
        this.isHttps = isHttps;
        this.reqUrl = reqUrl;
        this.param = param;
        this.prop = prop;
        requestBody = params;
        this.callback = callback;
        this.connectionTimerMillis = connectionTimerMillis;
        this.readTimerMillis = readTimerMillis;
        this.sslSocketFactory = factory;
    }

    @Override
    public void run() {
        // When offline, the callback gets a null stream, code 6000 and no exception, and no
        // connection is created, so the finally block below never runs.
        if (!NetworkReachability.isNetworkConnected()) {
            Log.e(TAG, "Netework is off-line");
            callback.onResponse(null, 6000, null);
            return;
        }
        int httpResponseCode = Integer.MIN_VALUE;
        InputStream inputStream = null;
        Exception exception = null;

        HttpURLConnection httpUrlConnection = null;
        try {

            // Builds the full URL: the first key adds reqUrl and '?', and later keys add '&'. For
            // example, reqUrl 'host/p' with {a=1, b=2} gives 'host/p?a=1&b=2', in the map's key
            // order, with values appended as given.
            StringBuffer stringBuffer = new StringBuffer();
            if ((param != null)) {
                Iterator<String> iterator = param.keySet().iterator();
                for (; iterator.hasNext();) {
                    String key = iterator.next();
                    if (stringBuffer.length() != 0)
                        stringBuffer.append("&");
                    else {
                        stringBuffer.append(reqUrl + "?");
                    }
                    stringBuffer.append(key + "=");
                    stringBuffer.append(param.get(key));
                }

            } else {
                stringBuffer.append(reqUrl);
            }

            if (isHttps) {
                if (!reqUrl.startsWith("https")) {
                    stringBuffer.insert(0, "://");
                    stringBuffer.insert(0, "https");
                }
            } else {
                if (!reqUrl.startsWith("http")) {
                    stringBuffer.insert(0, "://");
                    stringBuffer.insert(0, "http");
                }
            }

            URL url = new URL(stringBuffer.toString());

            httpUrlConnection = (HttpURLConnection) url.openConnection();
            if (sslSocketFactory != null && httpUrlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) httpUrlConnection).setSSLSocketFactory(sslSocketFactory);
            }
            httpUrlConnection.setUseCaches(false);

            httpUrlConnection.setRequestMethod(reqMethod);
            httpUrlConnection.setConnectTimeout(connectionTimerMillis);
            httpUrlConnection.setReadTimeout(readTimerMillis);

            if (requestBody != null) {
                httpUrlConnection.setDoOutput(true);
            }

            if ((prop != null)) {
                Iterator<String> iterator = prop.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    httpUrlConnection.setRequestProperty(key, prop.get(key));
                }
            }

            httpUrlConnection.setDoInput(true);
            Log.d(TAG, "URL "+httpUrlConnection.getURL().toString());
            Log.d(TAG, "UseCaches "+httpUrlConnection.getUseCaches());
            Log.d(TAG, "RequestMethod "+httpUrlConnection.getRequestMethod());
            Log.d(TAG, "RequestBody " + requestBody);
            Log.d(TAG, "ConnectTimeout "+httpUrlConnection.getConnectTimeout());
            Log.d(TAG, "DoOutput "+httpUrlConnection.getDoOutput());
            Log.d(TAG, "RequestProperties.size() "+httpUrlConnection.getRequestProperties().size());
            Log.d(TAG, "RequestProperties : "+httpUrlConnection.getRequestProperties());
            // Method, timeouts, headers and doOutput must all be set before connect(); the body is
            // written afterwards, encoded with the platform default charset.
            httpUrlConnection.connect();
            if (requestBody != null) {
                OutputStream requestOutputStream = new BufferedOutputStream(httpUrlConnection.getOutputStream());
                requestOutputStream.write(requestBody.getBytes());
                requestOutputStream.flush();
            }

            try {
                // getResponseCode sends the request and reads the status; getInputStream then
                // throws IOException for error statuses, which leads to the catch below.
                httpResponseCode = httpUrlConnection.getResponseCode();
                inputStream = httpUrlConnection.getInputStream();

                // Wraps the body in a decompressor when Content-Encoding is gzip, ignoring case,
                // so the callback reads decoded bytes.
                if (httpUrlConnection.getContentEncoding() != null && httpUrlConnection.getContentEncoding().equalsIgnoreCase("gzip")) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                return ;
            } catch (IOException e) {
                // An IOException whose message mentions an authentication challenge is reported as
                // 401. Any other IOException keeps the code getResponseCode set, or
                // Integer.MIN_VALUE if it never returned.
                if (e.getMessage().contains("authentication challenge")) {
                    httpResponseCode = 401;
                }
                Log.e(TAG, " catch. IOException e:" + e.toString());
                if (inputStream != null) {
                    inputStream.close();
                }
                // The error stream may be null; the callback receives it in place of the normal
                // stream.
                inputStream =  httpUrlConnection.getErrorStream();
                return ;
            }
        } catch (Exception exception2) {
            // Any other failure is reported as code 6001 together with the exception, such as a
            // malformed URL or an IOException while connecting or writing.
            httpResponseCode = 6001;
            exception = exception2;
            Log.e(TAG, "exception:" + exception2.toString());
        } finally {
            // The connection is disconnected right after onResponse returns, so the callback must
            // finish reading the stream before it returns.
            callback.onResponse(inputStream, httpResponseCode, exception);
            if (null != httpUrlConnection) {
                httpUrlConnection.disconnect();
            }
        }
    }

}
