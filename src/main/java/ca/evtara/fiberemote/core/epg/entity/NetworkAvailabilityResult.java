/*
 * Final fields, set once in the constructor, pair a play decision with a localized message; the
 * constructor accepts any message alongside either outcome, including null.
 */
package ca.evtara.fiberemote.core.epg.entity;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

import java.io.Serializable;

public class NetworkAvailabilityResult implements Serializable
{
    private final boolean canPlay;
    private final CoreLocalizedStrings message;

    public NetworkAvailabilityResult( boolean canPlay, CoreLocalizedStrings message )
    {
        this.canPlay = canPlay;
        this.message = message;
    }

    public boolean isCanPlay()
    {
        return canPlay;
    }

    public CoreLocalizedStrings getMessage()
    {
        return message;
    }
}
