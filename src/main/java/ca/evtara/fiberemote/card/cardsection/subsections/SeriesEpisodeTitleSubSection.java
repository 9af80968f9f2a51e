/*
 * Card subsection contract exposing one episode title string for a series.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

public interface SeriesEpisodeTitleSubSection extends DynamicCardSubSection
{
    String getEpisodeTitle();
}
