package ca.evtara.fiberemote.playback.service;

public interface PlaybackUIControlsConfiguration
{

    /**
     * Whether the seek functionality is enabled.
     * 
     * @return boolean
     */
    boolean isSeekEnable();

    /**
     * Whether the pause control is enabled.
     */
    boolean isPauseEnable();

    /**
     * Whether the Start Over button is enabled.
     * 
     * @return boolean
     */
    boolean isStartOverEnable();

}
