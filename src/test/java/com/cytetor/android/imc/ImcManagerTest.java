package com.cytetor.android.imc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;

import com.cytetor.HashCalculator;
import com.cytetor.PlatformLoader;
import com.cytetor.PlayerListener;
import com.cytetor.PlayerState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ImcManager as ConsumptionView drives it: init registers the device with the ACC server the
 * IMCConf names, createPlayer makes the media's roll call and builds the session. The ACC server
 * is a local HTTP server on this machine that answers as the protocol says.
 */
@RunWith(RobolectricTestRunner.class)
public class ImcManagerTest {
    private static final String MASTER = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nv1.m3u8\n";
    private static final String VARIANT = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n"
            + "#EXTINF:10.0,\ns0.ts\n#EXT-X-ENDLIST\n";

    private HttpServer server;
    private String accUrl;
    private Context context;
    /** a user of its own for each test, so no registration is shared */
    private final String user = "user-" + UUID.randomUUID();
    private volatile String registerAnswer;
    private volatile String rollCallAnswer;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** hears what the app hears */
    private static final class Recorder implements ImcManagerListener {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch answered = new CountDownLatch(1);

        private void record(String event) {
            events.add(event);
            answered.countDown();
        }

        String await() throws InterruptedException {
            assertTrue("no answer", answered.await(20, TimeUnit.SECONDS));
            return events.get(0);
        }

        @Override public void onDeviceRegistered() { record("registered"); }
        @Override public void onInitCompleted() { record("initCompleted"); }
        @Override public void onInfo(int code, Object arg1, Object arg2) { }
        @Override public void onPlayReady() { record("playReady"); }
        @Override public void onStateChanged(int newState) { }
        @Override public void onBitrateChanged(int bitrate) { }
        @Override public void onMediaTypeChanged(int newMediaType) { }
        @Override public void onMarkerFound(String markerPayload) { }
        @Override public void onError(int errorCode, String errorMessage) { record("error " + errorCode); }
        @Override public void onUserMediaCallError(int errorCode, String errorMessage) { }
        @Override public void onSuccess(String successMessage) { }
        @Override public void onSurfaceViewCreated(SurfaceView surfaceView) { }
        @Override public void onMdsToken(String newMdsToken, long expireTimeInMillis) { }
        @Override public void onMdsTokenError(int errorCode, String errorMessage) { }
        @Override public void onOutOfHomeBlockedChanged(boolean outOfHomeNotPossible) { }
    }

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        PlatformLoader.initContext(context);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                requests.add(exchange.getRequestURI().toString());
                String answer = path.endsWith("/client/register") ? registerAnswer
                        : path.endsWith("/client/rollcall") ? rollCallAnswer
                        : path.endsWith("/m1/master.m3u8") ? MASTER
                        : path.endsWith("/m1/v1.m3u8") ? VARIANT : null;
                byte[] body = (answer == null ? "" : answer).getBytes("UTF-8");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        accUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort()
                + "/acc/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String sealed(String payload, String clientId, String keyName, String deviceId, String owner) {
        return new HashCalculator().deriveHalfKey(payload, clientId, keyName, deviceId, "", owner, 0);
    }

    private ImcManager manager(Recorder recorder) {
        ImcManager manager = new ImcManager(context, new IMCConf(accUrl, "owner1", user));
        manager.setListener(recorder);
        return manager;
    }

    /** the server accepts the registration of this device for the user */
    private void serveRegistration() {
        String deviceKey = PlatformLoader.getDeviceId();
        registerAnswer = "<registration>" + sealed("sub1;gold;active", deviceKey, deviceKey, Build.MODEL, "owner1")
                + "</registration>";
    }

    private ImcManager registered() throws InterruptedException {
        serveRegistration();
        Recorder recorder = new Recorder();
        ImcManager manager = manager(recorder);
        manager.init();
        recorder.await();
        return manager;
    }

    @Test
    public void initRegistersTheDeviceOnceThenFindsItsRegistration() throws Exception {
        serveRegistration();

        Recorder first = new Recorder();
        ImcManager manager = manager(first);
        manager.init();
        assertEquals("registered", first.await());
        assertEquals(PlayerState.REGISTERED, manager.getState());

        Recorder second = new Recorder();
        manager(second).init();
        assertEquals("initCompleted", second.await());
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).startsWith("/acc/client/register?owner_uid=owner1&user_token=" + user));
    }

    @Test
    public void aRegistrationTheServerRefusesIsAnError() throws Exception {
        registerAnswer = "<error_code>212</error_code><error_message>unknown user</error_message>";
        Recorder recorder = new Recorder();
        ImcManager manager = manager(recorder);

        manager.init();

        assertEquals("error 121", recorder.await());
        assertEquals(PlayerState.UNKNOWN, manager.getState());
    }

    @Test
    public void aRollCallTheServerRefusesIsAnErrorWithItsCode() throws Exception {
        ImcManager manager = registered();
        rollCallAnswer = "<error_code>311</error_code><error_message>not entitled</error_message>";
        Recorder recorder = new Recorder();
        manager.setListener(recorder);

        manager.createPlayer(0, "m1", "", "play-token", new String[0]);

        assertEquals("error 311", recorder.await());
        assertNull(manager.playbackCache);
        assertTrue(requests.get(requests.size() - 1).contains("media_uid=m1&mode=0&seq=0"));
    }

    @Test
    public void theRollCallMakesTheSessionReadyToPlay() throws Exception {
        ImcManager manager = registered();
        String deviceKey = PlatformLoader.getDeviceId();
        String rights = "ok;<rights_response><registered>true</registered><response_device_id>" + deviceKey
                + "</response_device_id><response_content_id>m1</response_content_id><entries><media_rights>"
                + "<content_url>m1</content_url><device_id>" + deviceKey + "</device_id>"
                + "<content_label>Yes</content_label></media_rights></entries></rights_response>";
        rollCallAnswer = "<response><roll><duration>600000</duration><manifest-uri>m1/master.m3u8</manifest-uri>"
                + "<cdns><cdn><name>cdn1</name><media-url>" + accUrl.replace("/acc/", "/") + "</media-url>"
                + "<priority>1</priority></cdn></cdns></roll><rights>" + sealed(rights, deviceKey, deviceKey, deviceKey, "owner1")
                + "</rights></response>";
        Recorder recorder = new Recorder();
        manager.setListener(recorder);

        manager.createPlayer(0, "m1", "", "play-token", new String[0]);

        assertEquals("playReady", recorder.await());
        assertTrue(manager.playbackCache instanceof PlayerListener);
        assertEquals(PlayerState.READY, manager.getState());
        assertNotNull(manager.drmAgent.state.entries.get("m1"));
    }

    @Test
    public void aStoppedSessionOnlyMovesOnToCleaningUp() {
        ImcManager manager = manager(new Recorder());
        manager.setState(PlayerState.PLAYING);

        assertEquals(0, manager.transitionTo(PlayerState.STOPPED));
        assertEquals(2, manager.transitionTo(PlayerState.STOPPED));
        assertEquals(2, manager.transitionTo(PlayerState.PLAYING));
        assertEquals(0, manager.transitionTo(PlayerState.CLEANING));
        assertEquals(2, manager.transitionTo(PlayerState.PAUSED));
        assertEquals(0, manager.transitionTo(PlayerState.DONE));
    }
}
