/*
 * Converts artworks between JSON nodes and ArtworkImpl objects using the keys "type", "ratio",
 * "url", "height" and "width". The ratio goes through ArtworkRatioSerializer, and a missing or
 * zero size is filled in from the ratio, so a node holding only "ratio": "16:9" reads as 1600 by
 * 900. The overridden instance methods only unwrap the root node or stringify what the static
 * methods return.
 */
package ca.evtara.fiberemote.core.artwork;

import ca.evtara.fiberemote.core.artwork.impl.ArtworkImpl;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArtworkMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<Artwork> {

    /**
     * Helpers shared by every call; the size deserializers look at the node's "ratio" property
     * when a size is absent or zero.
     */
    private static ArtworkOriginalWidthDeserializer artworkOriginalWidthDeserializer = new ArtworkOriginalWidthDeserializer();
    private static ArtworkOriginalHeightDeserializer artworkOriginalHeightDeserializer = new ArtworkOriginalHeightDeserializer();
    private static ArtworkRatioSerializer artworkRatioSerializer = new ArtworkRatioSerializer();

    @Override
    public Artwork mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(Artwork object) {
        return fromObject(object).toString();
    }

    public static Artwork toObject(SCRATCHJsonNode jsonNode) {
        ArtworkImpl entity = null;
        if (jsonNode != null) {
            entity = new ArtworkImpl();
            // Type keys are the ArtworkType constant names; null is passed to fromKey as its
            // fallback argument.
            entity.setType(SCRATCHKeyTypeMapper.fromKey(jsonNode.getString("type"), ArtworkType.values(), null));
            entity.setRatio(artworkRatioSerializer.deserialize(jsonNode, "ratio"));
            entity.setUrlTemplate(jsonNode.getNullableString("url"));
            // Height and width fall back to the ratio separately. For {"width": 800, "height": 0}
            // with no ratio, width stays 800 and height becomes 300 from the default 4:3.
            entity.setOriginalHeight(artworkOriginalHeightDeserializer.deserialize(jsonNode, "height"));
            entity.setOriginalWidth(artworkOriginalWidthDeserializer.deserialize(jsonNode, "width"));
        }
        return entity;
    }

    /**
     * Null input gives null, not an empty list; the result is read-only.
     */
    public static List<Artwork> toList(SCRATCHJsonArray jsonArray) {
        List<Artwork> entityList = null;
        if (jsonArray != null) {
            entityList = new ArrayList<Artwork>();
            for (int i = 0; i < jsonArray.size(); i++) {
                entityList.add(toObject(jsonArray.getNode(i)));
            }
            entityList = Collections.unmodifiableList(entityList);
        }
        return entityList;
    }

    public static SCRATCHJsonNode fromObject(Artwork entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * Fills the caller's node in place; a null node is rejected even when the entity is null, and
     * a null entity returns null. Sizes are written as stored, so derived values such as 1600 by
     * 900 are written back as real ones.
     */
    public static SCRATCHJsonNode fromObject(Artwork entity, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);
        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setString("type", entity.getType() != null ? entity.getType().getKey() : null);
            artworkRatioSerializer.serialize(jsonNode, "ratio", entity.getRatio());
            jsonNode.setString("url", entity.getUrlTemplate());
            jsonNode.setInt("height", entity.getOriginalHeight());
            jsonNode.setInt("width", entity.getOriginalWidth());
        }
        return jsonNode;
    }

    public static SCRATCHJsonArray fromList(List<Artwork> entityList) {
        SCRATCHMutableJsonArray jsonArray = null;
        if (entityList != null) {
            jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (Artwork entity : entityList) {
                jsonArray.addNode(fromObject(entity));
            }
        }
        return jsonArray;
    }
}
