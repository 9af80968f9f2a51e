/*
 * Card subsection contract exposing a single Cinoche score object.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

import ca.evtara.fiberemote.vod.CinocheScore;

public interface CinocheScoreSubSection extends DynamicCardSubSection
{
    public CinocheScore getData();
}
