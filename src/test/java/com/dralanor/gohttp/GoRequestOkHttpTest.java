package com.dralanor.gohttp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.exception.GoRequestServerException;
import com.dralanor.gohttp.executor.OkHttpGoRequestExecutor;
import com.dralanor.gohttp.log.SimpleLogStrategy;
import com.dralanor.gohttp.transformer.InputStreamTransformer;
import com.dralanor.org.apache.commons.io.IOUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GoRequest built as the app builds it (InputStream transformer, OkHttp executor), sent to a
 * one-shot HTTP server on a local socket. Under Robolectric, because okhttp takes the Android
 * platform once android-all is on the class path.
 */
@RunWith(RobolectricTestRunner.class)
public class GoRequestOkHttpTest {
    private ServerSocket serverSocket;
    private Thread serverThread;
    private volatile String receivedRequest;
    private volatile IOException serverError;

    @Before
    public void setUp() throws IOException {
        serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    }

    @After
    public void tearDown() throws Exception {
        serverSocket.close();
        if (serverThread != null) {
            serverThread.join(5000);
        }
    }

    /**
     * Answers one request with the given raw response and keeps the raw request (head and body).
     */
    private void respondOnce(final String rawResponse) {
        serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = serverSocket.accept()) {
                    receivedRequest = readRequest(socket.getInputStream());
                    OutputStream out = socket.getOutputStream();
                    out.write(rawResponse.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    serverError = e;
                }
            }
        });
        serverThread.start();
    }

    private static String readRequest(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b == -1) {
                break;
            }
            head.write(b);
        }
        String headText = head.toString("ISO-8859-1");
        int contentLength = 0;
        for (String line : headText.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-length:")) {
                contentLength = Integer.parseInt(line.substring("content-length:".length()).trim());
            }
        }
        byte[] body = new byte[contentLength];
        int read = 0;
        while (read < contentLength) {
            int n = in.read(body, read, contentLength - read);
            if (n == -1) {
                break;
            }
            read += n;
        }
        return headText + new String(body, 0, read, StandardCharsets.UTF_8);
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    private GoRequest newRequest(LogStrategy logStrategy) {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("X-Test", "yes");
        GoRequest request = new GoRequest.Builder()
                .setLogStrategy(logStrategy)
                .setHeaders(headers)
                .setTransformer(new InputStreamTransformer())
                .setClass(InputStream.class)
                .setRequestExecutor(new OkHttpGoRequestExecutor())
                .setTimeout(5000)
                .create();
        request.setUrl(baseUrl() + "/api/items");
        return request;
    }

    @Test
    public void postSendsHeadersAndFormBodyAndReturnsStatusHeadersAndBody() throws Exception {
        respondOnce("HTTP/1.1 201 Created\r\nContent-Type: application/json\r\nX-Reply: ok\r\nContent-Length: 11\r\nConnection: close\r\n\r\n{\"id\":\"42\"}");

        GoRequest request = newRequest(null);
        request.setMethod(GoRequest.Method.POST);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "a b");
        params.put("tag", "x&y");
        request.setBodyParams(params);

        GoResponse<InputStream> response = request.execute();

        assertEquals(201, response.getStatusCode());
        assertEquals(Collections.singletonList("ok"), response.getHeaderFields().get("X-Reply"));
        assertEquals(Collections.singletonList("NETWORK 201"), response.getHeaderFields().get("OkHttp-Response-Source"));
        assertEquals("{\"id\":\"42\"}", IOUtils.toString(response.get(), "UTF-8"));

        serverThread.join(5000);
        assertTrue(receivedRequest, receivedRequest.startsWith("POST /api/items HTTP/1.1\r\n"));
        assertTrue(receivedRequest, receivedRequest.contains("X-Test: yes\r\n"));
        assertTrue(receivedRequest, receivedRequest.toLowerCase().contains("content-type: application/x-www-form-urlencoded"));
        assertTrue(receivedRequest, receivedRequest.endsWith("\r\n\r\nname=a+b&tag=x%26y"));
    }

    @Test
    public void getSendsQueryParamsInTheUrl() throws Exception {
        respondOnce("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok");

        GoRequest request = newRequest(null);
        request.setMethod(GoRequest.Method.GET);
        request.setQueryParams(Collections.singletonMap("q", "a b"));

        GoResponse<InputStream> response = request.execute();

        assertEquals(200, response.getStatusCode());
        serverThread.join(5000);
        assertTrue(receivedRequest, receivedRequest.startsWith("GET /api/items?q=a+b HTTP/1.1\r\n"));
    }

    @Test
    public void errorStatusIsThrownWithItsBodyAndLoggedAsAnError() throws Exception {
        respondOnce("HTTP/1.1 404 Not Found\r\nContent-Length: 13\r\nConnection: close\r\n\r\n{\"code\":404}\n");
        final List<String> errors = new ArrayList<>();
        final List<String> infos = new ArrayList<>();
        SimpleLogStrategy logStrategy = new SimpleLogStrategy(new SimpleLogStrategy.LoggerAdapter() {
            @Override
            public void i(String tag, String msg) {
                infos.add(msg);
            }

            @Override
            public void e(String tag, String msg) {
                errors.add(msg);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                errors.add(msg);
            }
        });
        logStrategy.setLoggingParts(new HashSet<>(EnumSet.of(SimpleLogStrategy.LoggingPart.ERROR_RESPONSE_STATUS_CODE, SimpleLogStrategy.LoggingPart.SUCCESS_RESPONSE_STATUS_CODE)));

        GoRequest request = newRequest(logStrategy);
        request.setMethod(GoRequest.Method.GET);

        try {
            request.execute();
            fail("a 404 must be thrown");
        } catch (GoRequestServerException e) {
            assertEquals(404, e.getStatusCode());
            assertEquals("Not Found", e.getMessage());
            assertArrayEquals("{\"code\":404}\n".getBytes(StandardCharsets.UTF_8), e.getResponseBytes());
        }
        // the status line is logged as an error, and the body part was not asked for
        assertEquals(1, errors.size());
        assertTrue(errors.get(0), errors.get(0).contains("404"));
        assertTrue(infos.isEmpty());
    }

    @Test(expected = GoRequestException.class)
    public void unreachableServerIsAGoRequestException() throws Exception {
        GoRequest request = newRequest(null);
        serverSocket.close();
        request.setMethod(GoRequest.Method.GET);

        request.execute();
    }
}
