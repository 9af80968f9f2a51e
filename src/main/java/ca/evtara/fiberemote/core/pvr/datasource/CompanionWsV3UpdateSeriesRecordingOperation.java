/*
 * Sends an update for a series recording and turns the server's JSON reply into a series-recording
 * result. The inherited base operation runs the request and calls these overrides: the path is
 * built under /tvAccounts with the authenticated URL part, the segment "series" and the series id.
 * The reply is mapped to a PvrSeriesRecordingDto, its channel id is resolved through the base
 * helper, and it is wrapped in a ScheduleRecordingOperationResult. The constructor rejects a null
 * updated recording or series id. All instances share one JSON mapper, created on first use.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.internal.SeriesRecordingNodeMapperV2;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingOperationResult;
import ca.evtara.fiberemote.core.pvr.scheduled.UpdatedRecording;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.Collections;
import java.util.concurrent.Callable;

public class CompanionWsV3UpdateSeriesRecordingOperation extends BaseUpdateRecordingCompanionWsV3PvrOperation
{
    /**
     * One mapper is shared by every instance of this operation. The Callable defers building it
     * until the first get(), which happens when the first response is converted.
     */
    private static final LazyInitReference<SeriesRecordingNodeMapperV2> SERIES_RECORDING_JSON_MAPPER = new LazyInitReference<SeriesRecordingNodeMapperV2>(new Callable<SeriesRecordingNodeMapperV2>()
    {
        @Override
        public SeriesRecordingNodeMapperV2 call() throws Exception
        {
            return new SeriesRecordingNodeMapperV2();
        }
    });
    /**
     * Series identifier used as the last path segment. It is checked for non-null at construction
     * because getIdForRestPath returns it.
     */
    private final String recordingSeriesId;

    public CompanionWsV3UpdateSeriesRecordingOperation(String baseUrlTvAccounts, SCRATCHNetworkQueue networkQueue,
                                                       SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue,
                                                       SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider,
                                                       FilteredEpgChannelService channelService, UpdatedRecording updatedRecording, String recordingSeriesId,
                                                       TokenResolver tokenResolver)
    {
        super(baseUrlTvAccounts, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, channelService, updatedRecording, tokenResolver);
        // Java requires the super call to come first, so the updated recording can only be
        // validated after the base constructor has already received it.
        Validate.notNull(updatedRecording);
        // The field must be assigned before the next check, because getIdForRestPath reads this
        // field. Checking first would always see null and fail.
        this.recordingSeriesId = recordingSeriesId;
        Validate.notNull(getIdForRestPath());
    }

    @Override
    protected String getRequestPath()
    {
        // Segments are appended in order: the base /tvAccounts, the authenticated account part,
        // the literal "series", then the series id. getRecordingTypePath returns the same "series"
        // literal, so the two must be changed together.
        return new UriBuilder()
                .setBasePath("/tvAccounts")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(this.authenticationProvider))
                .addPathSegment("series")
                .addPathSegment(getIdForRestPath())
                .toString();
    }

    @Override
    protected String getRecordingTypePath()
    {
        return "series";
    }

    @Override
    protected String getIdForRestPath()
    {
        return recordingSeriesId;
    }

    @Override
    protected ScheduleRecordingOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // Uses the mapper shared by all instances.
        PvrSeriesRecordingDto seriesRecording = SERIES_RECORDING_JSON_MAPPER.get().mapObject(jsonRootNode);
        // The channel-id helper works on lists, so the single DTO is wrapped in a one-element
        // list. The same DTO object is then put into the result.
        mapSeriesRecordingsChannelId(Collections.singletonList(seriesRecording));
        return ScheduleRecordingOperationResult.createWithSeriesRecording(seriesRecording);
    }
}
