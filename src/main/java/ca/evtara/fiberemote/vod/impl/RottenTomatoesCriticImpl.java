/*
 * Holds one critic review as public fields set by the caller, serves them through the interface
 * getters, and turns the review URL into a navigation route on request.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.vod.RottenTomatoesCritic;
import ca.evtara.fiberemote.vod.RottenTomatoesIcon;

public class RottenTomatoesCriticImpl implements RottenTomatoesCritic
{
    public String reviewerName;
    public String sourceName;
    public String quote;
    public RottenTomatoesIcon icon;
    public String reviewUrl;

    @Override
    public String getReviewerName()
    {
        return reviewerName;
    }

    @Override
    public String getSourceName()
    {
        return sourceName;
    }

    @Override
    public String getQuote()
    {
        return quote;
    }

    @Override
    public RottenTomatoesIcon getIcon()
    {
        return icon;
    }

    /**
     * Built on every call from reviewUrl by RouteUtil.createNavigateUrlRoute.
     */
    @Override
    public String getReviewTargetRoute()
    {
        return RouteUtil.createNavigateUrlRoute(reviewUrl);
    }
}
