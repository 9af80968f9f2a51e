/*
 * Fixed-value Playable built directly from its arguments. Every instance gets its rights from
 * RightsUtils.buildNoAccess() rather than from the caller, and it never has a sub-provider.
 * PlayableJsonMapper creates these when it reads JSON.
 */
package ca.evtara.fiberemote.core.playback.service.parameter;

import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;

public class PlayableImpl implements Playable
{
    private final String serviceAccessId;
    private final String assetId;
    private final String assetName;
    private final PlaybackSessionType playbackSessionType;
    private final boolean isDownloadAndGo;
    /**
     * Built separately for each instance, never accepted by the constructor, and never written by
     * PlayableJson. A Playable that goes through JSON therefore comes back with these rights
     * whatever it had before.
     */
    private final Rights rights = RightsUtils.buildNoAccess();
    private final String providerId;

    public PlayableImpl(String serviceAccessId, String assetId, String assetName, PlaybackSessionType playbackSessionType, boolean isDownloadAndGo, String providerId)
    {
        this.serviceAccessId = serviceAccessId;
        this.assetId = assetId;
        this.assetName = assetName;
        this.playbackSessionType = playbackSessionType;
        this.isDownloadAndGo = isDownloadAndGo;
        this.providerId = providerId;
    }

    @Override
    public String getServiceAccessId()
    {
        return serviceAccessId;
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
    public Rights getRights()
    {
        return rights;
    }

    @Override
    public String getProviderId()
    {
        return providerId;
    }

    /**
     * Always null, so code grouping by sub-provider sees no value for these objects.
     */
    @Override
    public String getSubProviderId()
    {
        return null;
    }
}
