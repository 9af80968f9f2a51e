package ca.evtara.fiberemote.core.vod;

import java.io.Serializable;

/**
 * The score of a {@link ReviewSummary}.
 */
public interface CinocheScore extends Serializable
{
    /**
     * Get a score of 1 to 10 of a Cinoche review
     * @return score of 1 to 10 of a Cinoche review
     */
    public int getScoreOfOneToTen();
}
