/*
 * Holds one Rotten Tomatoes score. Use createInstance when the score may be missing: it returns
 * null for a null score, whereas the constructor would wrap the null and getData would return it.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

import ca.evtara.fiberemote.vod.RottenTomatoesScore;

public class RottenTomatoesScoreSubSectionImpl implements RottenTomatoesScoreSubSection
{
    public static RottenTomatoesScoreSubSectionImpl createInstance(RottenTomatoesScore rottenTomatoesScore)
    {
        return rottenTomatoesScore == null ? null : new RottenTomatoesScoreSubSectionImpl(rottenTomatoesScore);
    }

    private final RottenTomatoesScore data;

    public RottenTomatoesScoreSubSectionImpl(RottenTomatoesScore rottenTomatoesScore)
    {
        this.data = rottenTomatoesScore;
    }

    @Override
    public RottenTomatoesScore getData()
    {
        return data;
    }
}
