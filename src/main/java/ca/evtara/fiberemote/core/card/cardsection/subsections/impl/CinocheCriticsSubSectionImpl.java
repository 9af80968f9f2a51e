/*
 * Card subsection that keeps the critics list passed to its constructor and returns that same list
 * reference.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.CinocheCriticsSubSection;
import ca.evtara.fiberemote.core.vod.CinocheCritic;

import java.util.List;

public class CinocheCriticsSubSectionImpl extends BaseDynamicCardSubSectionImpl implements CinocheCriticsSubSection
{
    private final List<CinocheCritic> critics;

    /**
     * There is no null-filtering factory here, so a null list is stored as given.
     */
    public CinocheCriticsSubSectionImpl(List<CinocheCritic> critics)
    {
        this.critics = critics;
    }

    @Override
    public List<CinocheCritic> getCritics()
    {
        return critics;
    }
}
