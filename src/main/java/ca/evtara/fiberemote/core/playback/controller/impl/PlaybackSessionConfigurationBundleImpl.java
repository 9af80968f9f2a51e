/*
 * Pairs a playable item with the playback session configuration that goes with it, both fixed at
 * construction. Only the configuration is exposed through the bundle interface. The playable is
 * held alongside it in the same immutable object, so the two always travel together.
 */
package ca.evtara.fiberemote.core.playback.controller.impl;

import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionConfiguration;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionConfigurationBundle;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;

public class PlaybackSessionConfigurationBundleImpl implements PlaybackSessionConfigurationBundle
{
    private final Playable playable;
    private final PlaybackSessionConfiguration playbackSessionConfiguration;

    public PlaybackSessionConfigurationBundleImpl(Playable playable, PlaybackSessionConfiguration playbackSessionConfiguration)
    {
        this.playable = playable;
        this.playbackSessionConfiguration = playbackSessionConfiguration;
    }

    @Override
    public PlaybackSessionConfiguration getPlaybackSessionConfiguration()
    {
        return playbackSessionConfiguration;
    }
}
