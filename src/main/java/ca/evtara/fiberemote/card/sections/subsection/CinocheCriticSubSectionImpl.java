/*
 * Holds one Cinoche critic, fixed at construction, and returns it as given; the transformer builds
 * one for each critic of an aggregate Cinoche sub-section.
 */
package ca.evtara.fiberemote.card.sections.subsection;

import ca.evtara.fiberemote.vod.CinocheCritic;

public class CinocheCriticSubSectionImpl implements CinocheCriticSubSection
{
    private final CinocheCritic critic;

    public CinocheCriticSubSectionImpl(CinocheCritic critic)
    {
        this.critic = critic;
    }

    @Override
    public CinocheCritic getCritic()
    {
        return critic;
    }
}
