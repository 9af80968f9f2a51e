package com.cytetor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The native player turns a play position into the index of the segment being played, to find the
 * rate that segment was served at.
 */
@RunWith(RobolectricTestRunner.class)
public class NativePlayerTest {

    @Test
    public void manifestContentFindsTheRateOfThePlayedSegment() throws Exception {
        String url = "http://127.0.0.1:8080/x.m3u8";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        RollResponse media = new RollResponse("main", 0, "", -1, -1, false);
        media.manifestUri = "http://cdn.test/x.m3u8";
        // an audio-only rate
        media.rates.add(new AdSegment("a", "ts", 0, "", 100, 0, 100, "", 6, 10, "", "", ""));
        NativePlayer player = new NativePlayer(url, null, media, null);
        final ArrayList modes = new ArrayList();
        player.infoListener = (mp, what, extra) -> modes.add(what + "/" + extra);
        player.setVideoOffset(120, 0);
        player.setVideoOffset(122, 0);

        // 25 s in: the third segment from the first one served
        player.updateCaptionMode(25000);

        assertEquals("[40000/0]", modes.toString());
    }
}
