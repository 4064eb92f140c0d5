/*
 * Hands out one cached Transport per provider, reusing it while it reports open and otherwise
 * disconnecting it and building a fresh one. Port 443 selects an HttpsConnector for the host; any
 * other port selects a ThriftConnector built from host, port, timeout and the debug flag as it
 * stands when the connector is created.
 */
package unnamed;

import com.nhncorp.nelo2.android.HttpsConnector;

import java.nio.charset.Charset;

public final class ConnectorProvider {

    private String host;
    private int port;
    private Charset charset;
    private int timeout;
    private String protocol;

    private Transport connector = null;
    /**
     * Read only when a ThriftConnector is built, so a change through setDebug applies from the
     * next reconnect on.
     */
    private boolean debug = false;

    public ConnectorProvider(final String host,
                             final int port, final Charset charset,
                             final int timeout, final String protocol) {

        this.host = host;
        this.port = port;
        this.charset = charset;
        this.timeout = timeout;
        this.protocol = protocol;
    }

    /**
     * Synchronized so that concurrent callers share one check-and-replace of the cached connector.
     */
    public synchronized Transport getConnector() throws Exception {

        if(connector != null && connector.isOpen()) {
            return connector;
        }

        if(connector != null) {
            // 기존에 열린 Socket정보를 닫는다.
            connector.disconnect();
        }

        connector = null;
        if(port == 443) {
            connector = new HttpsConnector(host);
        } else {
            connector = new ThriftConnector(host, port, timeout, debug);
        }

        return connector;
    }


    public void setDebug(final boolean debug) {
        this.debug = debug;
    }
}
