package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import static org.junit.Assert.assertEquals;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

import org.junit.Test;

/**
 * The episode line of a cell: the season and episode, then the episode title, with a bullet
 * between them and nothing for a part that is missing.
 */
public class GenericAssetToCellTextListAdaptorTest
{
    @Test
    public void theEpisodeLineJoinsTheNumberAndTheTitleAndLeavesOutWhatIsMissing()
    {
        String number = CoreLocalizedStrings.SEASON_WITH_EPISODE_NUMBER_SHORT.getFormatted(2, 5);

        assertEquals(number + " \u2022 Pilot", GenericAssetToCellTextListAdaptor.formatEpisode("Pilot", 2, 5));
        assertEquals(number, GenericAssetToCellTextListAdaptor.formatEpisode(" ", 2, 5));
        assertEquals("Pilot", GenericAssetToCellTextListAdaptor.formatEpisode("Pilot", 0, 0));
    }
}
