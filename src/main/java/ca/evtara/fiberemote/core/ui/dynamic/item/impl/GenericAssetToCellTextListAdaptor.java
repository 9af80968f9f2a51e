/*
 * Turns an asset's title and episode data into the text lines of a cell. The episode line joins a
 * short season/episode number with the episode title. It becomes the title line when the asset
 * title is blank, and otherwise sits as a one-line detail under the title.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.Joiner;
import ca.evtara.fiberemote.core.fonse.ProgramUtils;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;

import com.dralanor.scratch.core.SCRATCHStringUtils;

import java.util.ArrayList;

public class GenericAssetToCellTextListAdaptor
{
    private final String title;
    private final String episodeTitle;
    private final int    seasonNumber;
    private final int    episodeNumber;

    public GenericAssetToCellTextListAdaptor(String title, String episodeTitle, int seasonNumber, int episodeNumber)
    {
        this.title = title;
        this.episodeTitle = episodeTitle;
        this.seasonNumber = seasonNumber;
        this.episodeNumber = episodeNumber;
    }

    /**
     * Returns one entry when the title is blank and two otherwise. titleLineCount applies only to
     * the TITLE entry, and the DETAILS entry is always limited to 1 line.
     */
    public ArrayList<CellTextImpl> transform(int titleLineCount)
    {
        ArrayList<CellTextImpl> cellTextList = new ArrayList<CellTextImpl>();

        String episodeString = formatEpisode(episodeTitle, seasonNumber, episodeNumber);

        if (SCRATCHStringUtils.isBlank(title))
        {
            cellTextList.add(new CellTextImpl(episodeString, CellText.Style.TITLE, titleLineCount));
        }
        else
        {
            cellTextList.add(new CellTextImpl(title, CellText.Style.TITLE, titleLineCount));
            cellTextList.add(new CellTextImpl(episodeString, CellText.Style.DETAILS, 1));
        }

        return cellTextList;
    }

    public static String formatEpisode(String episodeTitle, int seasonNumber, int episodeNumber)
    {
        String episodeNumberStr = ProgramUtils.formatSeriesEpisodeNumberShort(seasonNumber, episodeNumber);
        // The number comes first and the episode title second. The parts are joined with a single
        // character with a space on each side, after Joiner.NOT_BLANK_FILTER is applied to them.
        return Joiner.on(" " + (char) 0x2022 + " ").filter(Joiner.NOT_BLANK_FILTER).join(episodeNumberStr, episodeTitle);
    }
}
