/*
 * Holds one critic's review in public fields that callers fill directly; the getters return the
 * reviewer name, source name and quote exactly as stored.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.vod.CinocheCritic;

public class CinocheCriticImpl implements CinocheCritic
{
    public String reviewerName;
    public String sourceName;
    public String quote;
    public int scoreOfOneToTen;

    @Override
    public String getReviewerName()
    {
        return this.reviewerName;
    }

    @Override
    public String getSourceName()
    {
        return this.sourceName;
    }

    @Override
    public String getQuote()
    {
        return this.quote;
    }
}
