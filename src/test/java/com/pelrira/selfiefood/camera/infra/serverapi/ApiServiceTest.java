/*
 * Builds ApiService with Retrofit over an OkHttpClient carrying UserAgentInterceptor, pointed at a
 * com.sun HttpServer on a free local port. The server records each request as one line of method,
 * URI, User-Agent and body. It always replies with a one-item items result, so each test can
 * compare the exact request the service sent.
 */
package com.pelrira.selfiefood.camera.infra.serverapi;

import static org.junit.Assert.assertEquals;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.DeviceRegistrationRequest;
import unnamed.ItemsResponse;

/**
 * The API service with the app's User-Agent interceptor, against a stand-in server on 127.0.0.1
 * (ApiClient's own base URLs are placeholders).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class)
public class ApiServiceTest {

    private HttpServer server;
    /**
     * One entry per request, fields joined by single spaces; an empty body leaves a trailing
     * space.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Rebuilt in setUp for each test against that test's server port.
     */
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("User-Agent") + " " + new String(body, StandardCharsets.UTF_8));
            byte[] reply = "{\"result\":{\"items\":[{\"markId\":\"7\"}]}}".getBytes(StandardCharsets.UTF_8);
            // The length is given up front, so the reply goes out with a fixed Content-Length.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(UserAgentInterceptor.getInstance()).build();
        api = new Retrofit.Builder().client(client).baseUrl("http://127.0.0.1:" + server.getAddress().getPort())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void geoMarkGetsTheItems() throws Exception {
        ItemsResponse response = api.geoMark().execute().body();
        // The one item in the canned reply parses into the response's result.
        assertEquals(1, response.result.items.size());
        // A GET carries no body, hence the trailing space after the User-Agent.
        assertEquals("GET /v1/geomark " + UserAgentProvider.getUserAgent() + " ", requests.get(0));
    }

    @Test
    public void devicePostsTheRegistrationAsJson() throws Exception {
        DeviceRegistrationRequest request = new DeviceRegistrationRequest();
        request.deviceToken = "token";
        request.usePushNotification = true;
        api.device(request).execute();
        // The body is the request as serialised by the Gson converter, compared as an exact
        // string.
        assertEquals("POST /v1/device " + UserAgentProvider.getUserAgent()
                + " {\"deviceToken\":\"token\",\"usePushNotification\":true}", requests.get(0));
    }
}
