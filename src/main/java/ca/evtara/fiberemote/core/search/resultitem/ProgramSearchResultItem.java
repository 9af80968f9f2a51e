/*
 * Schedule-item search result that also reports season, episode, description and ShowType.
 */
package ca.evtara.fiberemote.core.search.resultitem;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;

public interface ProgramSearchResultItem extends ScheduleItemSearchResultItem {

    int getSeasonNumber();

    int getEpisodeNumber();

    String getDescription();

    ShowType getShowType();

}
