/*
 * Describes something that can be played: its service access, asset, provider ids, session type
 * and download flag. It also exposes rights through HasRights and can be serialized.
 */
package ca.evtara.fiberemote.core.playback.service.parameter;

import ca.evtara.fiberemote.core.availability.HasRights;

import java.io.Serializable;

public interface Playable extends HasRights, Serializable
{
    String getServiceAccessId();

    String getAssetId();

    String getAssetName();

    PlaybackSessionType getPlaybackSessionType();

    boolean isDownloadAndGo();

    String getProviderId();

    String getSubProviderId();

}
