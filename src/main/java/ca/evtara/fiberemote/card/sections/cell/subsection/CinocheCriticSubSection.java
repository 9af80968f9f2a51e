/*
 * Declares a dynamic card subsection type whose only added member returns one Cinoche critic.
 */
package ca.evtara.fiberemote.card.sections.cell.subsection;

import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.core.vod.CinocheCritic;

public interface CinocheCriticSubSection extends DynamicCardSubSection
{
    CinocheCritic getCritic();
}
