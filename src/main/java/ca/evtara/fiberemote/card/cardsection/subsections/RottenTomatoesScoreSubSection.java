/*
 * Card subsection contract exposing a single Rotten Tomatoes score object.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

import ca.evtara.fiberemote.vod.RottenTomatoesScore;

public interface RottenTomatoesScoreSubSection extends DynamicCardSubSection
{
    public RottenTomatoesScore getData();
}
