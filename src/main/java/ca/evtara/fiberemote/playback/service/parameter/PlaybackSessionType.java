/*
 * Distinguishes live channel sessions from on-demand ones; getTypeCode gives the code, which
 * differs from the constant name for CHANNEL ("LIVE").
 */
package ca.evtara.fiberemote.playback.service.parameter;

import com.google.j2objc.annotations.ObjectiveCName;

public enum PlaybackSessionType
{
    CHANNEL("LIVE"), VOD("VOD");

    private final String typeCode;

    @ObjectiveCName(value = "initWithTypeCode:")
    private PlaybackSessionType(String typeCode)
    {
        this.typeCode = typeCode;
    }

    @ObjectiveCName(value = "typeCode")
    public String getTypeCode()
    {
        return this.typeCode;
    }
}
