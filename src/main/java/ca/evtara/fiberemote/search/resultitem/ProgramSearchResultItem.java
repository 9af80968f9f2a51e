/*
 * Narrows schedule search items to programs by adding show type and season and episode numbers.
 */
package ca.evtara.fiberemote.search.resultitem;

import ca.evtara.fiberemote.asd.programdetail.ShowType;

public interface ProgramSearchResultItem extends ScheduleItemSearchResultItem
{

    String getEpisodeTitle();

    ShowType getShowType();

    int getSeasonNumber();

    int getEpisodeNumber();

}
