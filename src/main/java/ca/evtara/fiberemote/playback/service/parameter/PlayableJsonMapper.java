/*
 * Turns one JSON object, with the keys that Playable.Json.write produces, into a PlayableImpl; the
 * list-level mapObjectList called from Playable.Json.read comes from the base class.
 */
package ca.evtara.fiberemote.playback.service.parameter;

import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class PlayableJsonMapper  extends NScreenJsonMapperImpl<Playable>
{
    @Override
    protected Playable doMapObject(SCRATCHJsonNode json)
    {
        PlaybackSessionType.CHANNEL.getTypeCode();
        String assetId = json.getString("assetId");
        String assetName = json.getString("assetName");
        String providerId = json.getString("providerId");
        // valueOf matches the constant name, for example "VOD" or "CHANNEL"; the type code "LIVE"
        // would throw IllegalArgumentException.
        PlaybackSessionType playbackSessionType = PlaybackSessionType.valueOf(json.getString("playbackSessionType"));
        boolean isDownloadAndGo = json.getBoolean("isDownloadAndGo");

        return new PlayableImpl(assetId, assetName, playbackSessionType, isDownloadAndGo, providerId);
    }
}
