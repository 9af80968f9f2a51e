/*
 * Wraps the critic list passed to the constructor and returns that same list reference, so changes
 * made through either reference are visible to both.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

import ca.evtara.fiberemote.vod.CinocheCritic;

import java.util.List;

public class CinocheCriticsSubSectionImpl implements CinocheCriticsSubSection
{
    private final List<CinocheCritic> critics;

    public CinocheCriticsSubSectionImpl(List<CinocheCritic> critics)
    {
        this.critics = critics;
    }

    @Override
    public List<CinocheCritic> getCritics()
    {
        return this.critics;
    }
}
