package com.cytetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The proxy reads the TS segments it serves: the closed captions an H.264 stream carries in its
 * SEI units come out as caption events at the frame's presentation time, and the audio of a
 * separate rendition is woven into the video segment in presentation order.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportStreamTest {
    private static final int PMT_PID = 0x1000;
    private static final int VIDEO_PID = 0x100;
    private static final int AUDIO_PID = 0x101;

    /** one 188-byte packet; a short payload is padded with adaptation-field stuffing */
    private static byte[] packet(int pid, boolean unitStart, byte[] payload) {
        byte[] ts = new byte[188];
        ts[0] = 0x47;
        ts[1] = (byte) ((unitStart ? 0x40 : 0) | (pid >> 8));
        ts[2] = (byte) pid;
        int stuffing = 184 - payload.length;
        if (stuffing == 0) {
            ts[3] = 0x10;
            System.arraycopy(payload, 0, ts, 4, payload.length);
        } else {
            ts[3] = 0x30;
            ts[4] = (byte) (stuffing - 1);
            for (int i = 5; i < 4 + stuffing; i++) {
                ts[i] = (byte) (i == 5 && stuffing > 1 ? 0x00 : 0xff);
            }
            System.arraycopy(payload, 0, ts, 4 + stuffing, payload.length);
        }
        return ts;
    }

    /** a PSI section behind a zero pointer field, with a placeholder CRC */
    private static byte[] section(int tableId, int[] body) {
        int length = body.length + 4;
        byte[] out = new byte[4 + body.length + 4];
        out[0] = 0;
        out[1] = (byte) tableId;
        out[2] = (byte) (0xb0 | (length >> 8));
        out[3] = (byte) length;
        for (int i = 0; i < body.length; i++) {
            out[4 + i] = (byte) body[i];
        }
        return out;
    }

    private static byte[] pat() {
        return packet(0, true, section(0x00, new int[] {0x00, 0x01, 0xc1, 0x00, 0x00,
                0x00, 0x01, 0xe0 | (PMT_PID >> 8), PMT_PID & 0xff}));
    }

    private static byte[] pmt() {
        return packet(PMT_PID, true, section(0x02, new int[] {0x00, 0x01, 0xc1, 0x00, 0x00,
                0xe0 | (VIDEO_PID >> 8), VIDEO_PID & 0xff, 0xf0, 0x00,
                0x1b, 0xe0 | (VIDEO_PID >> 8), VIDEO_PID & 0xff, 0xf0, 0x00,
                0x0f, 0xe0 | (AUDIO_PID >> 8), AUDIO_PID & 0xff, 0xf0, 0x00}));
    }

    /** a PES header of the given stream id with a PTS of ms milliseconds */
    private static byte[] pesHeader(int streamId, long ms) {
        long pts = ms * 90;
        return new byte[] {0, 0, 1, (byte) streamId, 0, 0, (byte) 0x80, (byte) 0x80, 5,
                (byte) (0x21 | ((pts >> 29) & 0x0e)), (byte) (pts >> 22), (byte) (((pts >> 14) & 0xfe) | 1),
                (byte) (pts >> 7), (byte) (((pts << 1) & 0xfe) | 1)};
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** a CEA-608 byte with odd parity */
    private static int odd(int c) {
        return Integer.bitCount(c) % 2 == 1 ? c : c | 0x80;
    }

    /** an SEI NAL unit carrying the given CEA-608 field-1 byte pairs (ATSC A/53 user data) */
    private static byte[] captionSei(int[][] pairs) {
        ByteArrayOutputStream sei = new ByteArrayOutputStream();
        int[] head = {0, 0, 1, 0x06, 0x04, 11 + 3 * pairs.length, 0xb5, 0x00, 0x31, 'G', 'A', '9', '4', 0x03,
                0x40 | pairs.length, 0xff};
        for (int b : head) {
            sei.write(b);
        }
        for (int[] pair : pairs) {
            sei.write(0xfc);
            sei.write(odd(pair[0]));
            sei.write(odd(pair[1]));
        }
        sei.write(0xff);
        sei.write(0x80);
        return sei.toByteArray();
    }

    /** an SEI NAL unit carrying one CEA-708 packet, then the start of the next, which ends it */
    private static byte[] dtvccSei(int... packet) {
        int count = packet.length / 2 + 1;
        ByteArrayOutputStream sei = new ByteArrayOutputStream();
        int[] head = {0, 0, 1, 0x06, 0x04, 11 + 3 * count, 0xb5, 0x00, 0x31, 'G', 'A', '9', '4', 0x03, 0x40 | count, 0xff};
        for (int b : head) {
            sei.write(b);
        }
        for (int i = 0; i < packet.length; i += 2) {
            sei.write(i == 0 ? 0xff : 0xfe);
            sei.write(packet[i]);
            sei.write(packet[i + 1]);
        }
        sei.write(new byte[] {(byte) 0xff, 0, 0, (byte) 0xff, (byte) 0x80}, 0, 5);
        return sei.toByteArray();
    }

    private static byte[] videoFrame(long ms, byte[] sei) {
        byte[] aud = {0, 0, 0, 1, 0x09, (byte) 0xf0};
        byte[] slice = {0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x21};
        return packet(VIDEO_PID, true, concat(pesHeader(0xe0, ms), aud, sei, slice));
    }

    private static byte[] audioPacket(long ms) {
        return packet(AUDIO_PID, true, concat(pesHeader(0xc0, ms), new byte[] {(byte) 0xff, (byte) 0xf1, 0x50}));
    }

    @Test
    public void popOnCaptionInTheVideoBecomesACaptionEventAtTheFrameTime() throws Exception {
        // resume caption loading, "HI", end of caption (shows the loaded text)
        byte[] sei = captionSei(new int[][] {{0x14, 0x20}, {'H', 'I'}, {0x14, 0x2f}});
        byte[] segment = concat(pat(), pmt(), videoFrame(2000, sei));

        StreamSession session = new StreamSession(true);
        ArrayList entries = session.demux(segment, 0L);

        assertEquals(1, entries.size());
        TrackEntry entry = (TrackEntry) entries.get(0);
        CaptionData caption = (CaptionData) entry.data;
        assertEquals("HI", caption.text);
        assertEquals(1, caption.type);
        assertEquals(2000L, entry.pts);
        assertEquals(2000, session.startPts);
    }

    @Test
    public void specialAndExtendedCharactersOfACaptionAreTheirLetters() throws Exception {
        // "HE", an extended pair that turns the E into an E acute, a special pair for a music note
        byte[] sei = captionSei(new int[][] {{0x14, 0x20}, {'H', 'E'}, {0x12, 0x21}, {0x11, 0x37}, {0x14, 0x2f}});

        ArrayList entries = new StreamSession(true).demux(concat(pat(), pmt(), videoFrame(2000, sei)), 0L);

        assertEquals("H\u00c9\u266a", ((CaptionData) ((TrackEntry) entries.get(0)).data).text);
    }

    @Test
    public void penAttributesOf708TextReadTheirOwnBits() throws Exception {
        // window 0, pen attributes with italics, no underline, edge type 3 and font style 5, "Hi!",
        // display window 0
        byte[] sei = dtvccSei(0x07, 0x2b, 0x80, 0x90, 0x00, 0x9d, 'H', 'i', '!', 0x89, 0x01, 0x00, 0x00, 0x00);

        ArrayList entries = new StreamSession(true).demux(concat(pat(), pmt(), videoFrame(2000, sei)), 0L);

        CaptionData caption = (CaptionData) ((TrackEntry) entries.get(0)).data;
        assertEquals("Hi!", caption.text);
        assertEquals(1, caption.italics);
        assertEquals(0, caption.underline);
        assertEquals(3, caption.edgeType);
    }

    @Test
    public void audioOfAnotherRenditionIsWovenInByPresentationTime() throws Exception {
        byte[] pat = pat();
        byte[] pmt = pmt();
        byte[] v1 = videoFrame(1000, new byte[0]);
        byte[] v2 = videoFrame(2000, new byte[0]);
        byte[] a1 = audioPacket(500);
        byte[] a2 = audioPacket(1500);
        byte[] a3 = audioPacket(2500);
        ArrayList audio = new ArrayList();
        audio.add(a3);
        audio.add(a1);
        audio.add(a2);

        byte[] woven = new StreamSession(false).mux(concat(pat, pmt, v1, v2), audio, 0L);

        assertArrayEquals(concat(pat, pmt, a1, v1, a2, v2, a3), woven);
    }

    @Test
    public void webVttCuesAreReadWithTheirTimesShiftedAndTheirLinesKept() {
        ArrayList times = new ArrayList();
        ArrayList texts = new ArrayList();
        CueCaptionHandler.parseCues("WEBVTT\n\n1\n00:00:01.000 --> 00:00:02.500 align:start\nHello\nworld\n\n"
                + "01:00.000 --> 01:01.000\nBye\n", 500, times, texts);

        assertEquals(2, times.size());
        assertArrayEquals(new int[] {1500, 3000}, (int[]) times.get(0));
        assertArrayEquals(new int[] {60500, 61500}, (int[]) times.get(1));
        assertEquals("Hello\nworld", texts.get(0));
        assertEquals("Bye", texts.get(1));
    }
}
