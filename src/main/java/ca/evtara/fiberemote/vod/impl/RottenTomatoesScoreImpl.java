/*
 * Holds critic and audience scores as public fields filled in by the caller and returns them
 * through the interface getters. The reviews link is not stored; it is built on demand from
 * assetReviewsUrl.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.card.cardsection.subsections.HyperlinkSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.HyperlinkSubSectionImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.vod.RottenTomatoesIcon;
import ca.evtara.fiberemote.vod.RottenTomatoesScore;

public class RottenTomatoesScoreImpl implements RottenTomatoesScore
{
    public RottenTomatoesIcon criticIcon;
    public int criticPercentage;
    public String assetReviewsUrl;
    /**
     * Tells whether the audience icon and percentage hold usable data. The audience getters return
     * their fields whatever this flag says.
     */
    public boolean isAudienceDataValid;
    public RottenTomatoesIcon audienceIcon;
    public int audienceScorePercentage;

    @Override
    public RottenTomatoesIcon getCriticIcon()
    {
        return criticIcon;
    }

    @Override
    public int getCriticPercentage()
    {
        return criticPercentage;
    }

    @Override
    public boolean isAudienceDataValid()
    {
        return isAudienceDataValid;
    }

    @Override
    public RottenTomatoesIcon getAudienceIcon()
    {
        return audienceIcon;
    }

    @Override
    public int getAudienceScorePercentage()
    {
        return audienceScorePercentage;
    }

    /**
     * Creates a new hyperlink on each call, pairing the localized link text with a navigation
     * route built from assetReviewsUrl.
     */
    @Override
    public HyperlinkSubSection getAssetReviewsHyperlink()
    {
        HyperlinkSubSection hyperlink = new HyperlinkSubSectionImpl(CoreLocalizedStrings.ROTTEN_TOMATOES_HYPERLINK_TEXT.get(), RouteUtil.createNavigateUrlRoute(assetReviewsUrl));
        return hyperlink;
    }
}
