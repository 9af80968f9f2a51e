/*
 * Card subsection that holds the episode title string passed to its constructor and returns it
 * unchanged from getEpisodeTitle; a null argument is kept as given.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.SeriesEpisodeTitleSubSection;

public class SeriesEpisodeTitleSubSectionImpl extends BaseDynamicCardSubSectionImpl implements SeriesEpisodeTitleSubSection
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
