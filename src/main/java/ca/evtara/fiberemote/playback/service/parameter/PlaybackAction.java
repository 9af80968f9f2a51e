/*
 * Lists the playback actions an update can carry, each paired with a lowercase string returned by
 * getValue, such as "seek" for SEEK.
 */
package ca.evtara.fiberemote.playback.service.parameter;

import com.google.j2objc.annotations.ObjectiveCName;

public enum PlaybackAction
{
    PLAY("play"), PAUSE("pause"), SEEK("seek");

    private final String value;

    @ObjectiveCName(value = "initWithValue:")
    private PlaybackAction(String value)
    {
        this.value = value;
    }

    @ObjectiveCName(value = "value")
    public String getValue()
    {
        return this.value;
    }
}
