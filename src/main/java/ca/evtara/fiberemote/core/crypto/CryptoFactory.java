/*
 * Contract for computing an MD5 digest of a string, returned as a string.
 */
package ca.evtara.fiberemote.core.crypto;

public interface CryptoFactory {
    String md5(String data);
}
