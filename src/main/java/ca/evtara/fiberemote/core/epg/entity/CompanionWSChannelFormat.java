/*
 * Maps each channel format key, such as "hd", to the matching EpgChannelFormat, so callers can go
 * from the service value to the EPG format in one step.
 */
package ca.evtara.fiberemote.core.epg.entity;

import ca.evtara.fiberemote.core.epg.EpgChannelFormat;

public enum CompanionWSChannelFormat implements KeyType
{
    /**
     * UNKNOWN pairs with EpgChannelFormat.UNKNOWN, giving unrecognized formats a defined target.
     */
    UNKNOWN( "" , EpgChannelFormat.UNKNOWN ),
    HD( "hd", EpgChannelFormat.HD ),
    SD( "sd", EpgChannelFormat.SD ),
    AUDIO( "audio", EpgChannelFormat.AUDIO );

    private final String keyStr;
    private final EpgChannelFormat epgChannelFormat;

    private CompanionWSChannelFormat( final String keyStr, final EpgChannelFormat epgChannelFormat)
    {
        this.keyStr = keyStr;
        this.epgChannelFormat = epgChannelFormat;
    }


    @Override
    public String getKey()
    {
        return this.keyStr;
    }

    public EpgChannelFormat getEpgChannelFormat()
    {
        return this.epgChannelFormat;
    }



}
