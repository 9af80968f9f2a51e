/*
 * Creates a scheduled recording on the companion service, either a single showing posted to
 * /scheduled or a whole series posted to /series. The NewScheduledRecording given to the
 * constructor drives every choice: isSeries selects the path, the body fields and how the reply is
 * mapped. For a series limited to first runs, start() first runs a program-detail fetch and stores
 * the title in seriesTitle. It then starts the HTTP request from that fetch's callback on
 * dispatchQueue, so getRequestBody can add the title. Every other case goes straight to the base
 * start.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.asd.ProgramDetailService;
import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperation;
import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperationResult;
import ca.evtara.fiberemote.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestBody;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.ScheduledRecordingJsonMapperV2;
import ca.evtara.fiberemote.core.json.map.internal.SeriesRecordingNodeMapperV2;
import ca.evtara.fiberemote.core.json.type.CompanionV2KeepUntil;
import ca.evtara.fiberemote.core.json.type.CompanionV2ShowTypeChoice;
import ca.evtara.fiberemote.core.json.type.CompanionV2StartTimeChoice;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.pvr.entity.PvrScheduledRecordingImpl;
import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.pvr.scheduled.FirstRunRerunChoice;
import ca.evtara.fiberemote.pvr.scheduled.NewScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingOperation;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingOperationResult;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Collections;

import org.apache.commons.lang.Validate;

public class CompanionWsV2ScheduleRecordingOperation extends BaseCompanionWsV2PvrOperation<ScheduleRecordingOperationResult> implements ScheduleRecordingOperation
{
    /**
     * Static and shared by all instances; it maps replies when a series is scheduled.
     */
    private static final SeriesRecordingNodeMapperV2 SERIES_RECORDING_JSON_MAPPER = new SeriesRecordingNodeMapperV2();

    /**
     * Built per instance from the same connection settings as the operation; it maps replies for a
     * single showing.
     */
    private final ScheduledRecordingJsonMapperV2 scheduledRecordingJsonMapper;
    private final ProgramDetailService programDetailService;
    private final NewScheduledRecording newScheduledRecording;
    /**
     * Null until a program-detail fetch finishes as executed. The fetch callback writes it on the
     * dispatch queue and getRequestBody reads it. It stays null when no title is needed.
     */
    public String seriesTitle;

    public CompanionWsV2ScheduleRecordingOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                                   HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, FilteredEpgChannelService channelService,
                                                   ProgramDetailService programDetailService, NewScheduledRecording newScheduledRecording, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, channelService, tokenResolver);
        this.scheduledRecordingJsonMapper = new ScheduledRecordingJsonMapperV2(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        Validate.notNull(programDetailService);
        this.programDetailService = programDetailService;
        Validate.notNull(newScheduledRecording);
        // A single showing needs all of these because getRequestBody writes each one without a
        // null check. A series skips the checks, and its matching fields are sent only when
        // present. The PVR channel id lookup is checked too, so a channel with no PVR id is
        // rejected here with IllegalArgumentException.
        if (!newScheduledRecording.isSeries()) {
            Validate.notNull(newScheduledRecording.getStartDate());
            Validate.notNull(newScheduledRecording.getChannelId());
            Validate.notNull(channelService.getPvrChannelIdForChannelId(newScheduledRecording.getChannelId()));
            Validate.notNull(newScheduledRecording.getChannelNumber());
            Validate.notNull(newScheduledRecording.getProgramId());
        }
        this.newScheduledRecording = newScheduledRecording;
    }

    @Override
    protected ScheduleRecordingOperationResult createEmptyOperationResult()
    {
        return new ScheduleRecordingOperationResult();
    }

    @Override
    protected String getRequestPath()
    {
        // A single showing posts to /scheduled/<authenticated part> and a series to
        // /series/<authenticated part>; no id segment is added in either case.
        return new UriBuilder()
                .setBasePath(!newScheduledRecording.isSeries() ? "/scheduled" : "/series")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .toString();
    }

    @Override
    public synchronized void start()
    {
        // getRequestBody reads seriesTitle, so when a title is needed the base start is deferred
        // until the fetch reports back.
        if (isProgramTitleRequired()) {
            fetchProgramTitle();
        }
        else {
            super.start();
        }
    }

    private boolean isProgramTitleRequired()
    {
        // True only for a series whose choice is FIRST_RUN_ONLY. A single showing, or any other
        // choice including null, skips the fetch.
        return newScheduledRecording.isSeries() && newScheduledRecording.getFirstRunRerunChoice() == FirstRunRerunChoice.FIRST_RUN_ONLY;
    }

    private void fetchProgramTitle()
    {
        // The fetch is keyed by the program id of the recording being scheduled.
        FetchProgramDetailOperation fetchProgramDetailOperation = programDetailService.createFetchProgramDetailOperation(newScheduledRecording.getProgramId());
        fetchProgramDetailOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<FetchProgramDetailOperationResult>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchProgramDetailOperationResult eventData)
            {
                // A fetch that did not execute leaves seriesTitle null, and the body then omits
                // the title.
                if (eventData.isExecuted()) {
                    ProgramDetail programDetail = eventData.getProgramDetail();
                    seriesTitle = programDetail.getTitle();
                }

                // Runs whether or not the fetch executed, so a failed lookup still schedules the
                // series, only without a title.
                superStart();
            }
        }, dispatchQueue);
        fetchProgramDetailOperation.start();
    }

    /**
     * Inside the anonymous callback, a plain super.start() would name the callback's own
     * superclass. This helper reaches the base operation's start without going back through the
     * overridden start and its title check.
     */
    private void superStart()
    {
        super.start();
    }

    @Override
    protected HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    @Override
    protected HttpRequestBody getRequestBody()
    {
        SCRATCHMutableJsonNode request = getJsonFactory().newMutableJsonNode();

        if (!newScheduledRecording.isSeries()) {
            // For a single showing the constructor has already ensured these four are non-null.
            // The channel id is swapped for its PVR channel id before sending.
            request.setDate("startTime", newScheduledRecording.getStartDate());
            request.setString("channelId", channelService.getPvrChannelIdForChannelId(newScheduledRecording.getChannelId()));
            request.setInt("channelNumber", newScheduledRecording.getChannelNumber());
            request.setString("programId", newScheduledRecording.getProgramId());
        }
        else {
            // A null or blank title is left out rather than sent empty.
            if (StringUtils.isNotBlank(seriesTitle)) {
                request.setString("title", seriesTitle);
            }

            // Each original* field describes the showing the series is built from and is sent only
            // when known, so a series request may carry none of them.
            if (newScheduledRecording.getStartDate() != null) {
                request.setDate("originalStartTime", newScheduledRecording.getStartDate());
            }

            if (newScheduledRecording.getChannelId() != null) {
                request.setString("originalChannelId", channelService.getPvrChannelIdForChannelId(newScheduledRecording.getChannelId()));
            }

            if (newScheduledRecording.getProgramId() != null) {
                request.setString("originalProgramId", newScheduledRecording.getProgramId());
            }

            if (newScheduledRecording.getChannelNumber() != null) {
                request.setInt("originalChannelNumber", newScheduledRecording.getChannelNumber());
            }

            if (newScheduledRecording.getExistingRecordingId() != null) {
                request.setString("existingRecordingId", newScheduledRecording.getExistingRecordingId());
            }
        }

        // Padding is held in minutes but sent in seconds, so 5 minutes becomes startPadding 300. A
        // null value leaves the field out.
        if (newScheduledRecording.getStartPaddingDurationInMinutes() != null) {
            request.setInt("startPadding", newScheduledRecording.getStartPaddingDurationInMinutes() * 60);
        }
        if (newScheduledRecording.getEndPaddingDurationInMinutes() != null) {
            request.setInt("endPadding", newScheduledRecording.getEndPaddingDurationInMinutes() * 60);
        }
        if (newScheduledRecording.getKeepUntil() != null) {
            // Enum choices are sent as the keys KeyTypeMapper finds among the matching CompanionV2
            // enum values.
            request.setString("keepUntil", KeyTypeMapper.toKey(newScheduledRecording.getKeepUntil(), CompanionV2KeepUntil.values()));
        }
        if (newScheduledRecording.getFirstRunRerunChoice() != null) {
            request.setString("showTypeChoice", KeyTypeMapper.toKey(newScheduledRecording.getFirstRunRerunChoice(), CompanionV2ShowTypeChoice.values()));
        }
        if (newScheduledRecording.getStartTimeChoice() != null) {
            request.setString("startTimeChoice", KeyTypeMapper.toKey(newScheduledRecording.getStartTimeChoice(), CompanionV2StartTimeChoice.values()));
        }
        if (newScheduledRecording.getKeepAtMost() != null) {
            // keepAtMost is sent as given, with no unit conversion.
            request.setInt("keepAtMost", newScheduledRecording.getKeepAtMost());
        }

        return new HttpRequestBody(request.toString(), "application/json");
    }

    @Override
    protected ScheduleRecordingOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        ScheduleRecordingOperationResult result;
        // The reply shape follows isSeries, the same flag that chose the path and the body.
        if (!newScheduledRecording.isSeries()) {
            PvrScheduledRecordingImpl recording = scheduledRecordingJsonMapper.mapObject(jsonRootNode);
            // The single recording is wrapped in a one-element list so it can go through the
            // inherited channel-id mapping, which takes a list.
            mapScheduledRecordingsChannelId(Collections.singletonList(recording));
            result = ScheduleRecordingOperationResult.createWithRecording(recording);
        }
        else {
            PvrSeriesRecordingDto seriesRecording = SERIES_RECORDING_JSON_MAPPER.mapObject(jsonRootNode);
            mapSeriesRecordingsChannelId(Collections.singletonList(seriesRecording));
            // The series recording is wrapped in the result built for series, so callers can tell
            // the two outcomes apart.
            result = ScheduleRecordingOperationResult.createWithSeriesRecording(seriesRecording);
        }
        return result;
    }

    @Override
    public void setCallback(ScheduleRecordingOperationCallback callback)
    {
        // Overridden only to narrow the parameter to the scheduling callback type.
        super.setCallback(callback);
    }
}
