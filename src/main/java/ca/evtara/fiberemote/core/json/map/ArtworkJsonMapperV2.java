/*
 * Turns artwork entries from a JSON feed into Artwork objects. getArtworks collects the child
 * nodes under a given name and passes them to the inherited mapObjectList, and doMapObject is the
 * per-node override that builds each ArtworkImpl. The type and ratio strings are looked up by key,
 * with a fallback when the key is missing or unknown. The URL template and pixel size are copied
 * as they are. When either dimension is zero, the size is derived from the ratio instead. The
 * nested enum links the feed's ratio strings to ArtworkRatio values.
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkType;
import ca.evtara.fiberemote.core.artwork.impl.ArtworkImpl;
import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;

import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.List;

public class ArtworkJsonMapperV2 extends NScreenJsonMapperImpl<Artwork> {

    /**
     * Shared instance for callers that need no mapper state of their own.
     */
    public static final ArtworkJsonMapperV2 instance = new ArtworkJsonMapperV2();

    public List<Artwork> getArtworks(String artworkNodeName, SCRATCHJsonNode parentNode) {
        List<SCRATCHJsonNode> nodes = parentNode.getJsonNodes(artworkNodeName);
        return mapObjectList(nodes);
    }

    @Override
    protected Artwork doMapObject(SCRATCHJsonNode jsonNode) {
        ArtworkImpl artwork = new ArtworkImpl();

        // An unrecognised or absent type string becomes ArtworkType.UNKNOWN rather than failing
        // the whole node.
        ArtworkType artworkType = KeyTypeMapper.fromKey(jsonNode.getString("type"), ArtworkType.values(),
                ArtworkType.UNKNOWN);
        artwork.setType(artworkType);

        // An unknown or absent ratio falls back to 4:3, so every artwork gets a ratio from this
        // enum.
        CompanionV2ArtworkRatio ratio = KeyTypeMapper.fromKey(jsonNode.getString("ratio"), CompanionV2ArtworkRatio.values(),
                CompanionV2ArtworkRatio.RATIO_4x3);
        artwork.setRatio(ratio.artworkRatio);

        artwork.setUrlTemplate(jsonNode.getString("url"));
        artwork.setOriginalWidth(jsonNode.getInt("width"));
        artwork.setOriginalHeight(jsonNode.getInt("height"));

        // A zero in either dimension replaces both, so a half-filled size never survives.
        if (artwork.getOriginalWidth() == 0 || artwork.getOriginalHeight() == 0) {
            setDefaultArtworkSize(artwork);
        }

        return artwork;
    }

    private void setDefaultArtworkSize(ArtworkImpl artwork) {
        ArtworkRatio ratio = artwork.getRatio();
        if (ratio != null) {
            // Sizes are the ratio's terms times 100: a ratio reporting 16 and 9 yields 1600 by
            // 900.
            artwork.setOriginalWidth(artwork.getRatio().getWidth() * 100);
            artwork.setOriginalHeight(artwork.getRatio().getHeight() * 100);
        }
    }

    private enum CompanionV2ArtworkRatio implements KeyType {
        RATIO_4x3("4:3", ArtworkRatio.RATIO_4x3),
        RATIO_2x3("2:3", ArtworkRatio.RATIO_2x3),
        RATIO_3x4("3:4", ArtworkRatio.RATIO_3x4),

        RATIO_2x1("2:1", ArtworkRatio.RATIO_2x1),
        RATIO_3x1("3:1", ArtworkRatio.RATIO_3x1),
        RATIO_4x1("4:1", ArtworkRatio.RATIO_4x1),

        RATIO_16x9("16:9", ArtworkRatio.RATIO_16x9),

        RATIO_1x1("1:1", ArtworkRatio.RATIO_1x1),

        /**
         * The 149:213 key is mapped onto the 2:3 ratio, since 149/213 is about 0.70, close to 2/3.
         */
        RATIO_149x213("149:213", ArtworkRatio.RATIO_2x3);

        public final ArtworkRatio artworkRatio;
        private final String keyStr;

        @ObjectiveCName("initWithKey:artworkRatio:")
        CompanionV2ArtworkRatio(String keyStr, ArtworkRatio artworkRatio) {
            this.keyStr = keyStr;
            this.artworkRatio = artworkRatio;
        }

        @Override
        public String getKey() {
            return keyStr;
        }
    }

}
