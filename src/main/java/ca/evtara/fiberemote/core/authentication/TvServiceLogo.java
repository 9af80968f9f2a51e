/*
 * Logos for TvService: OTTO uses OTTO, and every other service uses FIBE.
 */
package ca.evtara.fiberemote.core.authentication;

public enum TvServiceLogo
{
    FIBE,
    OTTO
}
