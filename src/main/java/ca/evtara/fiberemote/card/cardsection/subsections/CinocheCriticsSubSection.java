/*
 * Card subsection contract exposing a list of Cinoche critic entries.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

import ca.evtara.fiberemote.vod.CinocheCritic;

import java.util.List;

public interface CinocheCriticsSubSection extends DynamicCardSubSection
{
    List<CinocheCritic> getCritics();
}
