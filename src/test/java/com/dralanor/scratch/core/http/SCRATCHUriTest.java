package com.dralanor.scratch.core.http;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SCRATCHUriTest {

    @Test
    public void encodedValuesDecodeBackToTheOriginal() {
        String value = "Télé-Québec 1/2 & co = 100% +";
        String asPathSegment = SCRATCHURIEncoder.encode(value, SCRATCHUriComponent.PATH_SEGMENT);
        String asQueryParam = SCRATCHURIEncoder.encode(value, SCRATCHUriComponent.QUERY_PARAM);

        assertEquals("T%C3%A9l%C3%A9-Qu%C3%A9bec%201%2F2%20&%20co%20=%20100%25%20+", asPathSegment);
        assertEquals("T%C3%A9l%C3%A9-Qu%C3%A9bec%201%2F2%20%26%20co%20%3D%20100%25%20%2B", asQueryParam);
        SCRATCHURIDecoder decoder = new SCRATCHURIDecoder();
        assertEquals(value, decoder.decode(asPathSegment));
        assertEquals(value, decoder.decode(asQueryParam));
        assertEquals("100%zz", decoder.decode("100%zz"));
    }

    @Test
    public void aUriIsSplitIntoSchemeHostAndDecodedPath() {
        SCRATCHUri uri = SCRATCHUri.createFromString("fonse://card/show/T%C3%A9l%C3%A9?id=3#top");
        assertEquals("fonse", uri.scheme());
        assertEquals("card", uri.host());
        assertEquals("/show/Télé", uri.path());
        assertEquals("fonse://card/show/T%C3%A9l%C3%A9?id=3#top", uri.toString());

        SCRATCHUri relative = SCRATCHUri.createFromString("card/show?id=3");
        assertNull(relative.scheme());
        assertNull(relative.host());
        assertEquals("card/show", relative.path());
    }

    @Test
    public void theUriBuilderJoinsEncodedSegmentsAndParameters() {
        assertEquals("/programs/a%2Fb?tvService=tv&map=", new SCRATCHUriBuilder()
                .setBasePath("/programs/")
                .addPathSegment("a/b")
                .addQueryParameter("tvService", "tv")
                .addQueryParameter("map", null)
                .toString());
    }
}
