/*
 * Holds one RottenTomatoesCritic, fixed at construction, and returns it unchanged from getCritic;
 * the base implementation supplies every other subsection behaviour.
 */
package ca.evtara.fiberemote.card.sections.cell.subsection;

import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.BaseDynamicCardSubSectionImpl;
import ca.evtara.fiberemote.core.vod.RottenTomatoesCritic;

public class RottenTomatoesCriticSubSectionImpl extends BaseDynamicCardSubSectionImpl implements RottenTomatoesCriticSubSection
{

    private final RottenTomatoesCritic critic;

    /**
     * The critic is stored as given with no null check, so getCritic returns whatever was passed
     * here.
     */
    public RottenTomatoesCriticSubSectionImpl(RottenTomatoesCritic critic)
    {
        this.critic = critic;
    }

    @Override
    public RottenTomatoesCritic getCritic()
    {
        return critic;
    }
}
