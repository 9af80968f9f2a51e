/*
 * Reads an integer size and treats absent and zero alike. In that case it uses the width term of
 * the node's "ratio" property times 100, so "16:9" gives 1600.
 */
package ca.evtara.fiberemote.core.artwork;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class ArtworkOriginalWidthDeserializer {
    public Integer deserialize(SCRATCHJsonNode node, String propertyName) {
        Integer value = node.getInt(propertyName);
        int width = value != null ? value : 0;
        // Without a width, derive one from the artwork ratio
        if (width == 0) {
            ArtworkRatio ratio = ArtworkRatioSerializer.ratioFromNode(node, "ratio");
            width = ratio.getWidth() * 100;
        }
        return width;
    }
}
