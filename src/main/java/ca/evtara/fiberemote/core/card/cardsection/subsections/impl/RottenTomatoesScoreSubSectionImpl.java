/*
 * Card subsection wrapping one RottenTomatoesScore, built either directly or through a factory
 * that filters out null.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.RottenTomatoesScoreSubSection;
import ca.evtara.fiberemote.core.vod.RottenTomatoesScore;

public class RottenTomatoesScoreSubSectionImpl extends BaseDynamicCardSubSectionImpl implements RottenTomatoesScoreSubSection
{

    /**
     * A null score gives null instead of a subsection, so the caller can skip adding it; any
     * non-null score gives a new wrapper holding that same object.
     */
    public static RottenTomatoesScoreSubSectionImpl createInstance(RottenTomatoesScore rottenTomatoesScore)
    {
        return (rottenTomatoesScore == null) ? null : new RottenTomatoesScoreSubSectionImpl(rottenTomatoesScore);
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
