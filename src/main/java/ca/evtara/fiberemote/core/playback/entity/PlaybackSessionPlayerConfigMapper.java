/*
 * Converts playback player configuration entities to and from JSON for the HTTP layer. The static
 * toObject and fromObject methods do the field-by-field work, and the two overrides wrap them.
 * Both directions use the same keys (type, mediaId, playToken, maxBitRate, accUrl, cdnUrl,
 * cdnProfile), so a config written by fromObject reads back through toObject. The type travels as
 * its key string and is turned back into a type by one static deserializer shared across calls.
 */
package ca.evtara.fiberemote.core.playback.entity;

import ca.evtara.fiberemote.core.playback.entity.serialization.PlaybackSessionPlayerConfigTypeDeserializer;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class PlaybackSessionPlayerConfigMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<PlaybackSessionPlayerConfig>
{
    /**
     * Static and shared by every mapper instance and every static call; it reads the "type" key
     * from whatever node it is given.
     */
    private static PlaybackSessionPlayerConfigTypeDeserializer playerConfigTypeDeserializer = new PlaybackSessionPlayerConfigTypeDeserializer();

    @Override
    public PlaybackSessionPlayerConfig mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        // Parses the root's object node through the same static path that other code can call
        // directly.
        return toObject(jsonRootNode.getObject());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String objectToString(PlaybackSessionPlayerConfig entity) {
        return fromObject(entity).toString();
    }

    public static PlaybackSessionPlayerConfig toObject(SCRATCHJsonNode jsonNode)
    {
        // A null node yields a null entity rather than an empty one, so callers must handle null.
        PlaybackSessionPlayerConfigImpl entity = jsonNode == null ? null : new PlaybackSessionPlayerConfigImpl();
        if (entity != null)
        {
            entity.setType(playerConfigTypeDeserializer.deserialize(jsonNode, "type"));

            entity.setCytetorMediaId(jsonNode.getNullableString("mediaId"));
            entity.setPlayToken(jsonNode.getNullableString("playToken"));
            // Unlike the string fields, maxBitRate is read with getInt rather than a nullable
            // getter.
            entity.setMaxBitRate(jsonNode.getInt("maxBitRate"));
            entity.setAccUrl(jsonNode.getNullableString("accUrl"));
            entity.setCdnUrl(jsonNode.getNullableString("cdnUrl"));
            entity.setCdnProfile(jsonNode.getNullableString("cdnProfile"));
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(PlaybackSessionPlayerConfig entity)
    {
        // Each call starts from a fresh mutable node from the configured JSON factory, then fills
        // it through the two-argument overload.
        SCRATCHMutableJsonNode jsonNode =  SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(PlaybackSessionPlayerConfig entity, SCRATCHMutableJsonNode jsonNode)
    {
        SCRATCHMutableJsonNode node = null;
        // The node is checked before the entity, so a null node is rejected even when the entity
        // is null.
        Validate.notNull(jsonNode);
        if (entity != null)
        {
            // A null type is written as a null string; otherwise the type's key is stored, which
            // is what the deserializer reads back.
            jsonNode.setString("type", entity.getType() != null ? entity.getType().getKey() : null);

            jsonNode.setString("mediaId", entity.getCytetorMediaId());
            jsonNode.setString("playToken", entity.getPlayToken());
            jsonNode.setInt("maxBitRate", entity.getMaxBitRate());
            jsonNode.setString("accUrl", entity.getAccUrl());
            jsonNode.setString("cdnUrl", entity.getCdnUrl());
            jsonNode.setString("cdnProfile", entity.getCdnProfile());
            node = jsonNode;
        }
        // Null when the entity was null; otherwise the same node that was passed in, now filled.
        return node;
    }
}
