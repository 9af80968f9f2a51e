package com.cytetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytetor.android.imc.http.HttpMethod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the local proxy hands the player: the byte range it asked for, and subtitle segments
 * retimed to the playlist's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyResponseTest {

    @Test
    public void rangeRequestGetsItsInclusiveRangeAtItsOffset() throws Exception {
        final byte[] payload = new byte[1000];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) i;
        }
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Socket player = new Socket(server.getInetAddress(), server.getLocalPort());
        RequestWorker worker = new RequestWorker();
        worker.socket = server.accept();
        worker.request = new HttpRequest2(HttpMethod.GET, "/seg-1.ts", "100-199");
        worker.owner = new MediaPlayerController() {
            @Override
            public BaseSegmentController getPacketController(HlsResourceType type, HttpRequest2 request) throws HttpStatusException {
                return new BaseSegmentController(request, null) {
                    @Override
                    protected byte[] getResponseContent() {
                        return payload.clone();
                    }
                };
            }
        };
        worker.run();

        ByteArrayOutputStream response = new ByteArrayOutputStream();
        InputStream in = player.getInputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            response.write(b);
        }
        player.close();
        server.close();
        byte[] bytes = response.toByteArray();
        String text = new String(bytes, "ISO-8859-1");
        int body = text.indexOf("\r\n\r\n") + 4;
        assertTrue(text, text.startsWith("HTTP/1.1 206 Partial Content\r\n"));
        assertTrue(text, text.contains("Content-Range: bytes 100-199/1000\r\n"));
        assertEquals(100, bytes.length - body);
        assertEquals(100, bytes[body]);
        assertEquals((byte) 199, bytes[bytes.length - 1]);
    }

    @Test
    public void subtitleSegmentWithLocalBeforeMpegtsIsRetimed() throws Exception {
        String vtt = "WEBVTT\nX-TIMESTAMP-MAP=LOCAL:00:00:01.000,MPEGTS:900000\n\n00:00:03.000 --> 00:00:04.500\nHello\n";
        byte[] timed = Utils.modifyVttTiming(new ByteArrayInputStream(vtt.getBytes("UTF-8")), 0f, 0, false);

        assertEquals("WEBVTT\nX-TIMESTAMP-MAP=LOCAL:00:00:00.000,MPEGTS:900000\n\n"
                + "00:00:02.000 --> 00:00:03.500\r\nHello\r\n", new String(timed, "UTF-8"));
    }
}
