/*
 * Playback commands, each paired with the lowercase string that getValue returns, for example
 * "seek" for SEEK.
 */
package ca.evtara.fiberemote.core.playback.service.parameter;

public enum PlaybackAction
{
    PLAY("play"), PAUSE("pause"), SEEK("seek");
    
    private final String value;

    private PlaybackAction(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

}
