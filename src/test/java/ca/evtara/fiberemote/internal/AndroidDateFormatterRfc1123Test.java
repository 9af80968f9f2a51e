package ca.evtara.fiberemote.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The server time the authentication connector reads from an HTTP date header.
 */
public class AndroidDateFormatterRfc1123Test
{
    private final AndroidDateFormatter dateFormatter = new AndroidDateFormatter();

    @Test
    public void parsesAnHttpDateInGmt()
    {
        assertEquals(784111777000L, dateFormatter.parseRFC1123Date("Sun, 06 Nov 1994 08:49:37 GMT").getTime());
    }

    @Test
    public void givesNullForTextThatIsNoHttpDate()
    {
        assertNull(dateFormatter.parseRFC1123Date("1994-11-06T08:49:37Z"));
    }
}
