package ca.evtara.fiberemote.core.vod;

public class CinocheScoreImpl implements CinocheScore
{

    public static CinocheScoreImpl getReviewSummary(ReviewSummary reviewSummary)
    {
        // Returns null when the summary is null or its provider is not exactly "CINOCHE". The
        // comparison is case-sensitive and safe for a null provider.
        return reviewSummary != null && "CINOCHE".equals(reviewSummary.getProvider()) ? new CinocheScoreImpl(reviewSummary) : null;
    }
    
    private final ReviewSummary reviewSummary;

    public CinocheScoreImpl(ReviewSummary reviewSummary)
    {
        this.reviewSummary = reviewSummary;
    }

    /**
     * Converts the critics score to a score out of ten
     * @return the critics score divided by ten, or 0 when there is no critics score
     */
    @Override
    public int getScoreOfOneToTen()
    {
        // For example, a critics score of 80 gives 8.
        return reviewSummary.getCriticsScore() != null ? Math.round(reviewSummary.getCriticsScore().getScore() / 10f) : 0;
    }
}
