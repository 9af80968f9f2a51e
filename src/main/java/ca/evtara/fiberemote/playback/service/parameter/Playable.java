/*
 * Describes a playable asset by asset id, name, provider id, session type, download-and-go flag
 * and network availability, and converts lists of them to and from a JSON array string. write
 * builds one JSON object per playable through the platform's JSON factory. read parses the string
 * with the platform's parser and hands the root to a shared PlayableJsonMapper, which rebuilds
 * PlayableImpl instances. Network availability is not written to the JSON, so playables read back
 * report whatever PlayableImpl fixes it to.
 */
package ca.evtara.fiberemote.playback.service.parameter;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public interface Playable extends Serializable
{
    @ObjectiveCName(value = "assetId")
    public String getAssetId();

    @ObjectiveCName(value = "assetName")
    public String getAssetName();

    @ObjectiveCName(value = "playbackSessionType")
    public PlaybackSessionType getPlaybackSessionType();

    public boolean isDownloadAndGo();

    @ObjectiveCName(value = "networkAvailability")
    public NetworkAvailability getAvailability();

    @ObjectiveCName(value = "providerId")
    public String getProviderId();

    static class Json
    {
        /**
         * One mapper instance is reused by every read call.
         */
        public static final PlayableJsonMapper PLAYABLE_JSON_MAPPER = new PlayableJsonMapper();

        @ObjectiveCName(value = "jsonStringFromPlayables:")
        public static String write(List<Playable> playables)
        {
            SCRATCHJsonFactory jsonFactory = PlatformSpecificImplementations.getInstance().createJsonFactory();
            SCRATCHMutableJsonArray playablesJson = jsonFactory.newMutableJsonArray();
            for (Playable playable : playables)
            {
                SCRATCHMutableJsonNode playableJson = jsonFactory.newMutableJsonNode();

                playableJson.setString("assetId", playable.getAssetId());
                playableJson.setString("assetName", playable.getAssetName());
                playableJson.setString("providerId", playable.getProviderId());
                // For PlaybackSessionType this writes the constant name, such as CHANNEL, because
                // the enum does not override toString; it does not write the type code LIVE.
                // PlayableJsonMapper reads the value back with valueOf, which also matches names,
                // so both sides must stay in step. A playable with a null session type fails here
                // with a NullPointerException.
                playableJson.setString("playbackSessionType", playable.getPlaybackSessionType().toString());
                playableJson.setBoolean("isDownloadAndGo", playable.isDownloadAndGo());

                playablesJson.addNode(playableJson);
            }
            return playablesJson.toString();
        }

        @ObjectiveCName(value = "playablesFromJsonString:")
        public static List<Playable> read(String json)
        {
            List<Playable> playables;
            // A string that StringUtils treats as blank yields Collections.emptyList(), which is
            // immutable, and the parser is never called.
            if (StringUtils.isBlank(json))
            {
                playables = Collections.emptyList();
            }
            else
            {
                SCRATCHJsonParser jsonParser = PlatformSpecificImplementations.getInstance().createJsonParser();
                SCRATCHJsonRootNode root = jsonParser.parse(json);
                playables = PLAYABLE_JSON_MAPPER.mapObjectList(root);
            }
            return playables;
        }
    }


}
