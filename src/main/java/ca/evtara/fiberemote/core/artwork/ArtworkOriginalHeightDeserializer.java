/*
 * Reads an integer size and treats absent and zero alike. In that case it uses the height term of
 * the node's "ratio" property times 100, so "16:9" gives 900.
 */
package ca.evtara.fiberemote.core.artwork;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class ArtworkOriginalHeightDeserializer {
    public Integer deserialize(SCRATCHJsonNode node, String propertyName) {
        Integer value = node.getInt(propertyName);
        int height = value != null ? value : 0;
        // Without a height, derive one from the artwork ratio
        if (height == 0) {
            ArtworkRatio ratio = ArtworkRatioSerializer.ratioFromNode(node, "ratio");
            height = ratio.getHeight() * 100;
        }
        return height;
    }
}
