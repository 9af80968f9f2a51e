/*
 * Creates the operation objects that searchers run, one factory method per kind of query.
 * Free-text queries for schedules, series, VOD assets and people take maxResults and offset for
 * paging, and the schedule and series queries also take an isFuture flag; id lookups take only the
 * id. SearchServiceImpl passes its factory to the searchers it builds.
 */
package ca.evtara.fiberemote.search;

import ca.evtara.fiberemote.search.operation.SearchAssetsByPersonIdOperation;
import ca.evtara.fiberemote.search.operation.SearchAssetsByStringOperation;
import ca.evtara.fiberemote.search.operation.SearchByProgramIdOperation;
import ca.evtara.fiberemote.search.operation.SearchBySeriesIdOperation;
import ca.evtara.fiberemote.search.operation.SearchPeopleByStringOperation;
import ca.evtara.fiberemote.search.operation.SearchProgramsByChannelIdOperation;
import ca.evtara.fiberemote.search.operation.SearchRecordingsOperation;
import ca.evtara.fiberemote.search.operation.SearchScheduleByStringOperation;
import ca.evtara.fiberemote.search.operation.SearchSchedulesByPersonIdOperation;
import ca.evtara.fiberemote.search.operation.SearchSeriesByStringOperation;

public interface SearchOperationFactory
{
    SearchScheduleByStringOperation createSearchScheduleByStringOperation(String searchString, int maxResults, int offset, boolean isFuture);
    SearchProgramsByChannelIdOperation createSearchProgramsByChannelIdOperation(String channelId);
    SearchSeriesByStringOperation createSearchSeriesOnChannelByStringOperation(String searchString, int maxResults, int offset, boolean isFuture);
    SearchBySeriesIdOperation createSearchBySeriesIdOperation(String seriesId);
    SearchByProgramIdOperation createSearchByProgramIdOperation(String programId);
    SearchSchedulesByPersonIdOperation createSearchSchedulesByPersonIdOperation(String personId);
    /**
     * Recording queries by channel id, by string and by PVR series id all return
     * SearchRecordingsOperation, so their callers receive one operation type.
     */
    SearchRecordingsOperation createSearchRecordingsByChannelIdOperation(String channelId);
    SearchRecordingsOperation createSearchRecordingsByStringOperation(String searchString);
    SearchRecordingsOperation createSearchRecordingsByPvrSeriesIdOperation(String pvrSeriesId);
    SearchAssetsByStringOperation createSearchVodAssetsByStringOperation(String searchString, int maxResults,
            int offset);
    SearchAssetsByPersonIdOperation createSearchAssetsByPersonIdOperation(String personId);
    SearchPeopleByStringOperation createSearchPeopleByStringOperation(String searchString, int maxResults, int offset);
}
