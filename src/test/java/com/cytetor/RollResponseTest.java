package com.cytetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A roll response names the CDNs a media plays from, each with only the fields it gives.
 */
@RunWith(RobolectricTestRunner.class)
public class RollResponseTest {

    @Test
    public void eachCdnKeepsOnlyItsOwnFields() throws Exception {
        RollResponse roll = new RollResponse("main", 0, "<roll><manifest-uri>http://a.test/m/x.m3u8</manifest-uri><cdns>"
                + "<cdn><name>a</name><media-url>http://a.test/m/</media-url><base-url>http://a.test/</base-url><priority>1</priority></cdn>"
                + "<cdn><name>b</name><media-url>http://b.test/m/</media-url></cdn>"
                + "</cdns></roll>", -1, -1, false);
        roll.parse();

        ArrayList cdns = roll.getCdnUrls();
        assertEquals(2, cdns.size());
        MediaTrackInfo b = (MediaTrackInfo) cdns.get(0);
        assertEquals("b", b.cdnName);
        assertEquals(0, b.priority);
        assertNull(b.baseUrl);
    }
}
