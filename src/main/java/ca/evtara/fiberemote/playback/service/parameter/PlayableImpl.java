/*
 * Value object behind Playable: the constructor takes every field except network availability,
 * which is fixed to NetworkAvailabilityImpl.NO_ACCESS for each instance.
 */
package ca.evtara.fiberemote.playback.service.parameter;

import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityImpl;

public class PlayableImpl implements Playable
{
    private final String assetId;
    private final String assetName;

    private final PlaybackSessionType playbackSessionType;
    private final boolean isDownloadAndGo;
    /**
     * This is not a constructor argument and is not in the JSON written by Playable.Json.
     * Instances built directly and instances built by PlayableJsonMapper therefore both return
     * NO_ACCESS from getAvailability.
     */
    private final NetworkAvailability availability = NetworkAvailabilityImpl.NO_ACCESS;
    private String providerId;

    public PlayableImpl(String assetId, String assetName, PlaybackSessionType playbackSessionType, boolean isDownloadAndGo, String providerId)
    {
        this.assetId = assetId;
        this.assetName = assetName;
        this.playbackSessionType = playbackSessionType;
        this.isDownloadAndGo = isDownloadAndGo;
        this.providerId = providerId;
    }

    @Override
    public String getAssetId()
    {
        return assetId;
    }

    @Override
    public String getAssetName()
    {
        return assetName;
    }

    @Override
    public PlaybackSessionType getPlaybackSessionType()
    {
        return playbackSessionType;
    }

    @Override
    public boolean isDownloadAndGo()
    {
        return isDownloadAndGo;
    }

    @Override
    public NetworkAvailability getAvailability()
    {
        return availability;
    }

    @Override
    public String getProviderId()
    {
        return providerId;
    }
}
