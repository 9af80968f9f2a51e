/*
 * Playback session kinds, each with its own type code; CHANNEL's code is "LIVE".
 */
package ca.evtara.fiberemote.core.playback.service.parameter;

public enum PlaybackSessionType
{
    CHANNEL("LIVE"), VOD("VOD"), NPVR("NPVR"), VOD_PLAYLIST("VOD_PLAYLIST");
    
    private final String typeCode;

    private PlaybackSessionType(String typeCode)
    {
        this.typeCode = typeCode;
    }
    
    public String getTypeCode()
    {
        return typeCode;
    }
    
    /**
     * True only for CHANNEL and VOD_PLAYLIST. VOD and NPVR return false.
     */
    public boolean isLivePlaybackSessionType()
    {
        return (this == CHANNEL || this == VOD_PLAYLIST);
    }
}
