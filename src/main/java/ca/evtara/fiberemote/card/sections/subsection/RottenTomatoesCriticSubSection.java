/*
 * Contract for a dynamic card sub-section that carries a single Rotten Tomatoes critic entry.
 */
package ca.evtara.fiberemote.card.sections.subsection;

import ca.evtara.fiberemote.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.vod.RottenTomatoesCritic;

public interface RottenTomatoesCriticSubSection extends DynamicCardSubSection
{
    RottenTomatoesCritic getCritic();
}
