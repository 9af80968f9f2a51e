/*
 * Card subsection wrapping a list of RottenTomatoesCritic entries, with a factory that yields no
 * subsection when the list is null.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.RottenTomatoesCriticsSubSection;
import ca.evtara.fiberemote.core.vod.RottenTomatoesCritic;

import java.util.List;

public class RottenTomatoesCriticsSubSectionImpl extends BaseDynamicCardSubSectionImpl implements RottenTomatoesCriticsSubSection
{

    /**
     * Returns null rather than a subsection for a null list, so callers must null-check; an empty
     * but non-null list still produces a subsection. The return type is DynamicCardSubSection, so
     * callers need a cast to reach getCritics.
     */
    public static DynamicCardSubSection createInstance(List<RottenTomatoesCritic> rottenTomatoesCritics)
    {
        return (rottenTomatoesCritics == null) ? null : new RottenTomatoesCriticsSubSectionImpl(rottenTomatoesCritics);
    }

    private final List<RottenTomatoesCritic> critics;

    public RottenTomatoesCriticsSubSectionImpl(List<RottenTomatoesCritic> critics)
    {
        this.critics = critics;
    }

    @Override
    public List<RottenTomatoesCritic> getCritics()
    {
        return critics;
    }
}
