/*
 * Declares a dynamic card subsection type whose only added member returns one Rotten Tomatoes
 * critic.
 */
package ca.evtara.fiberemote.card.sections.cell.subsection;

import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.core.vod.RottenTomatoesCritic;

public interface RottenTomatoesCriticSubSection extends DynamicCardSubSection
{
    RottenTomatoesCritic getCritic();
}
