/*
 * Card subsection contract exposing one episode information string for a series.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

public interface SeriesEpisodeInfoSubSection extends DynamicCardSubSection
{
    String getEpisodeInfo();
}
