/*
 * Holds the flags and skip distances for playback UI controls. Setup code fills it through the
 * setters, and readers query it through the PlaybackUIControlsConfiguration accessors. The setters
 * and getters share plain fields with no synchronization or validation. Until a setter runs, every
 * flag reads false and both skip distances read 0, so each control starts disabled.
 */
package ca.evtara.fiberemote.core.playback.service.impl;

import ca.evtara.fiberemote.core.playback.service.PlaybackUIControlsConfiguration;

public class PlaybackUIControlsConfigurationImpl implements PlaybackUIControlsConfiguration
{
    /**
     * Each flag is copied as given by its setter, and later calls overwrite earlier ones.
     */
    private boolean startOverEnabled;
    private boolean rewindEnabled;
    private boolean pauseEnabled;
    private boolean seekEnabled;
    private boolean fastForwardEnabled;
    private boolean skipBackEnabled;
    private boolean skipForwardEnabled;
    private boolean skipAdvertisementEnabled;
    /**
     * The setter accepts any int, including 0 and negatives. No range is enforced, so callers must
     * supply a meaningful distance.
     */
    private int skipBackValueInSeconds;
    private int skipForwardValueInSeconds;

    @Override
    public boolean isPauseEnabled()
    {
        return pauseEnabled;
    }
    
    public void setPauseEnabled(boolean pauseEnabled)
    {
        this.pauseEnabled = pauseEnabled;
    }

    @Override
    public boolean isSeekEnabled()
    {
        return seekEnabled;
    }
    
    public void setSeekEnabled(boolean seekEnabled)
    {
        this.seekEnabled = seekEnabled;
    }
    
    public void setRewindEnabled(boolean rewindEnabled)
    {
        this.rewindEnabled = rewindEnabled;
    }

    @Override
    public boolean isSkipBackEnabled()
    {
        return skipBackEnabled;
    }
    
    public void setSkipBackEnabled(boolean skipBackEnabled)
    {
        this.skipBackEnabled = skipBackEnabled;
    }
    
    public void setFastForwardEnabled(boolean fastForwardEnabled)
    {
        this.fastForwardEnabled = fastForwardEnabled;
    }

    @Override
    public boolean isSkipForwardEnabled()
    {
        return skipForwardEnabled;
    }
    
    public void setSkipForwardEnabled(boolean skipForwardEnabled)
    {
        this.skipForwardEnabled = skipForwardEnabled;
    }
    
    @Override
    public boolean isStartOverEnabled()
    {
        return startOverEnabled;
    }
    
    public void setStartOverEnabled(boolean startOverEnabled)
    {
        this.startOverEnabled = startOverEnabled;
    }
    
    public void setSkipAdvertisementEnabled(boolean skipAdvertisementEnabled)
    {
        this.skipAdvertisementEnabled = skipAdvertisementEnabled;
    }

    /**
     * Returns the stored back-skip distance in seconds, for example 10 after
     * setSkipBackValueInSeconds(10), or 0 if it was never set.
     */
    @Override
    public int skipBackValueInSeconds()
    {
        return skipBackValueInSeconds;
    }

    public void setSkipBackValueInSeconds(int skipBackValueInSeconds)
    {
        this.skipBackValueInSeconds = skipBackValueInSeconds;
    }

    /**
     * Returns the stored forward-skip distance in seconds, or 0 until setSkipForwardValueInSeconds
     * has been called.
     */
    @Override
    public int skipForwardValueInSeconds()
    {
        return skipForwardValueInSeconds;
    }

    public void setSkipForwardValueInSeconds(int skipForwardValueInSeconds)
    {
        this.skipForwardValueInSeconds = skipForwardValueInSeconds;
    }
}
