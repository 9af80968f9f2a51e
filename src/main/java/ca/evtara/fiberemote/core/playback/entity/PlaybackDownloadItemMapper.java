/*
 * Converts download items between JSON nodes and PlaybackDownloadItemImpl in both directions.
 * Parsing reads flat string fields, a state key and a "policies" array, and hands each array
 * element to PlaybackDownloadPolicyMapper. Writing sets the same keys, so a written node can be
 * read back. The JSON key "policies" corresponds to the downloadPolicy property.
 */
package ca.evtara.fiberemote.core.playback.entity;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class PlaybackDownloadItemMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<PlaybackDownloadItem> {

    @Override
    public PlaybackDownloadItem mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(PlaybackDownloadItem object) {
        // Requires a non-null item, because fromObject returns null for a null one.
        return fromObject(object).toString();
    }

    public static PlaybackDownloadItem toObject(SCRATCHJsonNode object) {
        PlaybackDownloadItemImpl entity = null;
        if (object != null) {

            entity = new PlaybackDownloadItemImpl();
            entity.setDownloadId(object.getNullableString("downloadId"));
            entity.setCytetorMediaId(object.getNullableString("cytetorMediaId"));
            // Decodes the state from its key, which for this enum is the constant name that
            // fromObject writes.
            entity.setState(SCRATCHKeyTypeMapper.fromKey(object.getString("state"), DownloadItemState.values(), null));
            entity.setPlayToken(object.getNullableString("playToken"));
            // toList gives null for a null array and otherwise an unmodifiable list in array
            // order.
            entity.setDownloadPolicy(PlaybackDownloadPolicyMapper.toList(object.getJsonArray("policies")));
            entity.setCdnUrl(object.getNullableString("cdnUrl"));

        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(PlaybackDownloadItem obj) {
        // Each call writes into a fresh node from the configured JSON factory.
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(obj, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(PlaybackDownloadItem obj, SCRATCHMutableJsonNode outputContainer) {
        SCRATCHJsonNode result = null;
        // The container must be non-null even when obj is null; for a null obj nothing is written
        // and null is returned.
        Validate.notNull(outputContainer);
        if (obj != null) {
            outputContainer.setString("downloadId", obj.downloadId());
            outputContainer.setString("cytetorMediaId", obj.cytetorMediaId());
            // Writes the enum key so toObject can decode it again; a null state is written as
            // null.
            outputContainer.setString("state", obj.state() != null ? obj.state().getKey() : null);
            outputContainer.setString("playToken", obj.playToken());
            // fromList returns null for a null list, so the key then receives null.
            outputContainer.setJsonArray("policies", PlaybackDownloadPolicyMapper.fromList(obj.downloadPolicy()));
            outputContainer.setString("cdnUrl", obj.cdnUrl());

            result = outputContainer;
        }
        return result;
    }

}
