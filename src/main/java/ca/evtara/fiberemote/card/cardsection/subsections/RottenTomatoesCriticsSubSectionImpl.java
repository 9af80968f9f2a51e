/*
 * Holds a Rotten Tomatoes critic list by reference; the factory turns a null list into a null
 * result, but an empty list still yields a subsection.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

import ca.evtara.fiberemote.vod.RottenTomatoesCritic;

import java.util.List;

public class RottenTomatoesCriticsSubSectionImpl implements RottenTomatoesCriticsSubSection
{
    /**
     * The return type is the base subsection type, so a caller needs a cast to reach getCritics on
     * the result.
     */
    public static DynamicCardSubSection createInstance(List<RottenTomatoesCritic> rottenTomatoesCritics)
    {
        return rottenTomatoesCritics == null ? null : new RottenTomatoesCriticsSubSectionImpl(rottenTomatoesCritics);
    }

    private final List<RottenTomatoesCritic> critics;

    public RottenTomatoesCriticsSubSectionImpl(List<RottenTomatoesCritic> critics)
    {
        this.critics = critics;
    }

    @Override
    public List<RottenTomatoesCritic> getCritics()
    {
        return this.critics;
    }
}
