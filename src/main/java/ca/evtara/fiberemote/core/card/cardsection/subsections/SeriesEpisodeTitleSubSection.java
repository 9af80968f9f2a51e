/*
 * Card subsection contract exposing one episode title string.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections;

public interface SeriesEpisodeTitleSubSection extends DynamicCardSubSection
{
    String getEpisodeTitle();
}
