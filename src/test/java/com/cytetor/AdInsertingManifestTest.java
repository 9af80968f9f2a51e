package com.cytetor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A VOD playlist with a mid-roll numbers its segments in play order, while the CDN keeps the
 * content's and each roll's segments in directories of their own numbering.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInsertingManifestTest {

    private static RollResponse roll(String name, boolean child, int durationMs, int segs) {
        RollResponse roll = new RollResponse(name, 0, "", -1, -1, child);
        roll.setDuration(durationMs);
        roll.setSegDuration(10);
        roll.rates.add(new AdSegment("r0", "ts", 0, "", 800, 700, 100, "640-360", segs, 10, "", "", ""));
        // three segments per directory
        roll.cdns.cdnList.add(new MediaTrackInfo("a", "http://cdn.test/", 1, 0, 3, null, "http://cdn.test/" + name + "/"));
        return roll;
    }

    /** 60 s of content with a 30 s roll at 40 s: content 1-4, roll 1-3, content 5-6 */
    private static AdInsertingManifest midRoll() {
        RollResponse media = roll("main", false, 60000, 6);
        media.childRolls = new ArrayList();
        media.childRolls.add(roll("ad", true, 30000, 3));
        media.markers = new ArrayList();
        media.markers.add(new AdSlot(40000, 30000, "AD_VAST_CHOP", ""));
        media.addAdOffset(40000);
        return new AdInsertingManifest(media, 0, 0, 8080, null);
    }

    @Test
    public void midRollSegmentIsTakenFromTheRollsOwnDirectory() {
        MediaItem item = midRoll().createItem(0, "", 0, 0, 0, 5, HlsResourceType.VIDEO);

        assertEquals("http://cdn.test/ad/r0/0/seg-00001.ts", item.url);
    }

    @Test
    public void contentAfterMidRollIsTakenFromItsOwnDirectory() {
        MediaItem item = midRoll().createItem(0, "", 0, 0, 0, 8, HlsResourceType.VIDEO);

        assertEquals("http://cdn.test/main/r0/1/seg-00005.ts", item.url);
    }
}
