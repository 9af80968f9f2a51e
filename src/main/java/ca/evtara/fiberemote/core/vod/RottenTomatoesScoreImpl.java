/*
 * Adapts a ReviewSummary from the Rotten Tomatoes provider into critic and audience icons,
 * percentages and a link to the reviews. The static factory filters by provider. Each getter then
 * reads the wrapped summary on demand, falling back to NONE or 0 when score or freshness data is
 * absent.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.card.cardsection.subsections.HyperlinkSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.HyperlinkSubSectionImpl;
import ca.evtara.fiberemote.core.route.RouteUtil;

public class RottenTomatoesScoreImpl implements RottenTomatoesScore
{
    private final ReviewSummary reviewSummary;

    /**
     * Returns null for a null summary or for any provider other than the exact, case-sensitive
     * string "ROTTENTOMATOES", so callers must handle null.
     */
    public static RottenTomatoesScoreImpl getReviewSummary(final ReviewSummary reviewSummary)
    {
        if (reviewSummary != null && "ROTTENTOMATOES".equals(reviewSummary.getProvider()))
        {
            return new RottenTomatoesScoreImpl(reviewSummary);
        }
        return null;
    }

    public RottenTomatoesScoreImpl(final ReviewSummary reviewSummary)
    {
        this.reviewSummary = reviewSummary;
    }

    @Override
    public RottenTomatoesIcon getCriticIcon()
    {
        // Certified is tested before fresh, so a summary flagged both certified and fresh yields
        // CRITIC_CERTIFIED_FRESH. If none of the three flags is set, the method falls through to
        // NONE.
        if (reviewSummary.getCriticsScore() != null && reviewSummary.getCriticsScore().getFreshness() != null)
        {
            if (reviewSummary.getCriticsScore().getFreshness().isCertified())
            {
                return RottenTomatoesIcon.CRITIC_CERTIFIED_FRESH;
            }
            else if (reviewSummary.getCriticsScore().getFreshness().isFresh())
            {
                return RottenTomatoesIcon.CRITIC_FRESH;
            }
            else if (reviewSummary.getCriticsScore().getFreshness().isRotten())
            {
                return RottenTomatoesIcon.CRITIC_ROTTEN;
            }
        }
        return RottenTomatoesIcon.NONE;
    }

    @Override
    public int getCriticPercentage()
    {
        // A missing critics score reports 0, so callers cannot tell it from a real score of 0 by
        // this value alone.
        return reviewSummary.getCriticsScore() != null ? reviewSummary.getCriticsScore().getScore() : 0;
    }

    public boolean isAudienceDataValid()
    {
        return reviewSummary.getAudienceScore() != null;
    }

    @Override
    public RottenTomatoesIcon getAudienceIcon()
    {
        if (isAudienceDataValid())
        {
            if (reviewSummary.getAudienceScore().getFreshness() != null)
            {
                // The audience side has no certified icon: certified and fresh both map to
                // AUDIENCE_POSITIVE.
                if (reviewSummary.getAudienceScore().getFreshness().isCertified() || reviewSummary.getAudienceScore().getFreshness().isFresh())
                {
                    return RottenTomatoesIcon.AUDIENCE_POSITIVE;
                }
                else if (reviewSummary.getAudienceScore().getFreshness().isRotten())
                {
                    return RottenTomatoesIcon.AUDIENCE_NEGATIVE;
                }
            }
        }
        return RottenTomatoesIcon.NONE;
    }

    @Override
    public int getAudienceScorePercentage()
    {
        // isAudienceDataValid checks only the score object and not its freshness, so a percentage
        // can be reported while getAudienceIcon returns NONE.
        return isAudienceDataValid() ? reviewSummary.getAudienceScore().getScore() : 0;
    }

    @Override
    public HyperlinkSubSection getAssetReviewsHyperlink()
    {
        // A new subsection is built on each call, and the provider URL is passed as is into a
        // navigate route.
        return new HyperlinkSubSectionImpl(CoreLocalizedStrings.ROTTEN_TOMATOES_HYPERLINK_TEXT.get(), RouteUtil.createNavigateUrlRoute(reviewSummary.getProviderUrl()));
    }
}
