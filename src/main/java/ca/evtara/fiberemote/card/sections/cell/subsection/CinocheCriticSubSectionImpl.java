/*
 * Holds one CinocheCritic, fixed at construction, and returns it unchanged from getCritic; the
 * base implementation supplies all other subsection behaviour.
 */
package ca.evtara.fiberemote.card.sections.cell.subsection;

import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.BaseDynamicCardSubSectionImpl;
import ca.evtara.fiberemote.core.vod.CinocheCritic;

public class CinocheCriticSubSectionImpl extends BaseDynamicCardSubSectionImpl implements CinocheCriticSubSection
{

    private final CinocheCritic critic;

    /**
     * The critic is stored as given with no null check, so getCritic returns whatever was passed
     * here.
     */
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
