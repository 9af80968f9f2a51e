/*
 * Card subsection contract exposing one CinocheScore object through getData.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections;

import ca.evtara.fiberemote.core.vod.CinocheScore;

public interface CinocheScoreSubSection extends DynamicCardSubSection
{
    CinocheScore getData();
}
