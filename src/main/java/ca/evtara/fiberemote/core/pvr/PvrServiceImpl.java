/*
 * Keeps an in-memory cache of PVR recordings (scheduled, recorded and series) and runs remote
 * recording operations built by pvrOperationFactory, such as schedule, cancel, update, delete and
 * conflict resolution. After most operations succeed, a RefreshRecordingsTask refetches the lists
 * and hands them to updateData. updateData stores the raw lists, applies the parental-control
 * decoration, publishes the decorated state and posts per-list change notifications on the
 * dispatch queue. A session change cancels the refresh tasks of the old session, resets the cache
 * to pending, recomputes whether recordings are available and refreshes again. Two scheduled tasks
 * keep the cache current: one refetches everything once a configured interval has passed, and one
 * advances recording states as time passes.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.Error;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.RecordingHelper;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.asd.ProgramDetailResultListener;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.SessionConfigurationAware;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.operation.NormalQueueTask;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrScheduledConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveScheduledConflictOperation;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveScheduledConflictOperationCallback;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveScheduledConflictOperationResult;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveSeriesConflictOperation;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveSeriesConflictOperationCallback;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveSeriesConflictOperationResult;
import ca.evtara.fiberemote.core.pvr.conflicts.ScheduledConflictListener;
import ca.evtara.fiberemote.core.pvr.datasource.PvrScheduledRecordingListService;
import ca.evtara.fiberemote.core.pvr.parentalcontrol.RecordingsParentalControlDecorator;
import ca.evtara.fiberemote.core.pvr.recorded.DeleteRecordedRecordingOperation;
import ca.evtara.fiberemote.core.pvr.recorded.DeleteRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.recorded.DeleteRecordedRecordingOperationResult;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.recorded.UpdateRecordedRecordingOperation;
import ca.evtara.fiberemote.core.pvr.recorded.UpdateRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.recorded.UpdateRecordedRecordingOperationResult;
import ca.evtara.fiberemote.core.pvr.recorded.UpdatedRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.CancelScheduledRecordingOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.CancelScheduledRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.scheduled.CancelScheduledRecordingOperationResult;
import ca.evtara.fiberemote.core.pvr.scheduled.NewScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.NullScheduleRecordingListener;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.RecordingError;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingListener;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingOperationResult;
import ca.evtara.fiberemote.core.pvr.scheduled.UpdateRecordingOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.UpdatedRecording;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.utils.UnmodifiablePendingList;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Public operations report failures through listeners rather than exceptions. Each one first
 * checks isPvrServiceAvailable, so nothing reaches the server until setSessionConfiguration has
 * enabled the recordings feature.
 */
public class PvrServiceImpl implements SessionConfigurationAware, PvrService, PvrScheduledRecordingListService
{
    /**
     * The three list observables are given the complete list taken from the decorated snapshot,
     * not the delta. They fire only when notifyRecordingListenerList finds a change for that list,
     * or when a force flag applies to it.
     */
    private final SCRATCHObservableImpl<PendingList<PvrScheduledRecording>> onScheduledRecordingsUpdated = new SCRATCHObservableImpl<PendingList<PvrScheduledRecording>>(true /*retainLastEvent*/);
    private final SCRATCHObservableImpl<PendingList<PvrRecordedRecording>> onRecordedRecordingsUpdated = new SCRATCHObservableImpl<PendingList<PvrRecordedRecording>>(true /*retainLastEvent*/);
    /**
     * No force flag applies to the series list, so it fires only when the comparator reports a
     * series delta.
     */
    private final SCRATCHObservableImpl<PendingList<PvrSeriesRecording>> onSeriesRecordingsUpdated = new SCRATCHObservableImpl<PendingList<PvrSeriesRecording>>(true /*retainLastEvent*/);
    /**
     * Unlike the list observables, this one carries only the deltas, wrapped in
     * RecordingListsImpl. It fires only when at least one delta is non-empty and never because of
     * a force flag alone.
     */
    private final SCRATCHObservableImpl<RecordingLists> onRecordingStateChanged = new SCRATCHObservableImpl<RecordingLists>(false /*retainLastEvent*/);
    /**
     * Content-free signal fired right after onRecordingStateChanged, under the same condition.
     */
    private final SCRATCHObservableImpl<SCRATCHNoContent> onRecordingStateChangedEvent = new SCRATCHObservableImpl<SCRATCHNoContent>(false /*retainLastEvent*/);
    /**
     * Starts pending. updateData calls notifyPending when it receives PENDING_RECORDINGS and
     * notifySuccess with the decorated lists otherwise.
     */
    private final SCRATCHObservableStateImpl<Recordings> observableDecoratedRecordings = new SCRATCHObservableStateImpl<Recordings>().notifyPending();
    /**
     * Replaced on each session change and passed to every RefreshRecordingsTask when it is
     * created.
     */
    private SessionConfiguration sessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    /**
     * Holds the parental-control subscription for the whole life of the service; session changes
     * do not reset it.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Collects every RefreshRecordingsTask created by createNewRefreshRecordingsScheduledTask. It
     * is cancelled and replaced on each session change, so refreshes started under an old session
     * are cancelled too.
     */
    private SCRATCHSubscriptionManager sessionConfigurationSubscriptionManager = new SCRATCHSubscriptionManager();
    private Logger logger = LoggerFactory.withName(getClass()).build();
    /**
     * Returned by writeReplace, so Java serialization writes this object in place of the service.
     */
    private final SerializableStandIn<PvrService> standIn;
    private final ProgramDetailService programDetailService;
    public final PvrOperationFactory pvrOperationFactory;
    /**
     * Listener notifications from notifyRecordingListenerList are posted here, and the same queue
     * is given to each refresh task.
     */
    private final SCRATCHDispatchQueue dispatchQueue;
    private final DateProvider dateProvider;
    /**
     * Stays false until setSessionConfiguration finds Feature.RECORDINGS enabled. While it is
     * false, operations answer with the server-problem error and the scheduled tasks finish at
     * once.
     */
    private boolean isPvrServiceAvailable;

    /**
     * Raw recordings without decoration. Refresh tasks, the state updater, the local patch after a
     * delete and the parental re-decoration all start from this.
     */
    private Recordings recordings;
    /**
     * Parental-control decorated view. All cached lookups and findExistingRecordingFromId read
     * this, never the raw field.
     */
    private Recordings decoratedRecordings;
    private final RecordingsParentalControlDecorator recordingsParentalControlDecorator;

    /**
     * Set by clearData and by parental-control changes. While it is true, updateData notifies the
     * full recorded and scheduled lists even when the comparison finds no difference. Only a
     * non-pending update clears it.
     */
    private boolean forceNotifyEmptyListsOnNextUpdateData;

    private final RefreshRecordingsScheduledTask refreshRecordingsScheduledTask;
    private final RefreshRecordingStateTask refreshRecordingStateTask;
    /**
     * Wall-clock time of the last refresh that included series. It starts at 0, so the first
     * periodic run always finds the interval elapsed.
     */
    private long fetchEveryRecordingsLastTimeMillis;
    /**
     * Sentinel that updateData recognises by identity, not by content, to switch to the pending
     * path.
     */
    private final Recordings PENDING_RECORDINGS;

    /**
     * Only the factory, the operation queue and the parental-control service are validated. The
     * operation queue is checked but not kept. The service stays unavailable until a session
     * configuration is set.
     */
    public PvrServiceImpl(SerializableStandIn<PvrService> standIn,
                          PvrOperationFactory pvrOperationFactory,
                          SCRATCHOperationQueue operationQueue,
                          SCRATCHDispatchQueue dispatchQueue,
                          ProgramDetailService programDetailService,
                          DateProvider dateProvider,
                          ParentalControlService parentalControlService)
    {
        Validate.notNull(pvrOperationFactory);
        Validate.notNull(operationQueue);
        Validate.notNull(parentalControlService);

        this.standIn = standIn;
        this.programDetailService = programDetailService;
        this.pvrOperationFactory = pvrOperationFactory;

        this.dispatchQueue = dispatchQueue;
        this.dateProvider = dateProvider;
        // Both caches start as separate instances built the same way. decoratedRecordings only
        // becomes the decoration of recordings once updateData has run.
        recordings = new Recordings(dateProvider, true);
        decoratedRecordings = new Recordings(dateProvider, true);
        this.recordingsParentalControlDecorator = new RecordingsParentalControlDecorator(parentalControlService);
        this.refreshRecordingsScheduledTask = new RefreshRecordingsScheduledTask();
        this.refreshRecordingStateTask = new RefreshRecordingStateTask();
        // Built once per instance, so the identity check in updateData works and clearData always
        // passes the same object.
        this.PENDING_RECORDINGS = Recordings.Builder.createPending(dateProvider).build();

        // Subscribing in the constructor means a settings change re-decorates the cache even
        // before any session is set.
        subscribeToParentalControlChanged(parentalControlService);

    }

    /**
     * Java serialization calls this and writes standIn instead of this object, so the caches,
     * tasks and subscriptions are never serialized.
     */
    protected Object writeReplace()
    {
        return standIn;
    }

    /**
     * A new error is built on every call. Its SERVER_PROBLEM type is how callers see that
     * recordings are disabled for the account.
     */
    private RecordingError createPvrServiceUnavailableError()
    {
        return new RecordingError(RecordingError.RecordingErrorType.SERVER_PROBLEM, new Error(-1001, "PVR Service not available for this TV account", ""));
    }

    /**
     * On any parental-control change, updateData is re-run on the raw cache so the decoration is
     * recomputed. The force flag makes the recorded and scheduled lists notify again even if no
     * item was added or removed.
     */
    private void subscribeToParentalControlChanged(ParentalControlService parentalControlService)
    {
        subscriptionManager.add(parentalControlService.onParentalControlSettingsChanged().subscribe(new SCRATCHObservable.Callback<ParentalControlSettingsConfiguration>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlSettingsConfiguration eventData)
            {
                forceNotifyEmptyListsOnNextUpdateData = true;
                updateData(recordings);
            }
        }));
    }

    @Override
    public SCRATCHObservable<PendingList<PvrScheduledRecording>> onScheduledRecordingListUpdated()
    {
        return onScheduledRecordingsUpdated;
    }

    @Override
    public SCRATCHObservable<PendingList<PvrRecordedRecording>> onRecordedProgramsListUpdated()
    {
        return onRecordedRecordingsUpdated;
    }

    @Override
    public SCRATCHObservable<RecordingLists> onRecordingStateChanged()
    {
        return this.onRecordingStateChanged;
    }

    @Override
    public SCRATCHObservable<SCRATCHNoContent> onRecordingStateChangedEvent()
    {
        return this.onRecordingStateChangedEvent;
    }

    /**
     * Decorated recordings as observable state. It is pending until the first non-pending
     * updateData and again after each clearData.
     */
    public SCRATCHObservable<SCRATCHObservableStateData<Recordings>> recordings()
    {
        return this.observableDecoratedRecordings;
    }

    /**
     * Reads the decorated cache. The underlying lookup takes startDate before programId, an order
     * different from this method's parameters.
     */
    @Override
    public PvrScheduledRecording getCachedScheduledRecording(final String channelId, final String programId, final Date startDate)
    {
        return decoratedRecordings.getCachedScheduledRecording(channelId, startDate, programId, true);
    }

    /**
     * Derives the recording state of one EPG item from the decorated recordings observable, so it
     * re-emits on every updateData. A pending input maps to a pending output.
     */
    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItemRecordingState>> epgScheduleItemRecordingState(
            final String channelId, final Date startDate, final String programId, final String pvrSeriesId)
    {
        return this.recordings().map(new SCRATCHFunction<SCRATCHObservableStateData<Recordings>, SCRATCHObservableStateData<EpgScheduleItemRecordingState>>()
        {
            @Override
            public SCRATCHObservableStateData<EpgScheduleItemRecordingState> apply(SCRATCHObservableStateData<Recordings> recordingStateData)
            {
                final SCRATCHObservableStateData<EpgScheduleItemRecordingState> data;
                if (recordingStateData.isPending())
                {
                    data = SCRATCHObservableStateData.createPending();
                }
                else
                {
                    final Recordings inputRecordings = recordingStateData.getData();

                    // Finds the single recording (scheduled or recorded) matching channel, start
                    // and program; it may be null.
                    final BaseSinglePvrItem singlePvrItem = inputRecordings.findPvrSingleItem(channelId, startDate, programId);

                    // If the caller gives no series id, the series id of the matched single item
                    // is used, so a series rule can still be found from its episode. If both are
                    // null, the series lookup receives null.
                    String pvrSeriesIdToSearchFor = pvrSeriesId;
                    if (pvrSeriesId == null && singlePvrItem != null)
                    {
                        pvrSeriesIdToSearchFor = singlePvrItem.getPvrSeriesId();
                    }

                    PvrSeriesRecording seriesRecordingItem = inputRecordings.findSeriesRecording(channelId, pvrSeriesIdToSearchFor);

                    // The state set comes from both matches and the current date; either match may
                    // be null.
                    Set<RecordingState> recordingStates = RecordingHelper.getRecordingStates(singlePvrItem, seriesRecordingItem, dateProvider);

                    data = SCRATCHObservableStateData.createSuccess(new EpgScheduleItemRecordingState(recordingStates, singlePvrItem, seriesRecordingItem));
                }
                return data;
            }
        });
    }

    @Override
    public PvrSeriesRecording getCachedSeriesRecording(final String channelID, String pvrSeriesId)
    {
        return decoratedRecordings.getCachedSeriesRecording(channelID, pvrSeriesId);
    }

    @Override
    public PvrRecordedRecording getCachedRecordedRecording(final String recordingId)
    {
        return decoratedRecordings.getCachedRecordedRecording(recordingId);
    }

    @Override
    public PvrRecordedRecording getCachedRecordedRecording(final String channelId, final String programId, final Date startDate)
    {
        return decoratedRecordings.getCachedRecordedRecording(channelId, startDate, programId);
    }

    /**
     * The listener may be null and is wrapped to be null-safe. When recordings are unavailable,
     * the error is reported synchronously and no operation is created.
     */
    @Override
    public void scheduleRecording(NewScheduledRecording newScheduledRecording, ScheduleRecordingListener nullableListner)
    {
        final ScheduleRecordingListener listener = NullScheduleRecordingListener.nullSafeListener(nullableListner);

        if (!isPvrServiceAvailable)
        {
            listener.onRecordingScheduleError(createPvrServiceUnavailableError());
        }
        else
        {
            // A non-null existing id turns the call into an update of that recording. A null id or
            // an id missing from the cache yields null, and the factory gets a fresh schedule
            // request.
            final BaseSinglePvrItem existingRecordingToUpdate = findExistingRecordingFromId(newScheduledRecording.getExistingRecordingId());
            ScheduleRecordingOperation operation = pvrOperationFactory
                    .createScheduleRecordingOperation(existingRecordingToUpdate, newScheduledRecording);
            operation.setCallback(new ScheduleRecordingOperationCallback()
            {
                @Override
                public void didFinish(ScheduleRecordingOperationResult operationResult)
                {
                    // The SCHEDULING_A_RECORDING context changes how a 404 from the server is
                    // mapped into a RecordingError, compared with the DEFAULT context used
                    // elsewhere.
                    updateLocalRecordingsThenNotifyScheduleRecordingListenerAndRecordingListenerList(
                            listener,
                            operationResult,
                            RecordingError.ContextFor404Error.SCHEDULING_A_RECORDING);
                }
            });
            operation.start();
        }
    }

    /**
     * The decorated field is read once into a local variable, so both lookups use the same
     * snapshot even if updateData replaces the field meanwhile. Scheduled recordings are searched
     * before recorded ones.
     */
    private BaseSinglePvrItem findExistingRecordingFromId(String existingRecordingId)
    {
        final Recordings recordingsCopy = this.decoratedRecordings;
        BaseSinglePvrItem existingRecordingToUpdate = null;
        if (existingRecordingId != null)
        {
            existingRecordingToUpdate = recordingsCopy.getScheduledRecordings().findByRecordingId(existingRecordingId);
            if (existingRecordingToUpdate == null)
            {
                existingRecordingToUpdate = recordingsCopy.getRecordedRecordings().findByRecordingId(existingRecordingId);
            }
        }
        return existingRecordingToUpdate;
    }

    /**
     * A single recording must be present in the decorated scheduled cache before its cancel is
     * sent. A series id is sent as given, without a cache check.
     */
    @Override
    public void cancelScheduledRecording(final String recordingOrSeriesId, final String channelID, final boolean isSeries, final ScheduleRecordingListener nullableListner)
    {
        final ScheduleRecordingListener listener = NullScheduleRecordingListener.nullSafeListener(nullableListner);
        if (!isPvrServiceAvailable)
        {
            listener.onRecordingScheduleError(createPvrServiceUnavailableError());
        }
        else
        {
            PvrScheduledRecording scheduledRecording = null;
            if (!isSeries)
            {
                scheduledRecording = decoratedRecordings.getScheduledRecordings().findByRecordingId(recordingOrSeriesId);
            }
            // The id comes from the cached scheduled item for a single recording, or from the
            // argument for a series. Example: isSeries false and an unknown id leaves recordingId
            // null and produces the not-found error below without any server call.
            String recordingId = null;
            if (scheduledRecording != null)
            {
                recordingId = scheduledRecording.getRecordingId();
            }
            else if (isSeries)
            {
                recordingId = recordingOrSeriesId;
            }

            if (recordingId == null)
            {
                // Built locally through the same mapping as server errors, so callers handle both
                // alike.
                listener.onRecordingScheduleError(
                        RecordingError.mapRecordingError(
                                new Error(404, "Not found", "PVR_RECORDING_NOT_FOUND")
                                , RecordingError.ContextFor404Error.DEFAULT)
                );
            }
            else
            {
                CancelScheduledRecordingOperation operation = pvrOperationFactory.createCancelRecordingOperation(recordingId, isSeries);
                operation.setCallback(new CancelScheduledRecordingOperationCallback()
                {
                    @Override
                    public void didFinish(CancelScheduledRecordingOperationResult operationResult)
                    {
                        // On success the listener is not told right away. It is told from the
                        // callback's internalDidFinish once a full refresh including series has
                        // updated the cache. On failure only the first error is mapped.
                        if (!operationResult.hasErrors())
                        {
                            RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                            internalRefreshRecordingsScheduledTask.executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority.NORMAL, new RefreshRecordingsScheduledTaskCallbackForScheduleRecordingListener(listener));
                        }
                        else
                        {
                            final List<Error> errors = operationResult.getErrors();
                            listener.onRecordingScheduleError(
                                    RecordingError.mapRecordingError(errors.get(0), RecordingError.ContextFor404Error.DEFAULT));
                        }
                    }
                });
                operation.start();
            }
        }
    }

    /**
     * Dispatches on isSeries: series changes go through the cached series rule, and single changes
     * go through the scheduled cache.
     */
    @Override
    public void updateScheduledRecording(final UpdatedRecording updatedRecording, String channelID, final ScheduleRecordingListener nullableListener)
    {
        final ScheduleRecordingListener listener = NullScheduleRecordingListener.nullSafeListener(nullableListener);
        if (!isPvrServiceAvailable)
        {
            listener.onRecordingScheduleError(createPvrServiceUnavailableError());

        }
        else if (updatedRecording.isSeries())
        {
            updateSeriesRecording(updatedRecording, channelID, listener);

        }
        else
        {
            updateStandaloneScheduledRecording(updatedRecording, listener);
        }
    }

    /**
     * The channel and pvrSeriesId select the cached series rule, but the operation receives that
     * rule's getRecordingSeriesId, not pvrSeriesId. With no cached rule, an UNKNOWN error is
     * reported locally.
     */
    private void updateSeriesRecording(UpdatedRecording updatedRecording, String channelID, final ScheduleRecordingListener listener)
    {
        String pvrSeriesId = updatedRecording.getPvrSeriesId();
        PvrSeriesRecording cachedSeriesRecording = getCachedSeriesRecording(channelID, pvrSeriesId);
        if (cachedSeriesRecording != null)
        {
            UpdateRecordingOperation operation = pvrOperationFactory.createUpdateSeriesRecordingOperation(updatedRecording, cachedSeriesRecording.getRecordingSeriesId());
            operation.setCallback(new ScheduleRecordingOperationCallback()
            {
                @Override
                public void didFinish(ScheduleRecordingOperationResult operationResult)
                {

                    updateLocalRecordingsThenNotifyScheduleRecordingListenerAndRecordingListenerList(
                            listener,
                            operationResult,
                            RecordingError.ContextFor404Error.DEFAULT);
                }
            });
            operation.start();
        }
        else
        {
            listener.onRecordingScheduleError(
                    new RecordingError(RecordingError.RecordingErrorType.UNKNOWN,
                    new Error(-1001, "Cached recordings not found for:" + updatedRecording, "")));
        }
    }

    /**
     * The cache lookup only confirms that the recording is currently scheduled. The operation
     * itself is built from updatedRecording alone.
     */
    private void updateStandaloneScheduledRecording(UpdatedRecording updatedRecording, final ScheduleRecordingListener listener)
    {
        String recordingId = updatedRecording.getRecordingId();
        PvrScheduledRecording scheduledRecording = decoratedRecordings.getScheduledRecordings().findByRecordingId(recordingId);
        if (scheduledRecording != null)
        {
            UpdateRecordingOperation operation = pvrOperationFactory.createUpdateStandaloneScheduledRecordingOperation(updatedRecording);
            operation.setCallback(new ScheduleRecordingOperationCallback()
            {
                @Override
                public void didFinish(ScheduleRecordingOperationResult operationResult)
                {

                    updateLocalRecordingsThenNotifyScheduleRecordingListenerAndRecordingListenerList(
                            listener,
                            operationResult,
                            RecordingError.ContextFor404Error.DEFAULT);
                }
            });
            operation.start();
        }
        else
        {
            listener.onRecordingScheduleError(
                    new RecordingError(RecordingError.RecordingErrorType.UNKNOWN,
                            new Error(-1001, "Local error, no recording Id in:" + updatedRecording, "")));
        }
    }

    /**
     * Unlike the other operations, the listener must be non-null here, because Validate rejects
     * null before any wrapping. The stop is expressed as a recorded-recording update, which
     * repeats the availability check.
     */
    @Override
    public void stopInProgressRecording(String recordingId, final ScheduleRecordingListener listener)
    {
        Validate.notNull(listener);
        if (!isPvrServiceAvailable)
        {
            listener.onRecordingScheduleError(createPvrServiceUnavailableError());
        }
        else
        {
            UpdatedRecordedRecording updatedRecordedRecording = UpdatedRecordedRecording.stopRecording(recordingId);
            updateRecordedRecording(updatedRecordedRecording, listener);
        }
    }

    /**
     * Tries the change as an update of a recorded recording first. If that fails or is cancelled,
     * it retries as a standalone scheduled update built from a copy of the same data. Whichever
     * attempt succeeds is followed by a refresh that skips series, and the listener hears of
     * success after that refresh.
     */
    @Override
    public void updateRecordedRecording(final UpdatedRecordedRecording updatedRecordedRecording, final ScheduleRecordingListener nullableListener)
    {
        final ScheduleRecordingListener listener = NullScheduleRecordingListener.nullSafeListener(nullableListener);
        if (!isPvrServiceAvailable)
        {
            listener.onRecordingScheduleError(createPvrServiceUnavailableError());
        }
        else
        {
            UpdateRecordedRecordingOperation operation = pvrOperationFactory.createUpdateStandaloneRecordedRecordingOperation(updatedRecordedRecording);
            operation.setCallback(new UpdateRecordedRecordingOperationCallback()
            {
                @Override
                public void didFinish(UpdateRecordedRecordingOperationResult operationResult)
                {
                    if (operationResult.hasErrors() || operationResult.isCancelled())
                    {
                        // fall back to updating it as a standalone scheduled recording
                        UpdatedRecording updatedRecording = UpdatedRecording.copyFrom(updatedRecordedRecording);
                        UpdateRecordingOperation updateRecordingOperation = pvrOperationFactory.createUpdateStandaloneScheduledRecordingOperation(updatedRecording);
                        updateRecordingOperation.setCallback(new ScheduleRecordingOperationCallback()
                        {
                            @Override
                            public void didFinish(ScheduleRecordingOperationResult operationResult)
                            {
                                if (operationResult.hasErrors() || operationResult.isCancelled())
                                {
                                    final List<Error> errors = operationResult.getErrors();
                                    listener.onRecordingScheduleError(
                                            RecordingError.mapRecordingError(errors.get(0), RecordingError.ContextFor404Error.DEFAULT));
                                }
                                else
                                {
                                    RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                                    internalRefreshRecordingsScheduledTask.executeFetchAllRecordingOperationSkipSeries(SCRATCHQueueTask.Priority.NORMAL, new RefreshRecordingsScheduledTaskCallbackForScheduleRecordingListener(listener));

                                }
                            }
                        });
                        updateRecordingOperation.start();

                    }
                    else
                    {
                        RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                        internalRefreshRecordingsScheduledTask.executeFetchAllRecordingOperationSkipSeries(SCRATCHQueueTask.Priority.NORMAL, new RefreshRecordingsScheduledTaskCallbackForScheduleRecordingListener(listener));
                    }
                }
            });
            operation.start();
        }
    }

    /**
     * The analytics event is logged before the delete is sent, whatever the outcome. On success
     * the raw cache is patched locally instead of refetched. On failure the code tries a cancel
     * instead of a delete.
     */
    @Override
    public void removeRecordedRecording(final String recordingId, final boolean series, final ScheduleRecordingListener nullableListener)
    {
        final ScheduleRecordingListener listener = NullScheduleRecordingListener.nullSafeListener(nullableListener);
        if (!isPvrServiceAvailable)
        {
            listener.onRecordingScheduleError(createPvrServiceUnavailableError());
        }
        else
        {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.DELETE_RECORDING);

            DeleteRecordedRecordingOperation operation = pvrOperationFactory.createDeleteRecordedProgramOperation(recordingId);
            operation.setCallback(new DeleteRecordedRecordingOperationCallback()
            {
                @Override
                public void didFinish(DeleteRecordedRecordingOperationResult operationResult)
                {
                    // Reads the raw cache at callback time, so the local patch builds on the
                    // latest refreshed lists.
                    final Recordings recordingsCopy = recordings;
                    if (!operationResult.hasErrors() && !operationResult.isCancelled())
                    {
                        // A new Recordings is built that differs from the current one only in its
                        // recorded cache, which lacks recordingId. Passing it to updateData lets
                        // the comparator report the removal. The listener is told of success
                        // without waiting for the server.
                        final Recordings.Builder recordingBuilder = Recordings.Builder.copyFrom(recordingsCopy);
                        RecordingsCache<PvrRecordedRecording> newRecordedRecordings = new RecordingsCache<PvrRecordedRecording>(recordingsCopy.getRecordedRecordings());
                        newRecordedRecordings.remove(recordingId);
                        recordingBuilder.replaceRecordedRecordings(newRecordedRecordings);
                        updateData(recordingBuilder.build());
                        listener.onRecordingScheduleSuccess();
                    }
                    else
                    {
                        // The failed delete is retried as a cancel only if the id is still in the
                        // current raw recorded cache.
                        PvrRecordedRecording pvrRecordedRecording = recordings.getRecordedRecordings().findByRecordingId(recordingId);
                        if (pvrRecordedRecording != null)
                        {
                            final PvrSeriesRecording cachedSeriesRecording = getCachedSeriesRecording(pvrRecordedRecording.getChannelId(), pvrRecordedRecording.getPvrSeriesId());
                            // Cancels as a series only when a series rule is cached for the item,
                            // the caller asked for series, and the item is recording at this
                            // moment. Example: series true, a cached rule and an item that is not
                            // currently recording gives a single cancel.
                            CancelScheduledRecordingOperation cancelRecordingOperation = pvrOperationFactory.createCancelRecordingOperation(recordingId, cachedSeriesRecording != null && series && pvrRecordedRecording.isLocallyRecording(dateProvider.now()));
                            cancelRecordingOperation.setCallback(new CancelScheduledRecordingOperationCallback()
                            {
                                @Override
                                public void didFinish(CancelScheduledRecordingOperationResult operationResult)
                                {
                                    if (!operationResult.hasErrors() && !operationResult.isCancelled())
                                    {
                                        RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                                        internalRefreshRecordingsScheduledTask.executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority.NORMAL, new RefreshRecordingsScheduledTaskCallbackForScheduleRecordingListener(listener));
                                    }
                                    else
                                    {
                                        final List<Error> errors = operationResult.getErrors();
                                        listener.onRecordingScheduleError(
                                                RecordingError.mapRecordingError(errors.get(0), RecordingError.ContextFor404Error.DEFAULT));

                                    }
                                }
                            });
                            cancelRecordingOperation.start();
                        }
                        else
                        {
                            // When the id is not cached, the cache is refetched, and the listener
                            // callback runs when that refresh finishes.
                            RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                            internalRefreshRecordingsScheduledTask.executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority.NORMAL, new RefreshRecordingsScheduledTaskCallbackForScheduleRecordingListener(listener));
                        }
                    }
                }
            });
            operation.start();
        }
    }

    @Override
    public void fetchAsdProgramDetail(String programId, ProgramDetailResultListener listener)
    {
        programDetailService.getAsdProgramDetail(programId, listener);
    }

    /**
     * Always false, so callers go through fetchAsdProgramDetail for every program.
     */
    @Override
    public boolean isAsdProgramDetailInCache(String programId)
    {
        return false;
    }

    /**
     * When unavailable, the cache is replaced with a new Recordings built with the false flag.
     * This goes through the non-pending path of updateData, so observers leave the pending state.
     * Otherwise a full refetch including series runs.
     */
    @Override
    public void refreshLists()
    {
        if (!isPvrServiceAvailable)
        {
            this.updateData(new Recordings(dateProvider,false));
        }
        else
        {
            RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
            internalRefreshRecordingsScheduledTask.executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority.NORMAL, new RefreshRecordingsScheduledTaskCallbackImpl());
        }
    }

    /**
     * Exposed for an outside scheduler to run periodically; the same instance is returned every
     * time.
     */
    public ScheduledTask getRefreshRecordingsTask()
    {
        return this.refreshRecordingsScheduledTask;
    }

    public ScheduledTask getRefreshRecordingStateTask()
    {
        return this.refreshRecordingStateTask;
    }

    /**
     * The recorded and scheduled full lists can be forced, but the series list and the two
     * state-change events fire only on real deltas. Example: after a parental change with no
     * delta, recorded and scheduled fire while onRecordingStateChanged does not.
     */
    private void notifyRecordingListenerList(final PendingList<PvrScheduledRecording> updatedScheduledRecordings,
                                             final PendingList<PvrSeriesRecording> updatedSeriesRecordings,
                                             final PendingList<PvrRecordedRecording> updatedRecordedRecordings,
                                             final boolean forceNotifyRecordedListUpdated,
                                             final boolean forceNotifyScheduledRecordings)
    {
        /* Snapshot of the recordings at the time the changes were detected, notified later on the dispatch queue */
        final Recordings recordingsCopy = this.decoratedRecordings;
        // Captured because inside the anonymous task "this" refers to the task, not to the
        // service.
        final PvrServiceImpl impl = this;
        dispatchQueue.add(new NormalQueueTask()
        {
            @Override
            public void run()
            {
                // Holds the service's monitor while firing, so two posted notification tasks never
                // fire their events concurrently.
                synchronized (impl)
                {
                    final boolean hasUpdatedRecordedRecordings = SCRATCHCollectionUtils.isNotEmpty(updatedRecordedRecordings);
                    final boolean hasUpdatedSeriesRecordings = SCRATCHCollectionUtils.isNotEmpty(updatedSeriesRecordings);
                    final boolean hasUpdatedScheduledRecordings = SCRATCHCollectionUtils.isNotEmpty(updatedScheduledRecordings);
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
                        // RecordingListsImpl takes scheduled, recorded, series, an order different
                        // from this method's parameters.
                        onRecordingStateChanged.notifyEvent(new RecordingListsImpl(updatedScheduledRecordings, updatedRecordedRecordings, updatedSeriesRecordings));
                        onRecordingStateChangedEvent.notifyEvent(SCRATCHNoContent.sharedInstance());
                    }
                }
            }
        });
    }

    /**
     * Errors are mapped with the given context. A cancelled result without errors ends silently. A
     * success without any item is reported as UNKNOWN. Otherwise all lists are refetched, and the
     * conflict or success callback runs once the refetch finishes.
     */
    private void updateLocalRecordingsThenNotifyScheduleRecordingListenerAndRecordingListenerList(
            final ScheduleRecordingListener listener,
            final ScheduleRecordingOperationResult operationResult,
            RecordingError.ContextFor404Error errorContext)
    {
        if (operationResult.hasErrors())
        {
            listener.onRecordingScheduleError(
                    RecordingError.mapRecordingError(operationResult.getErrors().get(0), errorContext));
        }
        else if (!operationResult.isCancelled())
        {
            final BasePvrItem pvrItem = getPvrItemFromScheduleRecordingOperationResult(operationResult);
            if (pvrItem == null)
            {
                listener.onRecordingScheduleError(
                        new RecordingError(RecordingError.RecordingErrorType.UNKNOWN,
                                new Error(-1001, "operation result does not contain a recording or series recording, result:" + operationResult, ""))
                );
            }
            else
            {

                RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                internalRefreshRecordingsScheduledTask.executeFetchAllRecordingTypesOperation(
                        SCRATCHQueueTask.Priority.NORMAL,
                        new RefreshRecordingsScheduledTaskCallbackImpl()
                        {
                            @Override
                            public void internalDidFinish()
                            {
                                // The conflict check uses the item from the operation result, not
                                // the refreshed cache.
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
        }
    }

    /**
     * A scheduled recording in the result takes precedence over a series recording; null when the
     * result holds neither.
     */
    private BasePvrItem getPvrItemFromScheduleRecordingOperationResult(ScheduleRecordingOperationResult scheduleRecordingOperationResult)
    {
        BasePvrItem pvrItem = scheduleRecordingOperationResult.getPvrScheduledRecording();
        return (pvrItem == null ? scheduleRecordingOperationResult.getPvrSeriesRecording() : pvrItem);
    }

    /**
     * The force flag is set before the update so the pending path notifies the full lists, and it
     * is still set for the first real data that follows.
     */
    public void clearData()
    {
        this.forceNotifyEmptyListsOnNextUpdateData = true;
        updateData(PENDING_RECORDINGS);
    }

    /**
     * The listener may be null and is checked at each use. A cancelled result without errors
     * produces no callback at all.
     */
    @Override
    public void resolveSchedulingConflict(PvrScheduledConflict pvrScheduledConflict, final ScheduledConflictListener scheduledConflictListener)
    {
        if (!isPvrServiceAvailable)
        {
            if (scheduledConflictListener != null)
            {
                scheduledConflictListener.onConflictResolutionError(createPvrServiceUnavailableError());
            }
        }
        else
        {
            ResolveScheduledConflictOperation operation = pvrOperationFactory.createResolveScheduledConflictOperation(pvrScheduledConflict);
            operation.setCallback(new ResolveScheduledConflictOperationCallback()
            {
                @Override
                public void didFinish(ResolveScheduledConflictOperationResult operationResult)
                {
                    if (operationResult.hasErrors())
                    {
                        if (scheduledConflictListener != null)
                        {
                            final List<Error> errors = operationResult.getErrors();
                            scheduledConflictListener.onConflictResolutionError(
                                    RecordingError.mapRecordingError(errors.get(0), RecordingError.ContextFor404Error.DEFAULT));
                        }
                    }
                    else if (!operationResult.isCancelled())
                    {
                        RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                        internalRefreshRecordingsScheduledTask.executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority.NORMAL,
                                new RefreshRecordingsScheduledTaskCallbackImpl()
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
                }
            });
            operation.start();
        }
    }

    /**
     * Each refresh task is built over the raw cache and the session configuration current at this
     * call. Stamping the time before calling super records when the series-inclusive fetch
     * started, which the periodic task reads to decide whether to skip. Registering the task with
     * the session manager lets a session change cancel it.
     */
    private RefreshRecordingsTask createNewRefreshRecordingsScheduledTask()
    {
        RefreshRecordingsTask refreshRecordingsTask = new RefreshRecordingsTask(recordings, sessionConfiguration, pvrOperationFactory, dispatchQueue, dateProvider)
        {
            @Override
            protected synchronized void internalExecuteFetchAllRecordingsOperation(SCRATCHQueueTask.Priority priority, RefreshRecordingsTask.RefreshRecordingsScheduledTaskCallback resultListener, boolean refreshRecordingSeriesList)
            {
                if (refreshRecordingSeriesList)
                {
                    fetchEveryRecordingsLastTimeMillis = System.currentTimeMillis();
                }
                super.internalExecuteFetchAllRecordingsOperation(priority, resultListener, refreshRecordingSeriesList);
            }
        };
        sessionConfigurationSubscriptionManager.add(refreshRecordingsTask);
        return refreshRecordingsTask;
    }

    /**
     * Same flow as resolveSchedulingConflict: map the first error, stay silent on cancel, and
     * otherwise refetch everything before reporting success.
     */
    @Override
    public void resolveSeriesConflict(PvrSeriesConflict pvrSeriesConflict, final ScheduledConflictListener scheduledConflictListener)
    {
        if (!isPvrServiceAvailable)
        {
            if (scheduledConflictListener != null)
            {
                scheduledConflictListener.onConflictResolutionError(createPvrServiceUnavailableError());
            }
        }
        else
        {
            ResolveSeriesConflictOperation operation = pvrOperationFactory.createResolveSeriesConflictOperation(pvrSeriesConflict);

            operation.setCallback(new ResolveSeriesConflictOperationCallback()
            {
                @Override
                public void didFinish(ResolveSeriesConflictOperationResult operationResult)
                {
                    if (operationResult.hasErrors())
                    {
                        if (scheduledConflictListener != null)
                        {
                            final List<Error> errors = operationResult.getErrors();
                            scheduledConflictListener.onConflictResolutionError(
                                    RecordingError.mapRecordingError(errors.get(0), RecordingError.ContextFor404Error.DEFAULT));
                        }
                    }
                    else if (!operationResult.isCancelled())
                    {
                        RefreshRecordingsTask internalRefreshRecordingsScheduledTask = createNewRefreshRecordingsScheduledTask();
                        internalRefreshRecordingsScheduledTask.executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority.NORMAL,
                                new RefreshRecordingsScheduledTaskCallbackImpl()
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
                }
            });
            operation.start();
        }
    }

    /**
     * Returns the decorated recorded list, so parental-control decoration applies to it.
     */
    @Override
    public List<PvrRecordedRecording> getCachedPvrRecordedRecordingList()
    {
        return decoratedRecordings.getAllRecordedRecordings();
    }

    @Override
    public BaseSinglePvrItem getRecordingForId(String recordingId)
    {
        return decoratedRecordings.getRecordingForId(recordingId);
    }

    /**
     * The raw value is stored before any branch, so later refreshes, the local delete patch and
     * re-decoration always start from undecorated data.
     */
    private void updateData(Recordings newRecordings)
    {
        // Always store the undecorated recordings
        recordings = newRecordings;

        // Pending path: observers see pending, and decoratedRecordings becomes the sentinel
        // itself. The empty pending deltas trigger no state-change events, but the force flag
        // makes the recorded and scheduled full lists fire with the sentinel's contents. The flag
        // is deliberately left set.
        if (newRecordings == PENDING_RECORDINGS)
        {
            logger.d("notifying pending recordings");
            observableDecoratedRecordings.notifyPending();
            decoratedRecordings = PENDING_RECORDINGS;
            forceNotifyEmptyListsOnNextUpdateData = true;
            notifyRecordingListenerList(UnmodifiablePendingList.<PvrScheduledRecording>emptyPendingList(),
                    UnmodifiablePendingList.<PvrSeriesRecording>emptyPendingList(),
                    UnmodifiablePendingList.<PvrRecordedRecording>emptyPendingList(),
                    forceNotifyEmptyListsOnNextUpdateData,
                    forceNotifyEmptyListsOnNextUpdateData);
        }
        else
        {
            logger.d("notifying success");
            // The old decorated value must be kept before the field is overwritten, because the
            // comparator needs both old and new.
            Recordings oldDecoratedRecordings = decoratedRecordings;
            final Recordings newDecoratedRecordings = recordingsParentalControlDecorator.decorate(newRecordings);
            // Assigned before notifyRecordingListenerList, whose snapshot of decoratedRecordings
            // must be the new lists.
            decoratedRecordings = newDecoratedRecordings;
            observableDecoratedRecordings.notifySuccess(newDecoratedRecordings);

            final RecordingsComparator recordingsComparator = new RecordingsComparator();
            recordingsComparator.compare(oldDecoratedRecordings, newDecoratedRecordings);
            notifyRecordingListenerList(recordingsComparator.getDeltaScheduledRecordings(),
                    recordingsComparator.getDeltaSeriesRecordings(),
                    recordingsComparator.getDeltaRecordedRecordingList(),
                    forceNotifyEmptyListsOnNextUpdateData,
                    forceNotifyEmptyListsOnNextUpdateData);
            // Cleared only here, after a non-pending update has consumed it.
            forceNotifyEmptyListsOnNextUpdateData = false;
        }
    }

    /**
     * The order matters. Old refresh tasks are cancelled first so their results cannot arrive
     * under the new session. clearData then sets the pending state. Availability must be computed
     * before refreshLists, which branches on it.
     */
    public void setSessionConfiguration(SessionConfiguration sessionConfiguration)
    {
        SCRATCHCancelableManager.safeCancel(sessionConfigurationSubscriptionManager);
        this.sessionConfigurationSubscriptionManager = new SCRATCHSubscriptionManager(); // recreate because we reuse this manager for this session configuration only

        clearData();

        if (sessionConfiguration != null)
        {
            this.sessionConfiguration = sessionConfiguration;
        }
        else
        {
            this.sessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
        }

        // A null argument falls back to NoSessionConfiguration, and availability then follows
        // whatever that instance reports for Feature.RECORDINGS.
        isPvrServiceAvailable = this.sessionConfiguration.isFeatureEnabled(Feature.RECORDINGS);

        refreshLists();
    }

    /**
     * Passing null clears the cache and cancels refreshes; the service then runs against
     * NoSessionConfiguration.
     */
    @Override
    public void prepareForSessionConfigurationChange()
    {
        setSessionConfiguration(null);
    }

    @Override
    public void newSessionConfigurationAvailable(SessionConfiguration sessionConfiguration)
    {
        setSessionConfiguration(sessionConfiguration);
    }

    /**
     * Applies each refreshed set of lists, then tells the schedule listener of success once the
     * whole refresh is done. Operations use it to defer their success callback until the cache is
     * current.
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
            super.internalDidFinish();
            if (listener != null)
            {
                listener.onRecordingScheduleSuccess();
            }
        }
    }

    /**
     * didFinish is final: it unregisters this callback from the finished task before running the
     * internalDidFinish hook, so subclasses customise only the hook and cannot skip the
     * unregistration.
     */
    private class RefreshRecordingsScheduledTaskCallbackImpl implements RefreshRecordingsTask.RefreshRecordingsScheduledTaskCallback
    {
        @Override
        public void dataUpdated(Recordings newRecordings)
        {
            updateData(newRecordings);
        }

        @Override
        public final void didFinish(RefreshRecordingsTask sender)
        {
            sender.unRegisterRefreshRecordingScheduledTaskCallback(this);
            internalDidFinish();
        }

        /**
         * optionally override me to handle a finished call
         */
        protected void internalDidFinish()
        {
            // Empty
        }
    }

    /**
     * Advances recording states locally without a server call. The state updater gets the raw
     * cache and the interval since the previous run.
     */
    private class RefreshRecordingStateTask extends BaseScheduledTask
    {
        Date lastUpdateTime = null;

        @Override
        public synchronized void internalExecute(SCRATCHSubscriptionManager subscriptionManager)
        {
            // When unavailable, the run ends at once and lastUpdateTime is not advanced.
            if (!isPvrServiceAvailable)
            {
                dispatchResult(ScheduledTaskResult.Status.SUCCESS);
            }
            else
            {
                Date now = dateProvider.now();
                // On the first run both times are now, so the interval is empty. Example: runs at
                // T1 and then T2 give the updater now T2 and previous T1.
                if (lastUpdateTime == null)
                {
                    lastUpdateTime = now;
                }
                RecordingStateUpdater recordingStateUpdater = new RecordingStateUpdater(now, recordings, lastUpdateTime);
                lastUpdateTime = now;

                // updateData runs only when the updater reports a change, so unchanged runs notify
                // nobody.
                if (recordingStateUpdater.updateLists())
                {
                    Recordings newRecordings = recordingStateUpdater.getNewRecordings();
                    updateData(newRecordings);
                }
                dispatchResult(ScheduledTaskResult.Status.SUCCESS);
            }
        }
    }

    /**
     * Periodic full refetch, skipped when any series-inclusive fetch happened within the
     * preference interval. The task acts as its own refresh callback and reports its result only
     * when the refetch finishes.
     */
    private class RefreshRecordingsScheduledTask extends BaseScheduledTask
            implements RefreshRecordingsTask.RefreshRecordingsScheduledTaskCallback
    {

        @Override
        protected void internalExecute(SCRATCHSubscriptionManager subscriptionManager)
        {
            if (!isPvrServiceAvailable)
            {
                dispatchResult(ScheduledTaskResult.Status.SUCCESS);

            }
            else
            {
                ApplicationPreferences pref = EnvironmentFactory.currentServiceFactory.provideApplicationPreferences();
                // Example: an interval of 300 seconds becomes 300000 ms; a fetch 200000 ms ago
                // means no refetch. Because the stamp starts at 0, the elapsed time before any
                // fetch equals the current epoch millis, so the refetch runs.
                long millisSinceLastRefresh = System.currentTimeMillis() - fetchEveryRecordingsLastTimeMillis;
                if (millisSinceLastRefresh > TimeUnit.SECONDS.toMillis(pref.getInt(FonseApplicationPreferenceKeys.PVR_RECORDINGS_REFRESH_INTERVAL_SECONDS)))
                {
                    RefreshRecordingsTask refreshRecordingsTask = createNewRefreshRecordingsScheduledTask();
                    refreshRecordingsTask.executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority.BACKGROUND, this);
                    // Registered with this run's manager in addition to the session manager, so
                    // cancelling either one stops the refetch.
                    subscriptionManager.add(refreshRecordingsTask);
                }
                else
                {
                    dispatchResult(ScheduledTaskResult.Status.SUCCESS);
                }
            }
        }

        @Override
        public void dataUpdated(Recordings newRecordings)
        {
            updateData(newRecordings);
        }

        @Override
        public void didFinish(RefreshRecordingsTask sender)
        {
            // The scheduled run completes only here, after the background refetch has finished.
            dispatchResult(ScheduledTaskResult.Status.SUCCESS);
        }
    }

    /**
     * Carries the three deltas given to onRecordingStateChanged subscribers; it keeps the list
     * references exactly as passed in.
     */
    private static class RecordingListsImpl implements RecordingLists
    {

        private final PendingList<PvrScheduledRecording> finalScheduledList;
        private final PendingList<PvrRecordedRecording> finalRecordedList;
        private final PendingList<PvrSeriesRecording> finalSeriesList;

        public RecordingListsImpl(PendingList<PvrScheduledRecording> finalScheduledList, PendingList<PvrRecordedRecording> finalRecordedList, PendingList<PvrSeriesRecording> finalSeriesList)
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
}
