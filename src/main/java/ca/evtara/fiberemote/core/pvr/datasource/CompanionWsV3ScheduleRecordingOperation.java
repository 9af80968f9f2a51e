/*
 * Creates a single or a series recording by POSTing to the account's "scheduled" or "series" path,
 * chosen by isSeries. Most requests start at once, but a series limited to first runs first
 * fetches the program's detail: start() subscribes, and ProgramDetailCallback stores the title in
 * seriesTitle and only then calls superStart(), so getRequestBody runs after the title is known.
 * The body sends required program fields for a single recording and optional "original" fields for
 * a series, plus the shared padding, choice and retention fields. The response is mapped to a
 * scheduled recording or to a series recording by the same isSeries test, with its channel id
 * mapped in both cases.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.ScheduledRecordingJsonMapperV2;
import ca.evtara.fiberemote.core.json.map.internal.SeriesRecordingNodeMapperV2;
import ca.evtara.fiberemote.core.json.type.CompanionV3KeepUntil;
import ca.evtara.fiberemote.core.json.type.CompanionV3ShowTypeChoice;
import ca.evtara.fiberemote.core.json.type.CompanionV3StartTimeChoice;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.entity.PvrScheduledRecordingImpl;
import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;
import ca.evtara.fiberemote.core.pvr.scheduled.FirstRunRerunChoice;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepAtMost;
import ca.evtara.fiberemote.core.pvr.scheduled.NewScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingOperationResult;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class CompanionWsV3ScheduleRecordingOperation extends BaseCompanionWsV3PvrOperation<ScheduleRecordingOperationResult> implements ScheduleRecordingOperation
{
    /**
     * Static holder for the mapper used only on series responses; the Callable builds the instance
     * that get() returns.
     */
    private static final LazyInitReference<SeriesRecordingNodeMapperV2> SERIES_RECORDING_JSON_MAPPER = new LazyInitReference<>(new Callable<SeriesRecordingNodeMapperV2>()
    {
        @Override
        public SeriesRecordingNodeMapperV2 call() throws Exception
        {
            return new SeriesRecordingNodeMapperV2();
        }
    });

    /**
     * Per-instance mapper used only when the recording is not a series.
     */
    private final ScheduledRecordingJsonMapperV2 scheduledRecordingJsonMapper = new ScheduledRecordingJsonMapperV2();
    private final ProgramDetailService programDetailService;
    protected final NewScheduledRecording newScheduledRecording;
    /**
     * Written by ProgramDetailCallback and read in getRequestBody; it stays null when no detail
     * fetch happens or the fetched detail is null.
     */
    public String seriesTitle;

    public CompanionWsV3ScheduleRecordingOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory,
            HttpHeaderProvider authenticationProvider, FilteredEpgChannelService channelService, ProgramDetailService programDetailService, NewScheduledRecording newScheduledRecording, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, channelService, tokenResolver);

        Validate.notNull(programDetailService);
        this.programDetailService = programDetailService;

        Validate.notNull(newScheduledRecording);
        // A single recording must have a start date, a channel id that resolves to a PVR channel
        // id, a channel number and a program id, because getRequestBody writes them with no null
        // checks; for a series every one of these is optional.
        if (!newScheduledRecording.isSeries())
        {
            Validate.notNull(newScheduledRecording.getStartDate());
            Validate.notNull(newScheduledRecording.getChannelId());
            // The same lookup runs again in getRequestBody, so the channel must still resolve when
            // the request is built.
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
        return new UriBuilder().setBasePath("/tvAccounts")
                               .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                               .addPathSegment(newScheduledRecording.isSeries() ? "series" : "scheduled")
                               .toString();
    }

    @Override
    public synchronized void start()
    {
        // The two branches are exclusive: when a title is needed, the base start is delayed until
        // the detail callback gets a settled event.
        if (isProgramTitleRequired())
        {
            fetchProgramTitle();
        }
        else
        {
            super.start();
        }
    }

    private boolean isProgramTitleRequired()
    {
        // Only a series that records first runs only asks for a title; a series with any other
        // choice, or with none, starts at once.
        return newScheduledRecording.isSeries() && newScheduledRecording.getFirstRunRerunChoice() == FirstRunRerunChoice.FIRST_RUN_ONLY;
    }

    private void fetchProgramTitle()
    {
        // The program id is not checked for series recordings in the constructor, so whatever
        // value it holds is passed here as is.
        programDetailService.programDetail(newScheduledRecording.getProgramId()).subscribe(new ProgramDetailCallback());
    }

    /**
     * Lets the inner callback run the base start directly; calling start() from there would enter
     * this override again and fetch the detail a second time.
     */
    private void superStart()
    {
        super.start();
    }

    @Override
    protected SCRATCHHttpMethod getMethod()
    {
        return SCRATCHHttpMethod.POST;
    }

    @Override
    protected SCRATCHHttpRequestBody getRequestBody()
    {
        final SCRATCHMutableJsonNode request = getJsonFactory().newMutableJsonNode();

        if (!newScheduledRecording.isSeries())
        {
            // These four calls rely on the constructor checks for non-series recordings.
            request.setDate("startTime", newScheduledRecording.getStartDate());
            request.setString("channelId", channelService.getPvrChannelIdForChannelId(newScheduledRecording.getChannelId()));
            request.setInt("channelNumber", newScheduledRecording.getChannelNumber());
            request.setString("programId", newScheduledRecording.getProgramId());
        }
        else
        {
            // A null, empty or blank title leaves the "title" field out.
            if (StringUtils.isNotBlank(seriesTitle))
            {
                request.setString("title", seriesTitle);
            }

            // Each original* field is sent only when its value is present, so a series request can
            // carry none of them.
            if (newScheduledRecording.getStartDate() != null)
            {
                request.setDate("originalStartTime", newScheduledRecording.getStartDate());
            }
            if (newScheduledRecording.getChannelId() != null)
            {
                // The field is sent whenever a channel id exists, even when it maps to no PVR
                // channel id.
                request.setString("originalChannelId", channelService.getPvrChannelIdForChannelId(newScheduledRecording.getChannelId()));
            }
            if (newScheduledRecording.getProgramId() != null)
            {
                request.setString("originalProgramId", newScheduledRecording.getProgramId());
            }

            if (newScheduledRecording.getChannelNumber() != null)
            {
                request.setInt("originalChannelNumber", newScheduledRecording.getChannelNumber());
            }

            if (newScheduledRecording.getExistingRecordingId() != null)
            {
                request.setString("existingRecordingId", newScheduledRecording.getExistingRecordingId());
            }
        }
        if (newScheduledRecording.getStartPaddingDurationInMinutes() != null)
        {
            // Padding is given in minutes and sent in seconds: a 5-minute start padding becomes
            // 300.
            request.setInt("startPadding", (int) TimeUnit.MINUTES.toSeconds(newScheduledRecording.getStartPaddingDurationInMinutes()));
        }
        if (newScheduledRecording.getEndPaddingDurationInMinutes() != null)
        {
            request.setInt("endPadding", (int) TimeUnit.MINUTES.toSeconds(newScheduledRecording.getEndPaddingDurationInMinutes()));
        }

        if (newScheduledRecording.getFirstRunRerunChoice() != null)
        {
            // The choice is turned into its wire key by matching it against the
            // CompanionV3ShowTypeChoice values; the start time choice below works the same way.
            request.setString("showTypeChoice", KeyTypeMapper.toKey(newScheduledRecording.getFirstRunRerunChoice(), CompanionV3ShowTypeChoice.values()));
        }
        if (newScheduledRecording.getStartTimeChoice() != null)
        {
            request.setString("startTimeChoice", KeyTypeMapper.toKey(newScheduledRecording.getStartTimeChoice(), CompanionV3StartTimeChoice.values()));
        }

        final KeepAtMost keepAtMost = newScheduledRecording.getKeepAtMost();
        // KeepAtMost wins over getKeepUntil: when it is set, both keepAtMost and keepUntil come
        // from it and the separate keep-until value is ignored.
        if (keepAtMost != null)
        {
            request.setInt("keepAtMost", keepAtMost.getNumericalValue());
            request.setString("keepUntil", keepAtMost.getNominalValue());
        }
        else if (newScheduledRecording.getKeepUntil() != null)
        {
            // Used only when no KeepAtMost is given; the value is mapped through the
            // CompanionV3KeepUntil values.
            request.setString("keepUntil", KeyTypeMapper.toKey(newScheduledRecording.getKeepUntil(), CompanionV3KeepUntil.values()));
        }

        return new SCRATCHHttpRequestBody.Builder().setRequestBody(request.toString())
                                                    .setRequestContentType("application/json")
                                                    .build();
    }

    @Override
    protected ScheduleRecordingOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        final ScheduleRecordingOperationResult result;

        if (!newScheduledRecording.isSeries())
        {
            // A single recording response is one object; it is wrapped in a one-element list so
            // the list-based channel id mapping can be reused.
            PvrScheduledRecordingImpl recording = scheduledRecordingJsonMapper.mapObject(jsonRootNode);
            mapScheduledRecordingsChannelId(Collections.singletonList(recording));
            result = ScheduleRecordingOperationResult.createWithRecording(recording);
        }
        else
        {
            // Series responses are also one object here, unlike the list that the conflict
            // operation reads.
            PvrSeriesRecordingDto seriesRecording = SERIES_RECORDING_JSON_MAPPER.get().mapObject(jsonRootNode);
            mapSeriesRecordingsChannelId(Collections.singletonList(seriesRecording));
            result = ScheduleRecordingOperationResult.createWithSeriesRecording(seriesRecording);
        }
        return result;
    }

    /**
     * Narrows the accepted callback to the schedule-specific callback type and hands it to the
     * base class.
     */
    @Override
    public void setCallback(ScheduleRecordingOperationCallback callback)
    {
        super.setCallback(callback);
    }

    /**
     * Receives the program detail state for the title lookup and starts the request once the state
     * is no longer pending.
     */
    private class ProgramDetailCallback implements SCRATCHObservable.Callback<SCRATCHObservableStateData<ProgramDetail>>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<ProgramDetail> eventData)
        {
            if (CompanionWsV3ScheduleRecordingOperation.this != null)
            {
            	// A pending event is ignored; the request is sent on the first settled event. With no
            	// title set, no "title" field is sent.
            	if (!eventData.isPending()) {
                	// A null detail still starts the request, only without a title.
                	ProgramDetail programDetail = eventData.getData();
                	if (programDetail != null) {
                    	CompanionWsV3ScheduleRecordingOperation.this.seriesTitle = programDetail.getTitle();
                	}
                	CompanionWsV3ScheduleRecordingOperation.this.superStart();
            	}
            }
        }
    }
}
