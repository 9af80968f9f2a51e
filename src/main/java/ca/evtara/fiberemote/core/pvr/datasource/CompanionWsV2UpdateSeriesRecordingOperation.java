/*
 * Updates a series recording by supplying the two hooks the shared update-recording base class
 * needs, the type path /series and the series id for the REST path, and by mapping the reply. The
 * UpdatedRecording itself is handed to the base constructor. The reply is read as one series
 * recording and its channel id is mapped. It is then returned as a
 * ScheduleRecordingOperationResult for a series, the same result type used when a series is
 * scheduled.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.json.map.internal.SeriesRecordingNodeMapperV2;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingOperationResult;
import ca.evtara.fiberemote.pvr.scheduled.UpdatedRecording;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.Collections;

import org.apache.commons.lang.Validate;

public class CompanionWsV2UpdateSeriesRecordingOperation extends BaseUpdateRecordingCompanionWsV2PvrOperation
{
    private static final SeriesRecordingNodeMapperV2 SERIES_RECORDING_JSON_MAPPER = new SeriesRecordingNodeMapperV2();
    /**
     * Given by the caller and returned as-is by getIdForRestPath.
     */
    private final String recordingSeriesId;

    public CompanionWsV2UpdateSeriesRecordingOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                                       HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, FilteredEpgChannelService channelService,
                                                       UpdatedRecording updatedRecording, String recordingSeriesId, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, channelService, updatedRecording, tokenResolver);
        // This check runs after the base constructor has already received updatedRecording.
        Validate.notNull(updatedRecording);
        this.recordingSeriesId = recordingSeriesId;
        // The field must be assigned before this line, because getIdForRestPath only returns it. A
        // null series id makes the constructor throw IllegalArgumentException.
        Validate.notNull(getIdForRestPath());
    }

    @Override
    protected String getRecordingTypePath()
    {
        return "/series";
    }

    @Override
    protected String getIdForRestPath()
    {
        return recordingSeriesId;
    }

    @Override
    protected ScheduleRecordingOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // Uses the same series mapping as scheduling, and the result is wrapped in a one-element
        // list for the inherited channel-id mapping.
        PvrSeriesRecordingDto seriesRecording = SERIES_RECORDING_JSON_MAPPER.mapObject(jsonRootNode);
        mapSeriesRecordingsChannelId(Collections.singletonList(seriesRecording));
        return ScheduleRecordingOperationResult.createWithSeriesRecording(seriesRecording);
    }
}
