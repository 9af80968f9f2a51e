package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.route.Route;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class JoinerTest
{
    @Test
    public void routeIsPersistedWithItsSegmentsAndParameters()
    {
        assertEquals("card/person/12?personName=A%20B&canStack=true",
                new Route("card/person/12?personName=A%20B&canStack=true").getPersistableString());
    }

    @Test
    public void onlyTheFilteredJoinSkipsBlankParts()
    {
        assertEquals("12 \u2022 CBC", Joiner.on(" \u2022 ").filter(Joiner.NOT_BLANK_FILTER).join("12", " ", null, "CBC"));
        assertEquals(", b", Joiner.on(", ").join("", "b"));
    }
}
