/*
 * Stores the episode information string from the constructor in a final field and returns it
 * unchanged on each call.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

public class SeriesEpisodeInfoSubSectionImpl implements SeriesEpisodeInfoSubSection
{
    private final String episodeInfo;

    public SeriesEpisodeInfoSubSectionImpl(String episodeInfo)
    {
        this.episodeInfo = episodeInfo;
    }

    @Override
    public String getEpisodeInfo()
    {
        return episodeInfo;
    }
}
