/*
 * Contract for a dynamic card sub-section that carries a single Cinoche critic entry.
 */
package ca.evtara.fiberemote.card.sections.subsection;

import ca.evtara.fiberemote.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.vod.CinocheCritic;

public interface CinocheCriticSubSection extends DynamicCardSubSection
{
    CinocheCritic getCritic();
}
