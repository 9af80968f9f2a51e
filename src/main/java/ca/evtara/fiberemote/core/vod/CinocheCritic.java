package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.Executable;

/**
 * Based on a {@link Review}, it is used to show source, critic name and quote meta descriptive alert
 * 
 * Can only be executed when the navigation service supports displaying descriptive alerts
 *
 */
public interface CinocheCritic extends Executable
{
    /**
     * Name of the critic review.
     * @return critic review name
     */
    public String getReviewerName();

    /**
     * Source name of the critic review.
     * Ex.: "NOW TORONTO"
     * @return critic review source name
     */
    public String getSourceName();
    
    /**
     * Quote of the critic review.
     * Ex.: "Stunner of a film about the breakdown..."
     * @return critic review quote
     */
    public String getQuote();
}
