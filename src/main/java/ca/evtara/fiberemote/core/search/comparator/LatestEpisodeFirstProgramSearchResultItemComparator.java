/*
 * Orders program search results newest first: by season, then by episode within the same season,
 * then by start date when both match, each comparison taking o2 before o1 to reverse it.
 */
package ca.evtara.fiberemote.core.search.comparator;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.IntegerUtils;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;

public class LatestEpisodeFirstProgramSearchResultItemComparator implements Comparator<ProgramSearchResultItem>
{
    @Override
    public int compare(ProgramSearchResultItem o1, ProgramSearchResultItem o2)
    {
        // most recent season -> episode -> date
        int seasonCompare = IntegerUtils.compareInts(o2.getSeasonNumber(), o1.getSeasonNumber());
        // Computed for every pair but only kept when seasons are equal; a season difference
        // replaces it in the else branch.
        int episodeCompare = IntegerUtils.compareInts(o2.getEpisodeNumber(), o1.getEpisodeNumber());
        
        if (seasonCompare == 0)
        {
            if (episodeCompare == 0)
            {
                episodeCompare = DateUtils.nullSafeDateCompare(o2.getStartDate(), o1.getStartDate());
            }
        }
        else
        {
            episodeCompare = seasonCompare;
        }
        return episodeCompare;
    }
}
