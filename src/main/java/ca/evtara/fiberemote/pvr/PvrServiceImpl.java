/*
 * Keeps two snapshots of the PVR recordings (scheduled, recorded and series): the raw one that
 * refresh tasks start from, and a parental-control-decorated one that the public cached lookups
 * and the change events read. Each public action starts a remote operation and, on success,
 * usually starts a new RefreshRecordingsTask whose callback passes the fetched data to updateData.
 * updateData swaps both snapshots, diffs the old and new decorated ones, and posts change events
 * on the dispatch queue. Two scheduled tasks keep the cache current: one refetches everything once
 * the preference interval has passed since the last full fetch, the other recomputes recording
 * states from the clock.
 */
package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.asd.ProgramDetailResultListener;
import ca.evtara.fiberemote.asd.ProgramDetailService;
import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperation;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.entity.Error;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NormalQueueTask;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.pvr.datasource.PvrScheduledRecordingListService;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.pvr.conflicts.PvrScheduledConflict;
import ca.evtara.fiberemote.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.pvr.conflicts.ResolveScheduledConflictOperation;
import ca.evtara.fiberemote.pvr.conflicts.ResolveScheduledConflictOperationCallback;
import ca.evtara.fiberemote.pvr.conflicts.ResolveScheduledConflictOperationResult;
import ca.evtara.fiberemote.pvr.conflicts.ResolveSeriesConflictOperation;
import ca.evtara.fiberemote.pvr.conflicts.ResolveSeriesConflictOperationCallback;
import ca.evtara.fiberemote.pvr.conflicts.ResolveSeriesConflictOperationResult;
import ca.evtara.fiberemote.pvr.conflicts.ScheduledConflictListener;
import ca.evtara.fiberemote.pvr.parentalcontrol.RecordingsParentalControlDecorator;
import ca.evtara.fiberemote.pvr.recorded.DeleteRecordedRecordingOperation;
import ca.evtara.fiberemote.pvr.recorded.DeleteRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.recorded.DeleteRecordedRecordingOperationResult;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.recorded.UpdateRecordedRecordingOperation;
import ca.evtara.fiberemote.pvr.recorded.UpdateRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.recorded.UpdateRecordedRecordingOperationResult;
import ca.evtara.fiberemote.pvr.recorded.UpdatedRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.CancelScheduledRecordingOperation;
import ca.evtara.fiberemote.pvr.scheduled.CancelScheduledRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.scheduled.CancelScheduledRecordingOperationResult;
import ca.evtara.fiberemote.pvr.scheduled.NewScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.NullScheduleRecordingListener;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.pvr.scheduled.RecordingError;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingListener;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingOperation;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingOperationResult;
import ca.evtara.fiberemote.pvr.scheduled.UpdateRecordingOperation;
import ca.evtara.fiberemote.pvr.scheduled.UpdatedRecording;
import ca.evtara.fiberemote.utils.PendingList;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.Validate;

/**
 * Only updateData reassigns recordings and decoratedRecordings, so code that needs one consistent
 * view reads the field once into a local before using it.
 */
public class PvrServiceImpl implements PvrScheduledRecordingListService, PvrService
{
    /**
     * Wall-clock millis of the last fetch that included the series list, compared against the
     * refresh interval by RefreshRecordingsScheduledTask; it starts at 0, so the first periodic
     * run sees a very large elapsed time.
     */
    private long fetchEveryRecordingsLastTimeMillis;

    /**
     * The three list events carry whole decorated lists read at dispatch time, not the deltas that
     * caused them.
     */
    private final ScratchEventImpl<PendingList<PvrScheduledRecording>> onScheduledRecordingsUpdated = new ScratchEventImpl<PendingList<PvrScheduledRecording>>(true);
    private final ScratchEventImpl<PendingList<PvrRecordedRecording>> onRecordedRecordingsUpdated = new ScratchEventImpl<PendingList<PvrRecordedRecording>>(true);
    private final ScratchEventImpl<PendingList<PvrSeriesRecording>> onSeriesRecordingsUpdated = new ScratchEventImpl<PendingList<PvrSeriesRecording>>(true);
    /**
     * Carries only the delta lists from one diff, wrapped in RecordingListsImpl.
     */
    private final ScratchEventImpl<RecordingLists> onStateUpdatedEvent = new ScratchEventImpl<RecordingLists>(false);
    /**
     * clearData sets this after its own updateData call, so the update after that one fires the
     * recorded and scheduled events even when their deltas are empty; updateData resets it to
     * false after one use.
     */
    private boolean forceNotifyEmptyListsOnNextUpdateData = false;

    private final ProgramDetailService programDetailService;
    public final PvrOperationFactory pvrOperationFactory;
    private final DispatchQueue dispatchQueue;
    private final DateProvider dateProvider;
    private final FibeTimer.Factory fibeTimerFactory;
    private final NetworkStateService networkStateService;
    private final AuthenticationService authenticationService;
    /**
     * Raw snapshot from the last refresh, state update or local delete; new refresh tasks and
     * RecordingStateUpdater start from this one, not from the decorated copy.
     */
    private Recordings recordings;
    /**
     * Result of running recordings through the parental-control decorator; lookups, the diff in
     * updateData and the event payloads all use this one.
     */
    private Recordings decoratedRecordings;
    private RecordingsParentalControlDecorator recordingsParentalControlDecorator;
    /**
     * Long-lived instances handed to the scheduler through the getters; refreshes started by user
     * actions use fresh RefreshRecordingsTask objects instead.
     */
    private final RefreshRecordingsScheduledTask refreshRecordingsScheduledTask;
    private final RefreshRecordingStateTask refreshRecordingStateTask;

    public PvrServiceImpl(final PvrOperationFactory pvrOperationFactory,
                          final OperationQueue operationQueue,
                          final DispatchQueue dispatchQueue,
                          final ProgramDetailService programDetailService,
                          DateProvider dateProvider,
                          FibeTimer.Factory fibeTimerFactory,
                          NetworkStateService networkStateService,
                          AuthenticationService authenticationService,
                          ParentalControlService parentalControlService)
    {
        // Only these three arguments are checked here; the other dependencies are stored as given.
        Validate.notNull(pvrOperationFactory);
        Validate.notNull(operationQueue);
        Validate.notNull(parentalControlService);

        this.programDetailService = programDetailService;
        this.pvrOperationFactory = pvrOperationFactory;
        this.dispatchQueue = dispatchQueue;
        this.dateProvider = dateProvider;
        this.fibeTimerFactory = fibeTimerFactory;
        this.networkStateService = networkStateService;
        this.authenticationService = authenticationService;
        // Both snapshots start as new Recordings objects, the same value clearData installs, and
        // are replaced on the first updateData.
        this.recordings = new Recordings(dateProvider);
        this.decoratedRecordings = new Recordings(dateProvider);
        this.recordingsParentalControlDecorator = new RecordingsParentalControlDecorator(parentalControlService);

        this.refreshRecordingsScheduledTask = new RefreshRecordingsScheduledTask();
        this.refreshRecordingStateTask = new RefreshRecordingStateTask();
    }

    @Override
    public ScratchEvent<PendingList<PvrScheduledRecording>> onScheduledRecordingListUpdated()
    {
        return this.onScheduledRecordingsUpdated;
    }

    @Override
    public ScratchEvent<PendingList<PvrRecordedRecording>> onRecordedProgramsListUpdated()
    {
        return this.onRecordedRecordingsUpdated;
    }

    @Override
    public ScratchEvent<RecordingLists> onRecordingStateChanged()
    {
        return onStateUpdatedEvent;
    }

    /**
     * These lookups read decoratedRecordings, so callers get the parental-control view of each
     * item rather than the raw one.
     */
    @Override
    public PvrScheduledRecording getCachedScheduledRecording(String channelId, String programId, Date startDate)
    {
        return this.decoratedRecordings.getPvrScheduledRecording(channelId, programId, startDate, true);
    }

    @Override
    public PvrSeriesRecording getCachedSeriesRecording(String channelID, String pvrSeriesId)
    {
        return this.decoratedRecordings.getCachedSeriesRecording(channelID, pvrSeriesId);
    }

    @Override
    public PvrRecordedRecording getCachedRecordedRecording(String recordingId)
    {
        return this.decoratedRecordings.getCachedRecordedRecording(recordingId);
    }

    @Override
    public PvrRecordedRecording getCachedRecordedRecording(String channelId, String programId, Date startDate)
    {
        return this.decoratedRecordings.getCachedRecordedRecording(channelId, programId, startDate);
    }

    @Override
    public void scheduleRecording(NewScheduledRecording newScheduledRecording, final ScheduleRecordingListener listener)
    {
        // Looks up getExistingRecordingId in the decorated cache; null goes to the factory when
        // there is no id or no match.
        final BaseSinglePvrItem existingRecordingToUpdate = findExistingRecordingFromId(newScheduledRecording.getExistingRecordingId());
        ScheduleRecordingOperation operation = pvrOperationFactory.createScheduleRecordingOperation(existingRecordingToUpdate, newScheduledRecording);

        operation.setCallback(new ScheduleRecordingOperationCallback()
        {
            @Override
            public void didFinish(ScheduleRecordingOperationResult operationResult)
            {
                // Uses the SCHEDULING_A_RECORDING context for mapping a failure, where the update
                // paths below pass DEFAULT.
                updateLocalRecordingsThenNotifyScheduleRecordingListenerAndRecordingListenerList(listener, operationResult, RecordingError.ContextFor404Error.SCHEDULING_A_RECORDING);
            }
        });
        operation.start();
    }

    private BaseSinglePvrItem findExistingRecordingFromId(String existingRecordingId)
    {
        // Reading the field once keeps both searches on the same snapshot even if updateData swaps
        // it meanwhile.
        final Recordings recordingsCopy = this.decoratedRecordings;
        BaseSinglePvrItem existingRecordingToUpdate = null;
        if (existingRecordingId != null)
        {
            // The scheduled list is searched first and the recorded list only when that finds
            // nothing.
            existingRecordingToUpdate = recordingsCopy.getScheduledRecordings().findByRecordingId(existingRecordingId);
            if (existingRecordingToUpdate == null)
            {
                existingRecordingToUpdate = recordingsCopy.getRecordedRecordings().findByRecordingId(existingRecordingId);
            }
        }
        return existingRecordingToUpdate;
    }

    @Override
    public void cancelScheduledRecording(String recordingOrSeriesId, final String channelID, boolean isSeries, ScheduleRecordingListener nullableListner)
    {
        // Every callback below calls listener without a null check, relying on this wrapping.
        final ScheduleRecordingListener listener = NullScheduleRecordingListener.nullSafeListener(nullableListner);

        // A single recording must be present in the decorated scheduled list and its id is taken
        // from the cached item; for a series the given id goes to the cancel operation without any
        // lookup.
        final PvrScheduledRecording scheduledRecording = !isSeries ? decoratedRecordings.getScheduledRecordings().findByRecordingId(recordingOrSeriesId) : null;
        String recordingId = null;
        if (scheduledRecording != null)
        {
            recordingId = scheduledRecording.getRecordingId();
        }
        else if (isSeries)
        {
            recordingId = recordingOrSeriesId;
        }

        // Example: isSeries false with an id missing from the scheduled cache leaves recordingId
        // null, so the listener gets a not-found error at once and no request is sent.
        if (recordingId == null)
        {
            listener.onRecordingScheduleError(RecordingError.mapRecordingError(new Error(404, "Not found", "PVR_RECORDING_NOT_FOUND"), RecordingError.ContextFor404Error.DEFAULT));
        }
        else
        {
            CancelScheduledRecordingOperation operation = pvrOperationFactory.createCancelRecordingOperation(recordingId, isSeries);
            operation.setCallback(new CancelScheduledRecordingOperationCallback()
            {
                @Override
                public void didFinish(CancelScheduledRecordingOperationResult operationResult)
                {
                    // On success the whole cache, series included, is refetched and the listener
                    // hears success only once that refresh finishes; on error only the first error
                    // is mapped and reported.
                    if (!operationResult.hasErrors())
                    {
                        final RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                        internalRefreshRecordingsScheduledTask.executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority.NORMAL, new RefreshRecordingsScheduledTaskCallbackForScheduleRecordingListener(listener));
                    }
                    else
                    {
                        listener.onRecordingScheduleError(RecordingError.mapRecordingError(operationResult.getErrors().get(0), RecordingError.ContextFor404Error.DEFAULT));
                    }
                }
            });
            operation.start();
        }
    }

    @Override
    public void updateScheduledRecording(UpdatedRecording updatedRecording, String channelID, ScheduleRecordingListener nullableListner)
    {
        final ScheduleRecordingListener listener = NullScheduleRecordingListener.nullSafeListener(nullableListner);

        // Series updates find their target by channel and series id, standalone ones by recording
        // id; both go through the same result handler.
        if (updatedRecording.isSeries())
        {
            updateSeriesRecording(updatedRecording, channelID, listener);
        }
        else
        {
            updateStandaloneScheduledRecording(updatedRecording, listener);
        }
    }

    private void updateSeriesRecording(UpdatedRecording updatedRecording, String channelID, final ScheduleRecordingListener listener)
    {
        Validate.notNull(listener);
        final String pvrSeriesId = updatedRecording.getPvrSeriesId();
        final PvrSeriesRecording cachedSeriesRecording = getCachedSeriesRecording(channelID, pvrSeriesId);

        if (cachedSeriesRecording != null)
        {
            // The operation gets the cached series' own recording series id, not the pvrSeriesId
            // from the request, which is why the cache lookup must succeed first.
            UpdateRecordingOperation operation = pvrOperationFactory.createUpdateSeriesRecordingOperation(updatedRecording,
                                                                                                          cachedSeriesRecording.getRecordingSeriesId());

            operation.setCallback(new ScheduleRecordingOperationCallback()
            {
                @Override
                public void didFinish(ScheduleRecordingOperationResult operationResult)
                {
                    updateLocalRecordingsThenNotifyScheduleRecordingListenerAndRecordingListenerList(listener, operationResult, RecordingError.ContextFor404Error.DEFAULT);
                }
            });

            operation.start();
        }
        else
        {
            // With no cached series no request is sent and the listener gets a local UNKNOWN error
            // that names the request.
            listener.onRecordingScheduleError(new RecordingError(RecordingError.RecordingErrorType.UNKNOWN, new Error(-1001, "Cached recordings not found for:" + updatedRecording, "")));
        }
    }

    private void updateStandaloneScheduledRecording(UpdatedRecording updatedRecording, final ScheduleRecordingListener listener)
    {
        Validate.notNull(listener);
        final String recordingId = updatedRecording.getRecordingId();
        // The lookup only gates the request; the operation itself is built from updatedRecording
        // alone.
        final PvrScheduledRecording scheduledRecording = decoratedRecordings.getScheduledRecordings().findByRecordingId(recordingId);
        if (scheduledRecording != null)
        {
            UpdateRecordingOperation operation = pvrOperationFactory.createUpdateStandaloneScheduledRecordingOperation(updatedRecording);
            operation.setCallback(new ScheduleRecordingOperationCallback()
            {
                @Override
                public void didFinish(ScheduleRecordingOperationResult operationResult)
                {
                    updateLocalRecordingsThenNotifyScheduleRecordingListenerAndRecordingListenerList(listener, operationResult, RecordingError.ContextFor404Error.DEFAULT);
                }
            });

            operation.start();
        }
        else
        {
            // An id missing from the decorated scheduled list fails locally with UNKNOWN and sends
            // no request.
            listener.onRecordingScheduleError(new RecordingError(RecordingError.RecordingErrorType.UNKNOWN, new Error(-1001, "Local error, no recording Id in:" + updatedRecording, "")));
        }
    }

    @Override
    public void stopInProgressRecording(String recordingId, ScheduleRecordingListener listener)
    {
        // Stopping is sent as an update of the recorded recording, so it shares the retry path
        // below.
        updateRecordedRecording(UpdatedRecordedRecording.stopRecording(recordingId), listener);
    }

    @Override
    public void updateRecordedRecording(final UpdatedRecordedRecording updatedRecordedRecording, ScheduleRecordingListener nullableListner)
    {
        final ScheduleRecordingListener listener = NullScheduleRecordingListener.nullSafeListener(nullableListner);

        UpdateRecordedRecordingOperation operation = pvrOperationFactory.createUpdateStandaloneRecordedRecordingOperation(updatedRecordedRecording);
        operation.setCallback(new UpdateRecordedRecordingOperationCallback()
        {
            @Override
            public void didFinish(UpdateRecordedRecordingOperationResult operationResult)
            {
                // Success refreshes with the skip-series fetch, while cancel, delete and conflict
                // resolution refetch all recording types.
                if (!operationResult.hasErrors() && !operationResult.isCancelled())
                {
                    final RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                    internalRefreshRecordingsScheduledTask.executeFetchAllRecordingOperationSkipSeries(SCRATCHQueueTask.Priority.NORMAL, new RefreshRecordingsScheduledTaskCallbackForScheduleRecordingListener(listener));
                }
                else
                {
                    // On error or cancellation the same change is retried as a standalone
                    // scheduled-recording update built from a copy of the request; the listener
                    // sees an error only if that second attempt also fails.
                    UpdatedRecording updatedRecording = UpdatedRecording.copyFrom(updatedRecordedRecording);

                    UpdateRecordingOperation updateRecordingOperation = pvrOperationFactory.createUpdateStandaloneScheduledRecordingOperation(updatedRecording);
                    updateRecordingOperation.setCallback(new ScheduleRecordingOperationCallback()
                    {
                        @Override
                        public void didFinish(ScheduleRecordingOperationResult operationResult)
                        {
                            if (!operationResult.hasErrors() && !operationResult.isCancelled())
                            {
                                final RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                                internalRefreshRecordingsScheduledTask.executeFetchAllRecordingOperationSkipSeries(SCRATCHQueueTask.Priority.NORMAL, new RefreshRecordingsScheduledTaskCallbackForScheduleRecordingListener(listener));
                            }
                            else
                            {
                                listener.onRecordingScheduleError(RecordingError.mapRecordingError(operationResult.getErrors().get(0), RecordingError.ContextFor404Error.DEFAULT));
                            }
                        }
                    });

                    updateRecordingOperation.start();
                }
            }
        });

        operation.start();
    }

    @Override
    public void removeRecordedRecording(final String recordingId, final boolean series, ScheduleRecordingListener nullableListner)
    {
        final ScheduleRecordingListener listener = NullScheduleRecordingListener.nullSafeListener(nullableListner);

        // Logged before the request is sent, so it is recorded whatever the outcome.
        FonseAnalyticsLog.event(FonseAnalyticsEventName.DELETE_RECORDING);

        DeleteRecordedRecordingOperation operation = pvrOperationFactory.createDeleteRecordedProgramOperation(recordingId);
        operation.setCallback(new DeleteRecordedRecordingOperationCallback()
        {
            @Override
            public void didFinish(DeleteRecordedRecordingOperationResult operationResult)
            {
                // One read of the field keeps the builder and the recorded list on the same raw
                // snapshot.
                final Recordings recordingsCopy = recordings;
                if (!operationResult.hasErrors() && !operationResult.isCancelled())
                {
                    // Success is applied locally with no network refresh: a copy of the recorded
                    // list without this id replaces the old one through updateData, and the
                    // listener is told at once.
                    Recordings.Builder recordingBuilder = Recordings.Builder.copyFrom(recordingsCopy);
                    RecordedRecordings newRecordedRecordings = new RecordedRecordings(recordingsCopy.getRecordedRecordings());
                    newRecordedRecordings.remove(recordingId);
                    recordingBuilder.replaceRecordedRecordings(newRecordedRecordings);
                    updateData(recordingBuilder.build());
                    listener.onRecordingScheduleSuccess();
                }
                else
                {
                    // On failure the recording is looked up in the raw snapshot; if found it is
                    // cancelled instead, otherwise the lists are refetched and the listener still
                    // gets success once that refresh finishes.
                    final PvrRecordedRecording pvrRecordedRecording = recordings.getRecordedRecordings().findByRecordingId(recordingId);
                    if (pvrRecordedRecording != null)
                    {
                        final PvrSeriesRecording cachedSeriesRecording = getCachedSeriesRecording(pvrRecordedRecording.getChannelId(), pvrRecordedRecording.getPvrSeriesId());

                        // The cancel targets the series only when all three hold: series was
                        // requested, the series is in the cache, and the recording is locally
                        // recording at the current time; for example series true on a recording
                        // that is not recording now gives false.
                        CancelScheduledRecordingOperation cancelRecordingOperation = pvrOperationFactory.createCancelRecordingOperation(recordingId,
                                cachedSeriesRecording != null && series && pvrRecordedRecording.isLocallyRecording(dateProvider.getNow()));
                        cancelRecordingOperation.setCallback(new CancelScheduledRecordingOperationCallback()
                        {
                            @Override
                            public void didFinish(CancelScheduledRecordingOperationResult operationResult)
                            {
                                if (!operationResult.hasErrors() && !operationResult.isCancelled())
                                {
                                    final RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                                    internalRefreshRecordingsScheduledTask.executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority.NORMAL,
                                            new RefreshRecordingsScheduledTaskCallbackForScheduleRecordingListener(listener));
                                }
                                else
                                {
                                    listener.onRecordingScheduleError(RecordingError.mapRecordingError(operationResult.getErrors().get(0), RecordingError.ContextFor404Error.DEFAULT));
                                }
                            }
                        });
                        cancelRecordingOperation.start();
                    }
                    else
                    {
                        // Nothing to cancel, so the lists are simply refetched and the listener is
                        // told success when the refresh finishes.
                        final RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                        internalRefreshRecordingsScheduledTask.executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority.NORMAL, new RefreshRecordingsScheduledTaskCallbackForScheduleRecordingListener(listener));
                    }
                }
            }
        });
        operation.start();
    }

    @Override
    public void fetchAsdProgramDetail(String programId, ProgramDetailResultListener listener)
    {
        // Program details are delegated to programDetailService; this class holds no program
        // detail data.
        programDetailService.getAsdProgramDetail(programId, listener);
    }

    @Override
    public FetchProgramDetailOperation createFetchProgramDetailOperation(String programDetailId)
    {
        return programDetailService.createFetchProgramDetailOperation(programDetailId);
    }

    @Override
    public boolean isAsdProgramDetailInCache(String programId)
    {
        return false;
    }

    @Override
    public void refreshLists()
    {
        // Full refetch with the base callback, so data still flows through updateData but no one
        // is told when it finishes.
        final RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
        internalRefreshRecordingsScheduledTask.executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority.NORMAL, new RefreshRecordingsScheduledTaskCallbackImpl());
    }

    @Override
    public ScheduledTask getRefreshRecordingsTask()
    {
        // Returns the same instance every time; its internalExecute decides on each run whether a
        // refetch is due.
        return refreshRecordingsScheduledTask;
    }

    @Override
    public ScheduledTask getRefreshRecordingStateTask()
    {
        return refreshRecordingStateTask;
    }

    private void notifyRecordingListenerList(final PendingList<PvrScheduledRecording> updatedScheduledRecordings,
                                             final PendingList<PvrSeriesRecording> updatedSeriesRecordings,
                                             final PendingList<PvrRecordedRecording> updatedRecordedRecordings,
                                             final boolean forceNotifyRecordedListUpdated,
                                             final boolean forceNotifyScheduledRecordings)
    {
        // Captured so the queued task synchronizes on the service instance rather than on the
        // anonymous task.
        final PvrServiceImpl impl = this;
        // Events fire later on the dispatch queue, not on the thread that called updateData.
        dispatchQueue.add(new NormalQueueTask()
        {
            @Override
            public void run()
            {
                synchronized (impl)
                {
                    boolean hasUpdatedRecordedRecordings = SCRATCHCollectionUtils.isNotEmpty(updatedRecordedRecordings);
                    boolean hasUpdatedSeriesRecordings = SCRATCHCollectionUtils.isNotEmpty(updatedSeriesRecordings);
                    boolean hasUpdatedScheduledRecordings = SCRATCHCollectionUtils.isNotEmpty(updatedScheduledRecordings);

                    // The lists are read when the task runs, so they show the newest decorated
                    // snapshot even if another updateData ran after these deltas were computed.
                    Recordings recordingsCopy = decoratedRecordings;

                    // The force flags let subscribers see empty lists after clearData; the series
                    // event has no force flag and fires only on a series delta.
                    if (hasUpdatedRecordedRecordings || forceNotifyRecordedListUpdated)
                    {
                        onRecordedRecordingsUpdated.notifyEvent(recordingsCopy.getAllRecordedRecordings());
                    }
                    if (hasUpdatedSeriesRecordings)
                    {
                        onSeriesRecordingsUpdated.notifyEvent(recordingsCopy.getAllSeriesRecordingsValue());
                    }
                    if (hasUpdatedScheduledRecordings || forceNotifyScheduledRecordings)
                    {
                        onScheduledRecordingsUpdated.notifyEvent(recordingsCopy.getAllScheduledRecordings());
                    }
                    if (hasUpdatedRecordedRecordings || hasUpdatedSeriesRecordings || hasUpdatedScheduledRecordings)
                    {
                        // The state event carries only the deltas and is sent only when at least one list changed
                        onStateUpdatedEvent.notifyEvent(new RecordingListsImpl(updatedScheduledRecordings, updatedRecordedRecordings, updatedSeriesRecordings));
                    }
                }
            }
        });
    }

    /**
     * Errors take priority over cancellation; a cancelled result with no errors reports nothing to
     * the listener; success refetches all types before the listener is told conflict or success.
     */
    private void updateLocalRecordingsThenNotifyScheduleRecordingListenerAndRecordingListenerList(final ScheduleRecordingListener nullableListner,
                                                                                                  ScheduleRecordingOperationResult operationResult,
                                                                                                  final RecordingError.ContextFor404Error errorContext)
    {
        // Wrapped again here because this method is also reached from scheduleRecording, whose
        // listener is not wrapped earlier.
        final ScheduleRecordingListener listener = NullScheduleRecordingListener.nullSafeListener(nullableListner);

        if (operationResult.hasErrors())
        {
            listener.onRecordingScheduleError(RecordingError.mapRecordingError(operationResult.getErrors().get(0), errorContext));
        }
        else if (!operationResult.isCancelled())
        {
            // Takes the scheduled recording from the result, falling back to the series recording.
            final BasePvrItem pvrItem = getPvrItemFromScheduleRecordingOperationResult(operationResult);
            if (pvrItem != null)
            {
                final RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                internalRefreshRecordingsScheduledTask.executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority.NORMAL, new RefreshRecordingsScheduledTaskCallbackImpl()
                {
                    @Override
                    public void internalDidFinish()
                    {
                        // The conflict flag comes from the item in the operation result, not from
                        // the refreshed lists.
                        if (pvrItem.isInConflict())
                        {
                            listener.onRecordingConflict(pvrItem);
                        }
                        else
                        {
                            listener.onRecordingScheduleSuccess();
                        }
                    }
                });
            }
            else
            {
                // A result with no errors, not cancelled and with neither item is reported as an
                // UNKNOWN error that includes the result.
                listener.onRecordingScheduleError(new RecordingError(RecordingError.RecordingErrorType.UNKNOWN, new Error(-1001, "operation result does not contain a recording or series recording, result:"
                        + operationResult, "")));
            }
        }
    }

    private BasePvrItem getPvrItemFromScheduleRecordingOperationResult(ScheduleRecordingOperationResult operationResult)
    {
        // Returns null only when the result carries neither a scheduled nor a series recording.
        BasePvrItem pvrScheduledRecording = operationResult.getPvrScheduledRecording();
        if (pvrScheduledRecording == null)
        {
            final PvrSeriesRecording pvrSeriesRecording = operationResult.getPvrSeriesRecording();
            pvrScheduledRecording = pvrSeriesRecording;
        }
        return pvrScheduledRecording;
    }

    @Override
    public void clearData()
    {
        // Installing new Recordings makes the diff report everything that was cached, so
        // subscribers get those deltas now; the flag set next applies to the following update, not
        // this one.
        updateData(new Recordings(dateProvider));
        forceNotifyEmptyListsOnNextUpdateData = true;
    }

    @Override
    public void resolveSchedulingConflict(PvrScheduledConflict pvrScheduledConflict, final ScheduledConflictListener scheduledConflictListener)
    {
        ResolveScheduledConflictOperation operation = pvrOperationFactory.createResolveScheduledConflictOperation(pvrScheduledConflict);
        operation.setCallback(new ResolveScheduledConflictOperationCallback()
        {
            @Override
            public void didFinish(ResolveScheduledConflictOperationResult operationResult)
            {
                if (!operationResult.hasErrors())
                {
                    final RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                    internalRefreshRecordingsScheduledTask.executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority.NORMAL, new RefreshRecordingsScheduledTaskCallbackImpl()
                    {
                        @Override
                        public void internalDidFinish()
                        {
                            // This listener may be null, so each call to it is guarded.
                            if (scheduledConflictListener != null)
                            {
                                scheduledConflictListener.onConflictResolutionSuccessful();
                            }
                        }
                    });
                }
                else if (scheduledConflictListener != null)
                {
                    scheduledConflictListener.onConflictResolutionError(RecordingError.mapRecordingError(operationResult.getErrors().get(0), RecordingError.ContextFor404Error.DEFAULT));
                }
            }
        });
        operation.start();
    }

    private RefreshRecordingsTask createNewRefreshRecordingsScheduledTask()
    {
        // Each call builds a new task seeded with the current raw snapshot; the anonymous subclass
        // only adds the timestamp bookkeeping.
        return new RefreshRecordingsTask(recordings, authenticationService, pvrOperationFactory, dispatchQueue, fibeTimerFactory, networkStateService, dateProvider)
        {
            @Override
            synchronized protected void internalExecuteFetchAllRecordingsOperation(SCRATCHQueueTask.Priority priority,
                                                                                   RefreshRecordingsTask.RefreshRecordingsScheduledTaskCallback callback,
                                                                                   boolean refreshRecordingSeriesList)
            {
                // Only fetches that include the series list count toward the periodic interval
                // check, and the stamp is taken before the fetch runs, so a fetch that later fails
                // still resets the interval.
                if (refreshRecordingSeriesList)
                {
                    fetchEveryRecordingsLastTimeMillis = System.currentTimeMillis();
                }
                super.internalExecuteFetchAllRecordingsOperation(priority, callback, refreshRecordingSeriesList);
            }
        };
    }

    @Override
    public void resolveSeriesConflict(PvrSeriesConflict pvrSeriesConflict, final ScheduledConflictListener scheduledConflictListener)
    {
        ResolveSeriesConflictOperation operation = pvrOperationFactory.createResolveSeriesConflictOperation(pvrSeriesConflict);

        operation.setCallback(new ResolveSeriesConflictOperationCallback()
        {
            @Override
            public void didFinish(ResolveSeriesConflictOperationResult operationResult)
            {
                // Unlike resolveSchedulingConflict, a cancelled series resolution takes the error
                // branch.
                if (!operationResult.hasErrors() && !operationResult.isCancelled())
                {
                    final RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                    internalRefreshRecordingsScheduledTask.executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority.NORMAL, new RefreshRecordingsScheduledTaskCallbackImpl()
                    {
                        @Override
                        public void internalDidFinish()
                        {
                            if (scheduledConflictListener != null)
                            {
                                scheduledConflictListener.onConflictResolutionSuccessful();
                            }
                        }
                    });
                }
                else if (scheduledConflictListener != null)
                {
                    scheduledConflictListener.onConflictResolutionError(RecordingError.mapRecordingError(operationResult.getErrors().get(0), RecordingError.ContextFor404Error.DEFAULT));
                }
            }
        });

        operation.start();
    }

    @Override
    public List<PvrRecordedRecording> getCachedPvrRecordedRecordingList()
    {
        return this.decoratedRecordings.getAllRecordedRecordings();
    }

    @Override
    public BaseSinglePvrItem getRecordingForId(String recordingId)
    {
        return this.decoratedRecordings.getRecordingForId(recordingId);
    }

    /**
     * The raw field is set first, then the decorated one is swapped before the diff, so tasks
     * already queued by notifyRecordingListenerList read the new snapshot; the old decorated
     * reference is kept only for the comparison.
     */
    private void updateData(Recordings newRecordings)
    {
        this.recordings = newRecordings;
        Recordings oldDecoratedRecordings = this.decoratedRecordings;
        Recordings newDecoratedRecordings = recordingsParentalControlDecorator.decorate(newRecordings);
        this.decoratedRecordings = newDecoratedRecordings;
        RecordingsComparator recordingsComparator = new RecordingsComparator();
        // The comparator yields separate deltas for scheduled, series and recorded lists, which
        // decide which events fire.
        recordingsComparator.compare(oldDecoratedRecordings, newDecoratedRecordings);

        // The same flag forces both the recorded and the scheduled events.
        notifyRecordingListenerList(recordingsComparator.getDeltaScheduledRecordings(),
                                    recordingsComparator.getDeltaSeriesRecordings(),
                                    recordingsComparator.getDeltaRecordedRecordingList(),
                                    forceNotifyEmptyListsOnNextUpdateData,
                                    forceNotifyEmptyListsOnNextUpdateData);

        forceNotifyEmptyListsOnNextUpdateData = false;
    }

    /**
     * Used by actions that report plain success: the refreshed data goes through updateData and
     * the listener is told success when the refresh finishes.
     */
    private class RefreshRecordingsScheduledTaskCallbackForScheduleRecordingListener extends RefreshRecordingsScheduledTaskCallbackImpl
    {
        private final ScheduleRecordingListener listener;

        public RefreshRecordingsScheduledTaskCallbackForScheduleRecordingListener(ScheduleRecordingListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void dataUpdated(Recordings newRecordings)
        {
            updateData(newRecordings);
        }

        @Override
        protected void internalDidFinish()
        {
            if (listener != null)
            {
                listener.onRecordingScheduleSuccess();
            }
        }
    }

    /**
     * Base refresh callback: applies each data update and, on finish, runs an optional hook.
     */
    private class RefreshRecordingsScheduledTaskCallbackImpl implements RefreshRecordingsTask.RefreshRecordingsScheduledTaskCallback
    {
        @Override
        public void dataUpdated(Recordings newRecordings)
        {
            updateData(newRecordings);
        }

        @Override
        public final void didFinish(final RefreshRecordingsTask sender)
        {
            // Unregisters itself from the finished task before the hook runs; didFinish is final,
            // so subclasses cannot skip the unregister.
            sender.unRegisterRefreshRecordingScheduledTaskCallback(this);
            internalDidFinish();
        }

        /**
         * Empty by default; subclasses override it to tell their own listener once the refresh has
         * finished.
         */
        protected void internalDidFinish()
        {
        }
    }

    /**
     * Holds the three delta lists from one diff as given, with no copying, for
     * onRecordingStateChanged.
     */
    private class RecordingListsImpl implements PvrService.RecordingLists
    {
        private final PendingList<PvrScheduledRecording> finalScheduledList;
        private final PendingList<PvrRecordedRecording> finalRecordedList;
        private final PendingList<PvrSeriesRecording> finalSeriesList;

        public RecordingListsImpl(PendingList<PvrScheduledRecording> finalScheduledList,
                                  PendingList<PvrRecordedRecording> finalRecordedList,
                                  PendingList<PvrSeriesRecording> finalSeriesList)
        {
            this.finalScheduledList = finalScheduledList;
            this.finalRecordedList = finalRecordedList;
            this.finalSeriesList = finalSeriesList;
        }

        @Override
        public PendingList<PvrRecordedRecording> getRecordedPrograms()
        {
            return finalRecordedList;
        }

        @Override
        public PendingList<PvrScheduledRecording> getScheduledRecordings()
        {
            return finalScheduledList;
        }

        @Override
        public PendingList<PvrSeriesRecording> getSeriesRecordings()
        {
            return finalSeriesList;
        }
    }

    private class RefreshRecordingStateTask extends BaseScheduledTask
    {
        @Override
        synchronized public void internalExecute()
        {
            // The current time drives the state recomputation; if the updater reports no change,
            // no new snapshot is applied, but the task still reports SUCCESS.
            final Date now = dateProvider.getNow();

            // Works from the raw snapshot, so updateData reapplies the parental-control decoration
            // to the result.
            RecordingStateUpdater recordingStateUpdater = new RecordingStateUpdater(now, recordings);
            if (recordingStateUpdater.updateLists())
            {
                Recordings newRecordings = recordingStateUpdater.getNewRecordings();
                updateData(newRecordings);
            }
            dispatchResult(ScheduledTaskResult.Status.SUCCESS);
        }

        /**
         * Nothing to cancel: internalExecute runs synchronously and dispatches its result before
         * returning.
         */
        @Override
        synchronized protected void cancelStartedTask()
        {
        }
    }

    /**
     * Scheduler task that runs a full background refetch when the interval has elapsed and acts as
     * that fetch's own callback.
     */
    private class RefreshRecordingsScheduledTask extends BaseScheduledTask implements RefreshRecordingsTask.RefreshRecordingsScheduledTaskCallback
    {
        /**
         * Holds the in-flight refresh so cancelStartedTask can reach it; didFinish and
         * cancelStartedTask clear it.
         */
        private RefreshRecordingsTask refreshRecordingsTask;

        @Override
        protected void internalExecute()
        {
            final ApplicationPreferences pref = Environment.currentServiceFactory.provideApplicationPreferences();
            // Example: an interval preference of 300 seconds is 300000 ms; a full fetch 120000 ms
            // ago means no fetch and an immediate SUCCESS, while 400000 ms ago starts a background
            // fetch whose SUCCESS comes later from didFinish.
            long millisSinceLastRefresh = System.currentTimeMillis() - fetchEveryRecordingsLastTimeMillis;

            if (millisSinceLastRefresh > TimeUnit.SECONDS.toMillis(pref.getInt(FonseApplicationPreferenceKeys.PVR_RECORDINGS_REFRESH_INTERVAL_SECONDS)))
            {
                this.refreshRecordingsTask = createNewRefreshRecordingsScheduledTask();
                // BACKGROUND priority, unlike the NORMAL priority of refreshes triggered by user
                // actions.
                this.refreshRecordingsTask.executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority.BACKGROUND, this);
            }
            else
            {
                dispatchResult(ScheduledTaskResult.Status.SUCCESS);
            }
        }

        @Override
        protected void cancelStartedTask()
        {
            // The field is cleared before the task is cancelled, so no later code sees the
            // cancelled task in it.
            final RefreshRecordingsTask refreshRecordingsTaskCopy = this.refreshRecordingsTask;
            this.refreshRecordingsTask = null;
            refreshRecordingsTaskCopy.cancel();
        }

        @Override
        public void dataUpdated(Recordings newRecordings)
        {
            // Periodic results go through the same updateData path as every other refresh.
            updateData(newRecordings);
        }

        @Override
        public void didFinish(RefreshRecordingsTask sender)
        {
            // The result is dispatched only when the fetch finishes, so the scheduler sees this
            // run as busy until then.
            this.refreshRecordingsTask = null;
            dispatchResult(ScheduledTaskResult.Status.SUCCESS);
        }
    }

}
