package ca.evtara.fiberemote.app.crypto;

import ca.evtara.fiberemote.core.crypto.CryptoFactory;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The platform's digests for the core: MD5 of the UTF-8 bytes of a string, as lowercase hex.
 */
public class SimpleCrypto implements CryptoFactory
{
    @Override
    public String md5(String data)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest)
            {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
