/*
 * Performs a single GET request and exposes its body and its status. openStream appends the
 * parameters to the URL, opens the connection with the configured timeouts and user agent, and
 * keeps the connection and the buffered stream in fields; getStatusCode and close then work on
 * that same connection. ApiFetcher uses one instance per attempt, calling openStream,
 * getStatusCode and close in that order.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class SimpleHttpClient implements Closeable {

    private final static LogcatLogger logger = new LogcatLogger("CustomSimpleHttpClient");

    /**
     * Not used by this class itself; ApiFetcher reads it after a failure.
     */
    private RetryPolicy retryPolicy = null;
    private URL url;
    private HttpURLConnection connection;
    private InputStream inputStream;
    /**
     * May be replaced by the platform default in openStream, and the replacement then stays for
     * later calls.
     */
    private String userAgent;

    public SimpleHttpClient(String userAgent) {
        this.userAgent = userAgent;
        logger.info("user-agent:" + userAgent);

    }

    private static String buildUrl(final String baseUrl, final List<QueryParam> params) {
        // A '?' already in the URL (after index 0) marks existing parameters, so the first new one
        // is joined with '&'. For example, /list with a=1 and b=x gives /list?a=1&b=x, while
        // /list?p=2 gives /list?p=2&a=1&b=x. Only values are URL-encoded; names are appended as
        // they are.
        boolean hasParams = baseUrl.indexOf('?') > 0;
        final int size = params.size();
        // Initial size guess of about 30 characters per parameter; it only affects how the buffer
        // grows.
        final StringBuilder sb = new StringBuilder(baseUrl.length() + size * 30);
        sb.append(baseUrl);

        for (int i = 0; i < size; ) {
            final QueryParam param = params.get(i++);

            if (!hasParams) {
                sb.append('?');
                hasParams = true;
            } else {
                sb.append('&');
            }

            sb.append(param.getName())
                    .append('=')
                    .append(UrlEncoder.encode(param.getValue()));
        }

        return sb.toString();
    }

    public final InputStream openStream(String baseUrl, List<QueryParam> params) throws Exception {

        logger.info("get before make url:" + baseUrl);
        baseUrl = buildUrl(baseUrl, params);
        logger.info("get after make url:" + baseUrl);
        url = new URL(baseUrl);

        connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        // The connect timeout comes from the config, while reads are capped at 20 seconds.
        connection.setConnectTimeout(LineNoticeConfig.getTimeoutMs());
        connection.setReadTimeout(20000);

        // user agent 설정
        if (StringUtil.isEmpty(userAgent)) {
            // 정책 설정된 user agent 가 없으면 디폴트 user agent 사용
            userAgent = HttpURLConnection.getDefaultRequestProperty("User-Agent");
        }

        // The header is left unset when neither a configured nor a default user agent exists.
        if (!StringUtil.isEmpty(userAgent)) {
            connection.setRequestProperty("User-Agent", userAgent);
        }

        if (LineNoticeConfig.isInitialized()) {
            logger.info("get confirm user-agent:" + connection.getRequestProperty("User-Agent"));
        }

        // getInputStream sends the request and waits for the response, so a failure to connect or
        // read throws here, before any stream is stored.
        inputStream = new BufferedInputStream(connection.getInputStream());

        return inputStream;
    }

    public final int getStatusCode() {
        // Stays -1 when no connection has been opened or when reading the code fails.
        int status = -1;
        try {
            if (connection != null) {
                status = connection.getResponseCode();
            }
        } catch (IOException e) {
            Log.e("error", "getStatusCode e:", e);
        }
        logger.info("get status code:" + status);
        return status;
    }

    @Override
    public final void close() throws IOException {
        // The stream is closed before disconnecting, and each field is nulled even when its close
        // fails, so a second close does nothing.
        if (inputStream != null) {
            try {
                logger.info("close inputstream");
                inputStream.close();
            } catch (final Exception e) {
                Log.e("error", "CustomSimpleHttpClient close e:" + e);
            } finally {
                inputStream = null;
            }

            inputStream = null;
        }

        if (connection != null) {
            try {
                logger.info("connection disconnect");
                connection.disconnect();
            } catch (final Exception e) {
                Log.e("error", "CustomSimpleHttpClient close e1:" + e);
            } finally {
                connection = null;
            }
        }

    }


    public final RetryPolicy getRetryPolicy() {
        return this.retryPolicy;
    }

    public final void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }
}
