/*
 * Converts download policies between JSON nodes and PlaybackDownloadPolicyImpl, singly or as
 * arrays. PlaybackDownloadItemMapper uses it for an item's "policies" array. The nested
 * availability object goes through PlaybackPolicyAvailabilityMapper, and advisories go through the
 * string-list helpers. Reading and writing use the same keys, so a written node can be read back.
 */
package ca.evtara.fiberemote.core.playback.entity;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaybackDownloadPolicyMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<PlaybackDownloadPolicy> {

    @Override
    public PlaybackDownloadPolicy mapObject(SCRATCHJsonRootNode rootNode) {
        // Entry point from the HTTP mapper base: takes the root node's object and parses it.
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(PlaybackDownloadPolicy object) {
        // Requires a non-null policy, because fromObject returns null for a null one.
        return fromObject(object).toString();
    }

    public static PlaybackDownloadPolicy toObject(SCRATCHJsonNode object) {
        PlaybackDownloadPolicyImpl entity = null;
        if (object != null) {

            entity = new PlaybackDownloadPolicyImpl();
            entity.setDownloadExpiration(object.getDate("downloadExpiration"));
            entity.setDownloadWatchWindowInMinutes(object.getInt("downloadWatchWindowInMinutes"));
            // The JSON key "rating" feeds ratingIdentifier; fromObject writes the same key, so
            // both sides must change together.
            entity.setRatingIdentifier(object.getNullableString("rating"));
            entity.setAdvisories(SCRATCHJsonMapperImpl.jsonArrayToStringList(object.getJsonArray("advisories")));
            // The "availabilities" object is parsed by the availability mapper into
            // playbackPolicyAvailability.
            entity.setPlaybackPolicyAvailability(PlaybackPolicyAvailabilityMapper.toObject(object.getJsonNode("availabilities")));
            entity.setIsRegionalBlackout(object.getBoolean("regionalBlackout"));

        }
        return entity;
    }

    /**
     * A null array gives null, not an empty list. Otherwise each element becomes one entry in
     * array order, and an element that toObject maps to null is kept as a null entry.
     */
    public static List<PlaybackDownloadPolicy> toList(SCRATCHJsonArray array) {
        List<PlaybackDownloadPolicy> entityList = null;
        if (array != null) {
            entityList = new ArrayList<PlaybackDownloadPolicy>();
            for (int i = 0; i < array.size(); i++) {
                entityList.add(toObject(array.getNode(i)));
            }
            // Wrapping comes last, so the list can only be changed inside this method and callers
            // cannot add or remove entries.
            entityList = Collections.unmodifiableList(entityList);
        }
        return entityList;
    }

    public static SCRATCHJsonNode fromObject(PlaybackDownloadPolicy obj) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(obj, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(PlaybackDownloadPolicy obj, SCRATCHMutableJsonNode outputContainer) {
        SCRATCHJsonNode result = null;
        // The container must be non-null even when obj is null; a null obj writes nothing and
        // returns null.
        Validate.notNull(outputContainer);
        if (obj != null) {
            outputContainer.setDate("downloadExpiration", obj.downloadExpiration());
            outputContainer.setInt("downloadWatchWindowInMinutes", obj.downloadWatchWindowInMinutes());
            outputContainer.setString("rating", obj.ratingIdentifier());
            outputContainer.setJsonArray("advisories", SCRATCHJsonMapperImpl.stringListToJsonArray(obj.advisories()));
            // Written under the same "availabilities" key that toObject reads.
            outputContainer.setJsonNode("availabilities", PlaybackPolicyAvailabilityMapper.fromObject(obj.playbackPolicyAvailability()));
            outputContainer.setBoolean("regionalBlackout", obj.isRegionalBlackout());

            result = outputContainer;
        }
        return result;
    }

    /**
     * A null list gives a null array, not an empty one. Each item is written into its own fresh
     * node, in list order.
     */
    public static SCRATCHJsonArray fromList(List<PlaybackDownloadPolicy> list) {
        SCRATCHMutableJsonArray array = null;
        if (list != null) {
            array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (PlaybackDownloadPolicy item : list) {
                array.addNode(fromObject(item));
            }
        }
        return array;
    }

}
