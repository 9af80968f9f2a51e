/*
 * Read-only rating summary for an asset: critic and audience percentages, an icon for each, and a
 * hyperlink subsection leading to the asset's reviews.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.card.cardsection.subsections.HyperlinkSubSection;

import java.io.Serializable;

public interface RottenTomatoesScore extends Serializable {
    int getCriticPercentage();
    int getAudienceScorePercentage();
    RottenTomatoesIcon getCriticIcon();
    RottenTomatoesIcon getAudienceIcon();
    HyperlinkSubSection getAssetReviewsHyperlink();
}
