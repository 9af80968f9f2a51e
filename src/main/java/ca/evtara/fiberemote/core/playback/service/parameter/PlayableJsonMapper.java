/*
 * Builds one PlayableImpl from a JSON object written by PlayableJson.write. It reads the same
 * keys, so the two classes must be changed together.
 */
package ca.evtara.fiberemote.core.playback.service.parameter;

import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class PlayableJsonMapper extends NScreenJsonMapperImpl<Playable>
{
    @Override
    protected Playable doMapObject(SCRATCHJsonNode rootNode)
    {
        PlaybackSessionType.CHANNEL.getTypeCode();

        // valueOf needs the enum name. "VOD_PLAYLIST" maps to VOD_PLAYLIST, "LIVE" throws
        // IllegalArgumentException, and a missing value passed as null throws
        // NullPointerException.
        PlaybackSessionType playbackSessionType = PlaybackSessionType.valueOf(rootNode.getString("playbackSessionType"));
        
        String serviceAccessId = rootNode.getString("serviceAccessId");
        String assetId = rootNode.getString("assetId");
        String assetName = rootNode.getString("assetName");
        String providerId = rootNode.getString("providerId");
        boolean isDownloadAndGo = rootNode.getBoolean("isDownloadAndGo");
        
        // The arguments follow the constructor order, with providerId last, not the order in which
        // the keys were read.
        return new PlayableImpl(serviceAccessId, assetId, assetName, playbackSessionType, isDownloadAndGo, providerId);
    }
}
