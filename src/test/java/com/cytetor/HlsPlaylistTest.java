package com.cytetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The manifest workers build their local playlists from what a parsed HLS playlist holds: the
 * variant streams (lowest bandwidth first), the audio and subtitle renditions (the default one
 * first) and, for a media playlist, its segments with the key and the splice in force for each.
 */
@RunWith(RobolectricTestRunner.class)
public class HlsPlaylistTest {
    private static final String BASE = "http://cdn.test/ch1/";

    private static MediaManifest parse(String text, Hashtable keySequences) throws Exception {
        MediaManifest manifest = new MediaManifest(BASE);
        manifest.parse(new ByteArrayInputStream(text.getBytes("UTF-8")), keySequences);
        return manifest;
    }

    @Test
    public void masterPlaylistGivesStreamsByBandwidthAndDefaultRenditionsFirst() throws Exception {
        MediaManifest master = parse("#EXTM3U\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=NO,URI=\"audio/en.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Francais\",LANGUAGE=\"fr\",DEFAULT=YES,URI=\"audio/fr.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"English\",LANGUAGE=\"en\",URI=\"http://subs.test/en.m3u8\"\n"
                + "#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=1500000,RESOLUTION=1280x720,CODECS=\"avc1.4d401f,mp4a.40.2\",AUDIO=\"aud\"\n"
                + "hi/index.m3u8\n"
                + "#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=400000,RESOLUTION=640x360,AUDIO=\"aud\"\n"
                + "lo/index.m3u8\n", null);

        ArrayList streams = master.getStreams();
        assertEquals(2, streams.size());
        StreamInfo low = (StreamInfo) streams.get(0);
        StreamInfo high = (StreamInfo) streams.get(1);
        assertEquals(400000, low.bandwidth);
        assertEquals(BASE + "lo/index.m3u8", low.url);
        assertEquals(1500000, high.bandwidth);
        assertEquals(1280, high.width);
        assertEquals("avc1.4d401f,mp4a.40.2", high.codecs);
        assertEquals("aud", high.audio);

        ArrayList audio = master.getAudioTracks();
        assertEquals(2, audio.size());
        MediaTrack first = (MediaTrack) audio.get(0);
        assertEquals("fr", first.language);
        assertEquals(BASE + "audio/fr.m3u8", first.sourceUri);
        assertEquals("en", ((MediaTrack) audio.get(1)).language);

        MediaTrack subtitles = (MediaTrack) master.getSubtitleTracks().get(0);
        assertEquals("http://subs.test/en.m3u8", subtitles.uri);
        assertEquals("NO", subtitles.isDefault);
    }

    @Test
    public void localMasterPlaylistEndsAMediaTagWithoutUriOnItsOwnLine() throws Exception {
        MediaManifest master = parse("#EXTM3U\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=YES\n"
                + "#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=400000,AUDIO=\"aud\"\n"
                + "lo/index.m3u8\n", null);
        RollResponse media = new RollResponse("ch1", 0, "", -1, -1, false);

        String local = new ManifestManagerGenericHls(media, null, 0, 8080).convertToLocalMasterManifest(master, 8080);

        assertTrue(local, local.contains("LANGUAGE=\"en\"\n#EXT-X-STREAM-INF:"));
    }

    @Test
    public void mediaPlaylistGivesSegmentsWithTheirKeyAndSplice() throws Exception {
        Hashtable keySequences = new Hashtable();
        MediaManifest media = parse("#EXTM3U\n"
                + "#EXT-X-VERSION:3\n"
                + "#EXT-X-TARGETDURATION:10\n"
                + "#EXT-X-MEDIA-SEQUENCE:120\n"
                + "#EXT-X-KEY:METHOD=AES-128,URI=\"http://keys.test/key-7.key\",IV=0x0A\n"
                + "##AZK-EXTINF:WC=\"2024-03-01T10:00:00Z\",RATING=3,KEY-SEQ=7\n"
                + "#EXTINF:9.5,first\n"
                + "seg-120.ts\n"
                + "##EXT-AZK-POP:SPLICE_ID=42,SPLICE_TYPE=\"pop\",TOTAL_DURATION=\"30000\",AD_ZONE=\"east\"\n"
                + "#EXT-X-DISCONTINUITY\n"
                + "#EXTINF:10,\n"
                + "seg-121.ts\n"
                + "#EXT-X-ENDLIST\n", keySequences);

        assertEquals(2, media.segments.size());
        assertTrue(media.isEndList());

        Segment first = media.getSegment(0);
        assertEquals(BASE + "seg-120.ts", first.url);
        assertEquals(120, first.sequence);
        assertEquals(9.5f, first.duration, 0f);
        assertEquals("2024-03-01T10:00:00Z", first.wc);
        assertEquals(3, first.rating);
        assertEquals("AES-128", first.key.method);
        assertEquals("7", first.key.keyId);
        assertEquals("0x0A", first.key.iv);
        assertFalse(first.pop);
        assertNull(first.popSplice);

        Segment second = media.getLastSegment();
        assertEquals(121, second.sequence);
        assertTrue(second.discontinuity);
        assertTrue(second.pop);
        assertEquals(42, second.popSplice.spliceId);
        assertEquals("30000", second.popSplice.totalDuration);
        assertEquals("east", second.popSplice.adZone);
        // the key stays in force until another key tag
        assertEquals("7", second.key.keyId);

        // the proxy asks for each segment's key by its sequence number
        assertEquals("7", keySequences.get(Integer.valueOf(120)));
        assertEquals("7", keySequences.get(Integer.valueOf(121)));
    }

    @Test
    public void absoluteHttpsUrlsAreKeptAsGiven() throws Exception {
        MediaManifest master = parse("#EXTM3U\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"English\",URI=\"https://cdn2.test/en.m3u8\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=400000\n"
                + "https://cdn2.test/lo/index.m3u8\n", null);
        assertEquals("https://cdn2.test/lo/index.m3u8", ((StreamInfo) master.getStreams().get(0)).url);
        assertEquals("https://cdn2.test/en.m3u8", ((MediaTrack) master.getAudioTracks().get(0)).uri);

        MediaManifest media = parse("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n"
                + "https://cdn2.test/seg-120.ts\n", new Hashtable());
        assertEquals("https://cdn2.test/seg-120.ts", media.getSegment(0).url);
    }

    @Test
    public void nextProgramAfterCurrentProgramWithoutMuidIsSkipped() throws Exception {
        MediaManifest media = parse("#EXTM3U\n"
                + "##EXT-AZK-PROGRAM-INFO:POS=\"CURR\",MUID=\"\"\n"
                + "##EXT-AZK-PROGRAM-INFO:POS=\"NEXT\",MUID=\"m2\"\n"
                + "#EXTINF:10,\nseg-120.ts\n", new Hashtable());
        assertNull(media.programInfo);
        assertEquals(1, media.segments.size());
    }

    @Test
    public void liveRebuildCountsEachSegmentOfALongPlaylistOnce() throws Exception {
        StringBuilder text = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:100\n");
        for (int i = 100; i < 114; i++) {
            text.append("#EXTINF:6,\nseg-" + i + ".ts\n");
        }
        RollResponse media = new RollResponse("ch1", 0, "", -1, -1, false);
        LiveManifestManager live = new LiveManifestManager(media, null, 0, 8080, null);
        ((ProgramImpl) live.adList.get(0)).setManifest(parse(text.toString(), new Hashtable()));
        Method build = LiveManifestManager.class.getDeclaredMethod("buildVariantManifest", int.class, int.class,
                int.class, int.class, boolean.class, HlsResourceType.class, int.class);
        build.setAccessible(true);
        Field adClock = LiveManifestManager.class.getDeclaredField("adClock");
        adClock.setAccessible(true);

        // the playlist is rebuilt from its first segment on every request
        build.invoke(live, 0, 8080, 0, 13, false, HlsResourceType.VIDEO, -1);
        build.invoke(live, 0, 8080, 0, 13, false, HlsResourceType.VIDEO, -1);

        assertEquals(14 * 6f, adClock.getFloat(live), 0f);
    }
}
