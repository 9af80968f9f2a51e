/*
 * Card subsection contract exposing one RottenTomatoesScore object through getData.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections;

import ca.evtara.fiberemote.core.vod.RottenTomatoesScore;

public interface RottenTomatoesScoreSubSection extends DynamicCardSubSection
{
    RottenTomatoesScore getData();
}
