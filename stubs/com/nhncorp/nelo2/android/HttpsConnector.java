package com.nhncorp.nelo2.android;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

import unnamed.NeloEvent;
import unnamed.Transport;

/**
 * Stand-in for the Nelo2 SDK's HTTPS transport (used for port 443): posts each event as JSON to
 * https://{host}/_store and counts any 2xx as sent.
 */
public final class HttpsConnector implements Transport {
    private final String host;

    public HttpsConnector(String host) {
        this.host = host;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public void sendEvent(NeloEvent event, boolean isSync) throws Exception {
        JSONObject json = new JSONObject();
        json.put("projectName", event.getProjectName());
        json.put("projectVersion", event.getProjectVersion());
        json.put("host", event.getHost());
        json.put("logSource", event.getLogSource());
        json.put("logType", event.getLogType());
        json.put("body", event.getBody());
        json.put("sendTime", event.getSendTime());
        for (Map.Entry<String, String> field : event.getCustomFields().entrySet()) {
            json.put(field.getKey(), field.getValue());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://" + host + "/_store").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(json.toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() / 100 != 2) {
                throw new Exception("send failed: " + connection.getResponseCode());
            }
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void close() {
    }
}
