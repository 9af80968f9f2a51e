package com.cytetor;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cytetor.android.imc.AMP;
import com.cytetor.android.imc.IMCConf;
import com.cytetor.android.imc.ImcManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Live PVR analytics: when one program's post completes, the next program still pending is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class PvrAnalyticsPostTest {

    @Test
    public void aCompletedPostSendsTheNextPendingProgram() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PlatformLoader.initContext(context);
        final CountDownLatch posted = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                posted.countDown();
            }
        });
        server.start();
        try {
            IMCConf conf = new IMCConf("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                    + server.getAddress().getPort() + "/acc", "owner1", "user1");
            ImcManager manager = new ImcManager(context, conf);
            manager.drmAgent = new DrmAgent(context, conf);
            manager.amp = new AMP(conf, manager.drmAgent, 1) {
            };
            manager.setState(PlayerState.PLAYING);
            RollResponse media = new RollResponse("m1", 0, "", 0, 0, false);
            media.fromCdn = true;
            PlayerListener player = new PlayerListener(manager, media, "live", new String[0]);
            player.playbackMode = 3;
            player.pendingAnalytics = new Hashtable();
            player.pendingAnalytics.put("p2", "<events/>");
            // The post for p1 is in flight.
            Field posting = PlayerManagerBase.class.getDeclaredField("analyticsPosting");
            posting.setAccessible(true);
            posting.setBoolean(player, true);

            player.onAmpTransactionNotification(RequestType.ANALYTICS, 0, "", "p1", Boolean.TRUE);

            assertTrue(posted.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}
