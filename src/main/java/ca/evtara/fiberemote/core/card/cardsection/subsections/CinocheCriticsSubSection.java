/*
 * Card subsection contract exposing a list of CinocheCritic entries.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections;

import ca.evtara.fiberemote.core.vod.CinocheCritic;

import java.util.List;

public interface CinocheCriticsSubSection extends DynamicCardSubSection
{
    List<CinocheCritic> getCritics();
}
