/*
 * Declares a single check of whether a given app version is supported.
 */
package ca.evtara.fiberemote.zeropage;

public interface ZeroPageCompatibilityVerifier
{
    public boolean isFibeAppVersionSupported(String currentBellTvAppVersion);
}
