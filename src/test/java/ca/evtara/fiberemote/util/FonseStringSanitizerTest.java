package ca.evtara.fiberemote.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Search compares titles without their accents.
 */
public class FonseStringSanitizerTest
{
    private final FonseStringSanitizer sanitizer = new FonseStringSanitizer();

    @Test
    public void removesAccentsAndKeepsCase()
    {
        assertEquals("Ecole de la Tele a Montreal", sanitizer.stripAccents("École de la Télé à Montréal"));
    }

    @Test
    public void keepsNull()
    {
        assertNull(sanitizer.stripAccents(null));
    }
}
