/*
 * Holds one Rotten Tomatoes critic, set at construction, and returns it; the transformer creates
 * one for each critic, after a header row.
 */
package ca.evtara.fiberemote.card.sections.subsection;

import ca.evtara.fiberemote.vod.RottenTomatoesCritic;

public class RottenTomatoesCriticSubSectionImpl implements RottenTomatoesCriticSubSection
{
    private final RottenTomatoesCritic critic;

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
