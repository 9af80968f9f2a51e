/*
 * Holds one Cinoche score; the static factory returns null instead of a subsection when no score
 * is given, while the public constructor accepts null and wraps it.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

import ca.evtara.fiberemote.vod.CinocheScore;

public class CinocheScoreSubSectionImpl implements CinocheScoreSubSection
{
    public static CinocheScoreSubSectionImpl createInstance(CinocheScore cinocheScore)
    {
        return cinocheScore == null ? null : new CinocheScoreSubSectionImpl(cinocheScore);
    }

    private final CinocheScore data;

    public CinocheScoreSubSectionImpl(CinocheScore data)
    {
        this.data = data;
    }

    @Override
    public CinocheScore getData()
    {
        return this.data;
    }
}
