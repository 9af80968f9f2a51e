/*
 * Stores the episode title from the constructor in a final field and returns the same value on
 * each call.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

public class SeriesEpisodeTitleSubSectionImpl implements SeriesEpisodeTitleSubSection
{
    private final String episodeTitle;

    public SeriesEpisodeTitleSubSectionImpl(String episodeTitle)
    {
        this.episodeTitle = episodeTitle;
    }

    @Override
    public String getEpisodeTitle()
    {
        return episodeTitle;
    }
}
