/*
 * Card subsection that holds the episode info string passed to its constructor and returns it
 * unchanged from getEpisodeInfo; a null argument is kept as given.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.SeriesEpisodeInfoSubSection;

public class SeriesEpisodeInfoSubSectionImpl extends BaseDynamicCardSubSectionImpl implements SeriesEpisodeInfoSubSection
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
