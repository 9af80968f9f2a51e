package ca.evtara.fiberemote.app.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Stored PINs are the MD5 of the PIN, as lowercase hex, so a PIN set once validates later.
 */
public class SimpleCryptoTest
{
    @Test
    public void givesTheLowercaseHexMd5OfTheUtf8Text()
    {
        SimpleCrypto crypto = new SimpleCrypto();
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", crypto.md5(""));
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", crypto.md5("The quick brown fox jumps over the lazy dog"));
    }
}
