/*
 * Maps a flow panel's item type to the aspect ratio used for its artwork and, for people shown in
 * a list layout, to a Picasso transformation that draws the picture as an oval. Both helpers read
 * only FlowPanel.itemType(), and the only state is one shared transformation.
 */
package ca.evtara.fiberemote.util;

import android.graphics.Color;

import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;

import com.dralanor.coffeeshop.barista.view.rounded.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;

public class FlowPanelUtils {

    /**
     * Built once when the class loads and handed to every caller: oval cropping with a 30 dp
     * corner radius and a 4 dp black shadow width.
     */
    private static final Transformation LIST_PEOPLE_PICTURE_TRANSFORMATION =
            new RoundedTransformationBuilder()
                    .cornerRadiusDp(30)
                    .oval(true)
                    .shadowColor(Color.BLACK)
                    .shadowWidthDp(4)
                    .build();

    public static ArtworkRatio getArtworkRatio(FlowPanel flowPanel) {
        ArtworkRatio artworkRatio = null;
        FlowPanel.ItemType itemType = flowPanel.itemType();
        // There is no default branch, so an item type not listed leaves the ratio null and reaches
        // the exception below; a null item type makes the switch itself throw
        // NullPointerException.
        switch (itemType) {
            case CONTENT_ITEM_POSTER:
                artworkRatio = ArtworkRatio.RATIO_2x3;
                break;
            case CONTENT_ITEM_SDTV:
                artworkRatio = ArtworkRatio.RATIO_4x3;
                break;
            case CONTENT_ITEM_PERSON:
                artworkRatio = ArtworkRatio.RATIO_3x4;
                break;
            case BANNER_ITEM:
                artworkRatio = ArtworkRatio.RATIO_2x1;
                break;
            case REVIEW_ITEM:
                artworkRatio = ArtworkRatio.RATIO_1x1;
                break;
            case ACTION_ITEM:
                artworkRatio = ArtworkRatio.RATIO_1x1;
                break;
        }

        if (artworkRatio != null) {
            return artworkRatio;
        } else {
            throw new RuntimeException("No ArtworkRatio associated for ItemType " + itemType);
        }
    }

    /**
     * Returns null in every other case, such as a person panel in a grid layout or a poster panel
     * in a list, so callers must accept having no transformation.
     */
    public static Transformation getPictureTransformation(FlowPanel flowPanel, boolean isListLayout) {
        Transformation pictureTransformation = null;
        if (flowPanel.itemType() == FlowPanel.ItemType.CONTENT_ITEM_PERSON && isListLayout) {
            pictureTransformation = LIST_PEOPLE_PICTURE_TRANSFORMATION;
        }
        return pictureTransformation;
    }

}
