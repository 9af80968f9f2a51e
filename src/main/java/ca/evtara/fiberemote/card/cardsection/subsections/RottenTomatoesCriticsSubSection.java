/*
 * Card subsection contract exposing a list of Rotten Tomatoes critic entries.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

import ca.evtara.fiberemote.vod.RottenTomatoesCritic;

import java.util.List;

public interface RottenTomatoesCriticsSubSection extends DynamicCardSubSection
{
    List<RottenTomatoesCritic> getCritics();
}
