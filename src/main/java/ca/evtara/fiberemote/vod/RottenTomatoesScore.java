/*
 * Serializable pair of critic and audience percentages, each with its own icon, plus a hyperlink
 * section for the reviews.
 */
package ca.evtara.fiberemote.vod;

import ca.evtara.fiberemote.card.cardsection.subsections.HyperlinkSubSection;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;

public interface RottenTomatoesScore extends Serializable
{
    @ObjectiveCName("audienceScoreInPercent")
    int getAudienceScorePercentage();

    @ObjectiveCName("audienceIcon")
    RottenTomatoesIcon getAudienceIcon();

    @ObjectiveCName("criticScoreInPercent")
    int getCriticPercentage();

    @ObjectiveCName("criticIcon")
    RottenTomatoesIcon getCriticIcon();

    @ObjectiveCName("reviewsHyperlink")
    HyperlinkSubSection getAssetReviewsHyperlink();

    /**
     * Reports whether the audience data is valid; only the audience side has such a check.
     */
    boolean isAudienceDataValid();
}
