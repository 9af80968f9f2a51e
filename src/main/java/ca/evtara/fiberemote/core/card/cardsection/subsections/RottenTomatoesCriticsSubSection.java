/*
 * Card subsection contract exposing a list of RottenTomatoesCritic entries.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections;

import ca.evtara.fiberemote.core.vod.RottenTomatoesCritic;

import java.util.List;

public interface RottenTomatoesCriticsSubSection extends DynamicCardSubSection
{
    List<RottenTomatoesCritic> getCritics();
}
