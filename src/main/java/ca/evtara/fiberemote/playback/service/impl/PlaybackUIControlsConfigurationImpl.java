/*
 * Holds which playback control buttons are enabled, as eight boolean flags that are all false
 * until a setter is called. Pause, start-over and seek are read through getters from the
 * interface; rewind, fast-forward and the three skip flags only have setters in this class.
 */
package ca.evtara.fiberemote.playback.service.impl;

import ca.evtara.fiberemote.playback.service.PlaybackUIControlsConfiguration;

/**
 * Container object to hold configuration for user interface buttons
 */
public class PlaybackUIControlsConfigurationImpl implements PlaybackUIControlsConfiguration
{
    private boolean rewindEnable;
    private boolean fastForwardEnable;
    private boolean pauseEnable;
    private boolean startOverEnable;
    private boolean seekEnable;

    /**
     * The skip-related flags form a separate group and, like the others, default to false.
     */
    private boolean skipAdvertisementEnable;
    private boolean skipBackEnable;
    private boolean skipForwardEnable;

    /**
     * The no-argument constructor leaves every flag false; callers enable controls one by one
     * through the setters.
     */
    public PlaybackUIControlsConfigurationImpl()
    {
    }

    public void setRewindEnable(boolean rewindEnable)
    {
        this.rewindEnable = rewindEnable;
    }

    public void setFastForwardEnable(boolean fastForwardEnable)
    {
        this.fastForwardEnable = fastForwardEnable;
    }

    @Override
    public boolean isPauseEnable()
    {
        return pauseEnable;
    }

    public void setPauseEnable(boolean pauseEnable)
    {
        this.pauseEnable = pauseEnable;
    }

    @Override
    public boolean isStartOverEnable()
    {
        return startOverEnable;
    }

    public void setStartOverEnable(boolean startOverEnable)
    {
        this.startOverEnable = startOverEnable;
    }

    @Override
    public boolean isSeekEnable()
    {
        return seekEnable;
    }

    public void setSeekEnable(boolean seekEnable)
    {
        this.seekEnable = seekEnable;
    }

    public void setSkipAdvertisementEnable(boolean skipAdvertisementEnable)
    {
        this.skipAdvertisementEnable = skipAdvertisementEnable;
    }

    public void setSkipBackEnable(boolean skipBackEnable)
    {
        this.skipBackEnable = skipBackEnable;
    }

    public void setSkipForwardEnable(boolean skipForwardEnable)
    {
        this.skipForwardEnable = skipForwardEnable;
    }
}
