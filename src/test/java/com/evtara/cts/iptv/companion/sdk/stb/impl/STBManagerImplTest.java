package com.evtara.cts.iptv.companion.sdk.stb.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evtara.cts.iptv.companion.sdk.stb.PairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.PairingFailureReason;
import com.evtara.cts.iptv.companion.sdk.stb.discovery.SSDPDiscovery;
import com.evtara.cts.iptv.companion.sdk.stb.impl.STBManagerImpl.ManagedPairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.listener.PairStbCallback;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairingResult;
import com.evtara.cts.iptv.companion.sdk.stb.pairing.PairingWSClientImpl;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObserver;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class STBManagerImplTest {

    private Context context;
    private PairedStbTestSupport support;
    private PairedStbStore store;
    private HttpServer pairingWs;
    private volatile int pairingStatus;
    private volatile String pairingBody;
    private volatile String requestedPath;
    private volatile String requestedApiKey;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        support = new PairedStbTestSupport(context);
        store = support.newStore(context);
        pairingWs = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        pairingWs.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requestedPath = exchange.getRequestURI().getPath();
                requestedApiKey = exchange.getRequestHeaders().getFirst("X-BellCompanion-API-Key");
                byte[] body = pairingBody.getBytes("UTF-8");
                exchange.sendResponseHeaders(pairingStatus, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        pairingWs.start();
    }

    @After
    public void tearDown() {
        pairingWs.stop(0);
    }

    private STBManagerImpl newManager() {
        String url = "http://localhost:" + pairingWs.getAddress().getPort() + "/ws";
        PairingWSClientImpl client = new PairingWSClientImpl(url, "api-key", new DefaultHttpClient(), "udid");
        return new STBManagerImpl(context, support.commandExecutor, client, new SSDPDiscovery(context),
                support.callbacks, support.connectivityMonitor, store, 3);
    }

    private static class RecordingPairStbCallback implements PairStbCallback {
        final BlockingQueue<Object> outcomes = new ArrayBlockingQueue<Object>(1);

        @Override
        public void nameStbAndDevice(PairingResult pairingResult) {
            outcomes.add(pairingResult);
        }

        @Override
        public void success(PairedSTB pairedSTB) {
            outcomes.add(pairedSTB);
        }

        @Override
        public void failure(PairingFailureReason reason) {
            outcomes.add(reason);
        }
    }

    @Test
    public void anAcceptedPairingCodeAsksTheAppToNameTheStbWithTheBoxName() throws Exception {
        pairingStatus = 200;
        pairingBody = "{\"companionId\":\"c\",\"pairingKey\":\"k\",\"deviceIpAddress\":\"192.0.2.10\","
                + "\"deviceUSN\":\"uuid:box-1\",\"deviceID\":\"d\",\"deviceFriendlyName\":\"Den\","
                + "\"successPage\":\"http://box/ok\",\"authnzToken\":\"t\",\"tvAccountId\":\"a\"}";
        RecordingPairStbCallback callback = new RecordingPairStbCallback();

        newManager().pairSTB("1234", callback);

        PairingResult result = (PairingResult) callback.outcomes.poll(10, TimeUnit.SECONDS);
        assertEquals("Den", result.getStbName());
        assertEquals("/ws/pairing/1234", requestedPath);
        assertEquals("api-key", requestedApiKey);
    }

    @Test
    public void aRefusedPairingCodeFailsWithTheReasonForTheServiceErrorCode() throws Exception {
        pairingStatus = 404;
        pairingBody = "{\"code\":\"PAIRING_CODE_NOT_ASSOCIATED\"}";
        RecordingPairStbCallback associated = new RecordingPairStbCallback();
        newManager().pairSTB("1234", associated);
        assertEquals(PairingFailureReason.CODE_NOT_ASSOCIATED_FOR_IP, associated.outcomes.poll(10, TimeUnit.SECONDS));

        pairingBody = "{\"code\":\"SOME_NEW_CODE\"}";
        RecordingPairStbCallback unknown = new RecordingPairStbCallback();
        newManager().pairSTB("1234", unknown);
        assertEquals(PairingFailureReason.UNKNOWN, unknown.outcomes.poll(10, TimeUnit.SECONDS));

        pairingStatus = 500;
        pairingBody = "oops";
        RecordingPairStbCallback wsError = new RecordingPairStbCallback();
        newManager().pairSTB("1234", wsError);
        assertEquals(PairingFailureReason.SEND_REQUEST_TO_WS_ERROR, wsError.outcomes.poll(10, TimeUnit.SECONDS));

        pairingStatus = 401;
        pairingBody = "{\"message\":\"Unauthorized\"}";
        RecordingPairStbCallback unauthorized = new RecordingPairStbCallback();
        newManager().pairSTB("1234", unauthorized);
        assertEquals(PairingFailureReason.SEND_REQUEST_TO_WS_ERROR, unauthorized.outcomes.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void aLoadedPairedStbIsPersistedWhenItBecomesAvailableButNotWhenItIsLost() throws Exception {
        PairedSTBImpl stored = support.newPairedStb(null);
        stored.setUsn("uuid:box-1");
        stored.setIpAddress("192.0.2.10");
        stored.setFriendlyName("Den");
        store.store(Collections.<PairedSTB>singletonList(stored.propertyObservedSTB()));

        STBManagerImpl manager = newManager();
        manager.loadPersistedPairedStbs();
        assertEquals(1, manager.getPairedSTBs().size());
        ManagedPairedSTB stb = (ManagedPairedSTB) manager.getPairedSTBs().get(0);
        final BlockingQueue<Object> seen = new ArrayBlockingQueue<Object>(2);
        stb.observeProperty(new PropertyObserver() {
            @Override
            public void propertyChanged(Object target, String propertyName, Object oldValue, Object newValue) {
                seen.add(newValue);
            }
        }, "Available");
        File file = new File(context.getFilesDir(), "companionstbs.dat");

        // Observers run in registration order on one thread, so the manager's store observer has
        // finished when this test's observer sees the change.
        assertTrue(file.delete());
        stb.getPropertyObservedInstance().setAvailable(true);
        assertEquals(Boolean.TRUE, seen.poll(10, TimeUnit.SECONDS));
        assertTrue(file.exists());
        assertEquals("uuid:box-1", store.retrieve().get(0).getUsn());

        assertTrue(file.delete());
        stb.getPropertyObservedInstance().setAvailable(false);
        assertEquals(Boolean.FALSE, seen.poll(10, TimeUnit.SECONDS));
        assertFalse(file.exists());
    }
}
