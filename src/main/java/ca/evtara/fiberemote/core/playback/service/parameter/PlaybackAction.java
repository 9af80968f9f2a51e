package ca.evtara.fiberemote.core.playback.service.parameter;

public enum PlaybackAction
{
    /**
     * SEEK sends the same value as PLAY, so getValue() alone cannot tell them apart.
     */
    PLAY("play"), PAUSE("pause"), SEEK("play");
    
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
