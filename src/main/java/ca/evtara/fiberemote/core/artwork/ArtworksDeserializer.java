/*
 * Reads the named array through ArtworkMapper.toList, so a null array gives null and any other
 * gives a read-only list.
 */
package ca.evtara.fiberemote.core.artwork;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.List;

public class ArtworksDeserializer {
    public List<Artwork> deserialize(SCRATCHJsonNode node, String propertyName) {
        return ArtworkMapper.toList(node.getJsonArray(propertyName));
    }
}
