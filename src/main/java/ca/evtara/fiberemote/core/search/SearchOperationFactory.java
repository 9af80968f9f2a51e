/*
 * Creates one search operation object per kind of lookup: by program, series, person or channel
 * id, and by free text. The text searches take a window start and a maximum result count. The
 * schedule and series text searches also take whether TV channels are accessible. All three
 * recording lookups, by channel, PVR series id or text, return the same SearchRecordingsOperation
 * type.
 */
package ca.evtara.fiberemote.core.search;

import ca.evtara.fiberemote.core.search.operation.SearchAssetsByPersonIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByStringOperation;
import ca.evtara.fiberemote.core.search.operation.SearchByProgramIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchBySeriesIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchPeopleByStringOperation;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsByChannelIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchRecordingsOperation;
import ca.evtara.fiberemote.core.search.operation.SearchScheduleByStringOperation;
import ca.evtara.fiberemote.core.search.operation.SearchSchedulesByPersonIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchSeriesByStringOperation;

import java.io.Serializable;

/**
 * Extends Serializable, so objects holding a factory can be serialized along with it.
 */
public interface SearchOperationFactory extends Serializable {

    SearchByProgramIdOperation createSearchByProgramIdOperation(String programId);
    SearchBySeriesIdOperation createSearchBySeriesIdOperation(String seriesId);
    SearchSeriesByStringOperation createSearchSeriesOnChannelByStringOperation(String searchString, int firstWindow, int maxResults, boolean hasAccessToTvChannels);
    SearchScheduleByStringOperation createSearchScheduleByStringOperation(String searchString, int firstWindow, int maxResults, boolean hasAccessToTvChannels);
    /**
     * The VOD asset text search takes no channel-access flag, unlike the schedule and series text
     * searches.
     */
    SearchAssetsByStringOperation createSearchVodAssetsByStringOperation(String searchString, int firstWindow, int maxResults);
    SearchSchedulesByPersonIdOperation createSearchSchedulesByPersonIdOperation(String personId);
    SearchAssetsByPersonIdOperation createSearchAssetsByPersonIdOperation(String personId);
    SearchProgramsByChannelIdOperation createSearchProgramsByChannelIdOperation(String channelId);
    SearchRecordingsOperation createSearchRecordingsByChannelIdOperation(String channelId);
    SearchRecordingsOperation createSearchRecordingsByPvrSeriesIdOperation(String pvrSeriesId);
    SearchRecordingsOperation createSearchRecordingsByStringOperation(String searchString);
    SearchPeopleByStringOperation createSearchPeopleByStringOperation(String searchString, int startWindow, int maxResults);
}
