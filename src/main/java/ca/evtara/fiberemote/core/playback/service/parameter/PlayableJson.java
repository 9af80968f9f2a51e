/*
 * Converts lists of Playable to and from a JSON array string. write emits one object per Playable,
 * using the same keys that PlayableJsonMapper reads back. Rights and sub-provider are not written,
 * so a round trip returns PlayableImpl instances that carry neither.
 */
package ca.evtara.fiberemote.core.playback.service.parameter;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class PlayableJson
{
    /**
     * The mapper is created once, on the first get() call, and then reused by every read.
     */
    public static final LazyInitReference<PlayableJsonMapper> PLAYABLE_JSON_MAPPER = new LazyInitReference<PlayableJsonMapper>(new Callable<PlayableJsonMapper>()
    {
        @Override
        public PlayableJsonMapper call() throws Exception
        {
            return new PlayableJsonMapper();
        }
    });

    /**
     * Iterates the list directly, so a null list throws NullPointerException. Elements are written
     * in list order.
     */
    public static String write(final List<Playable> playables)
    {
        SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

        for(Playable playable : playables)
        {
            final SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            jsonNode.setString("serviceAccessId", playable.getServiceAccessId());
            jsonNode.setString("assetId", playable.getAssetId());
            jsonNode.setString("assetName", playable.getAssetName());
            jsonNode.setString("providerId", playable.getProviderId());
            // Uses the enum name, for example CHANNEL rather than its type code LIVE, because the
            // mapper restores the type with valueOf. A null session type throws here.
            jsonNode.setString("playbackSessionType", playable.getPlaybackSessionType().toString());
            jsonNode.setBoolean("isDownloadAndGo", playable.isDownloadAndGo());
            
            jsonArray.addNode(jsonNode);
        }

        return jsonArray.toString();
    }

    public static List<Playable> read(final String body)
    {
        List<Playable> playables;
        // A null, empty or whitespace-only body yields an immutable empty list instead of a parse
        // error.
        if (StringUtils.isBlank(body))
        {
            playables = Collections.emptyList();
        }
        else
        {
            final SCRATCHJsonRootNode rootNode = SCRATCHConfiguration.createNewJsonParser().parse(body);
            playables = PlayableJson.PLAYABLE_JSON_MAPPER.get().mapObjectList(rootNode);
        }
        return playables;
    }
}
