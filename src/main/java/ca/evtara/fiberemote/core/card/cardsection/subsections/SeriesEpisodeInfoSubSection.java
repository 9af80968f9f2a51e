/*
 * Card subsection contract exposing one episode info string.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections;

public interface SeriesEpisodeInfoSubSection extends DynamicCardSubSection
{
    String getEpisodeInfo();
}
