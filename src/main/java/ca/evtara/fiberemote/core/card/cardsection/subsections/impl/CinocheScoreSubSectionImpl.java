/*
 * Card subsection wrapping one CinocheScore, with a factory that skips creation when no score is
 * available.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.CinocheScoreSubSection;
import ca.evtara.fiberemote.core.vod.CinocheScore;

public class CinocheScoreSubSectionImpl extends BaseDynamicCardSubSectionImpl implements CinocheScoreSubSection
{
    /**
     * Returns null instead of a subsection for a null score, so callers must check the result; for
     * example, createInstance(null) gives null and any other score gives a new wrapper.
     */
    public static CinocheScoreSubSectionImpl createInstance(CinocheScore cinocheScore)
    {
        return (cinocheScore == null) ? null : new CinocheScoreSubSectionImpl(cinocheScore);
    }

    private final CinocheScore data;

    public CinocheScoreSubSectionImpl(CinocheScore data)
    {
        this.data = data;
    }

    @Override
    public CinocheScore getData()
    {
        return data;
    }

}
