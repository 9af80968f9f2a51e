package com.evtara.cts.iptv.companion.sdk.auth.client;

import static org.junit.Assert.assertEquals;

import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthNzSession;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthNzSessionCredentials;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Date;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthnzClientTest {

    @Test
    public void sessionDatesKeepTheirMillisecondsFromASevenDigitFraction() throws Exception {
        HttpServer authnzWs = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        authnzWs.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "{\"expiration\":\"2016-03-25T10:05:09.1234567-0400\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        authnzWs.start();
        try {
            String url = "http://localhost:" + authnzWs.getAddress().getPort() + "/authnz";
            AuthnzClient client = new AuthnzClient(url, new DefaultHttpClient(), "api-key", "udid");

            AuthNzSession session = client.createSession(new AuthNzSessionCredentials(), "LOGIN");

            assertEquals(new Date(1458914709123L), session.getExpiration());
        } finally {
            authnzWs.stop(0);
        }
    }
}
