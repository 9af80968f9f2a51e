/*
 * Maps ArtworkRatio values to and from string keys such as "16:9", which are held in a private
 * companion enum. Reading tries the key first, then the node's "width" and "height" integers, then
 * falls back to 4:3. Writing does a reverse lookup in the same table.
 */
package ca.evtara.fiberemote.core.artwork;

import ca.evtara.fiberemote.core.epg.entity.KeyType;

import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class ArtworkRatioSerializer {

    /**
     * A companion constant, so the value actually used is its artworkRatio, 4:3.
     */
    private static final CompanionV2ArtworkRatio DEFAULT_RATIO = CompanionV2ArtworkRatio.RATIO_4x3;

    /**
     * Whatever propertyName is, the size fallback reads the fixed "width" and "height" properties.
     * A 1920x1080 node without a known key resolves to 16:9, and a size that matches no ratio
     * returns null.
     */
    public static ArtworkRatio ratioFromNode(SCRATCHJsonNode node, String propertyName) {
        ArtworkRatio ratio;
        CompanionV2ArtworkRatio companionV2ArtworkRatio = SCRATCHKeyTypeMapper.fromKey(node.getString(propertyName), CompanionV2ArtworkRatio.values(), null);
        if (companionV2ArtworkRatio != null) {
            ratio = companionV2ArtworkRatio.artworkRatio;
        } else {
            int width = node.getInt("width");
            int height = node.getInt("height");
            if (width > 0 && height > 0) {
                ratio = ArtworkRatio.findMatchingRatioForSize(width, height);
            } else {
                ratio = DEFAULT_RATIO.artworkRatio;
            }
        }
        return ratio;
    }

    public ArtworkRatio deserialize(SCRATCHJsonNode node, String propertyName) {
        return ratioFromNode(node, propertyName);
    }

    /**
     * Takes the first companion in declaration order, so 2:3 is written as "2:3" and never as
     * "149:213". Every ArtworkRatio has a companion, so only a null ratio leaves the property
     * unwritten.
     */
    public void serialize(SCRATCHMutableJsonNode node, String propertyName, ArtworkRatio object) {
        CompanionV2ArtworkRatio companionV2ArtworkRatio = null;
        for (CompanionV2ArtworkRatio enumCompanionV2ArtworkRatio : CompanionV2ArtworkRatio.values()) {
            if (enumCompanionV2ArtworkRatio.artworkRatio == object) {
                companionV2ArtworkRatio = enumCompanionV2ArtworkRatio;
                break;
            }
        }
        if (companionV2ArtworkRatio != null) {
            node.setString(propertyName, companionV2ArtworkRatio.getKey());
        }
    }

    private static enum CompanionV2ArtworkRatio implements KeyType {
        RATIO_4x3("4:3", ArtworkRatio.RATIO_4x3),
        RATIO_2x3("2:3", ArtworkRatio.RATIO_2x3),
        RATIO_3x4("3:4", ArtworkRatio.RATIO_3x4),
        RATIO_2x1("2:1", ArtworkRatio.RATIO_2x1),
        RATIO_3x1("3:1", ArtworkRatio.RATIO_3x1),
        RATIO_3x2("3:2", ArtworkRatio.RATIO_3x2),
        RATIO_9x4("9:4", ArtworkRatio.RATIO_9x4),
        RATIO_4x1("4:1", ArtworkRatio.RATIO_4x1),
        RATIO_16x9("16:9", ArtworkRatio.RATIO_16x9),
        RATIO_1x1("1:1", ArtworkRatio.RATIO_1x1),
        /**
         * An extra key that reads as 2:3; after a round trip it is written back as "2:3".
         */
        RATIO_149x213("149:213", ArtworkRatio.RATIO_2x3);

        public final ArtworkRatio artworkRatio;
        private final String keyStr;

        private CompanionV2ArtworkRatio(String keyStr, ArtworkRatio artworkRatio) {
            this.keyStr = keyStr;
            this.artworkRatio = artworkRatio;
        }

        @Override
        public String getKey() {
            return keyStr;
        }
    }
}
