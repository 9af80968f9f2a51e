/*
 * Orders program results by season number, then episode number, then start date, using a later key
 * only when every earlier key ties. Each key is compared with rhs as the first argument, which
 * reverses the order the helper gives for (lhs, rhs).
 */
package ca.evtara.fiberemote.search.comparator;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.IntegerUtils;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import java.util.Comparator;

public class LatestEpisodeFirstProgramSearchResultItemComparator implements Comparator<ProgramSearchResultItem>
{
    @Override
    public int compare(ProgramSearchResultItem lhs, ProgramSearchResultItem rhs)
    {
        int seasonResult = IntegerUtils.compareInts(rhs.getSeasonNumber(), lhs.getSeasonNumber());
        // Computed even when seasons differ, but only read once seasonResult is zero.
        int episodeResult = IntegerUtils.compareInts(rhs.getEpisodeNumber(), lhs.getEpisodeNumber());

        if (seasonResult != 0)
        {
            return seasonResult;
        }
        else
        {
            if (episodeResult != 0)
            {
                return episodeResult;
            }
            else
            {
                return DateUtils.nullSafeDateCompare(rhs.getStartDate(), lhs.getStartDate());
            }
        }
    }
}
