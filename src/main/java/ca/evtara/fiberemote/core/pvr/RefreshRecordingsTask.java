/*
 * Refreshes the recording lists by running a scheduled fetch, then a recorded fetch, then
 * optionally a series fetch, each step started from the previous step's didFinish. The caller gets
 * one final Recordings snapshot followed by didFinish. Each fetch result is merged into a copy of
 * the shared recordings snapshot through Recordings.Builder and written back. When the RECORDINGS
 * feature is off, a step completes at once with an empty result instead of starting an operation.
 * A failed or cancelled step still sends didFinish, so the chain moves on and keeps the older data
 * for that kind.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.pvr.recorded.FetchRecordedRecordingOperation;
import ca.evtara.fiberemote.core.pvr.recorded.FetchRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.recorded.FetchRecordedRecordingOperationResult;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchRecordingsOperationResult;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchScheduledRecordingsOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchScheduledRecordingsOperationCallback;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchSeriesRecordingsOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchSeriesRecordingsOperationCallback;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchSeriesRecordingsOperationResult;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides an async API to refresh the recording lists.
 * The refresh is composed of several fetch operations (scheduled, recorded and series recordings),
 * executed one after the other.
 * The task fetches all the recordings and tells when the operations have completed.
 */

public class RefreshRecordingsTask implements SCRATCHCancelable {

    private final SessionConfiguration sessionConfiguration;
    private final PvrOperationFactory pvrOperationFactory;
    private final SCRATCHDispatchQueue dispatchQueue;
    private final DateProvider dateProvider;

    /**
     * In-flight operation of each kind. Starting a new fetch of the same kind cancels the old one
     * first, and cancel() clears all three.
     */
    private FetchSeriesRecordingsOperation currentFetchSeriesRecordingsOperation;
    private FetchRecordedRecordingOperation currentFetchRecordedRecordingOperation;
    private FetchScheduledRecordingsOperation currentFetchScheduledRecordingsOperation;


    /**
     * Step callbacks waiting on a fetch. callDidFinishOnCallbacks notifies every entry here, not
     * just the one for the fetch that ended, which is why each chained step removes itself before
     * doing anything else.
     */
    private final SCRATCHRegisteredListeners<RefreshRecordingsScheduledTaskCallback> refreshRecordingsScheduledTaskCallbacks = new SCRATCHRegisteredListeners<>();

    /**
     * Current snapshot, seeded by the constructor. This class never mutates it; it is replaced
     * each time a fetch result, a retry or a state update is merged in.
     */
    private Recordings recordings;

    public RefreshRecordingsTask(Recordings recordings,
                                 SessionConfiguration sessionConfiguration,
                                 PvrOperationFactory pvrOperationFactory,
                                 SCRATCHDispatchQueue dispatchQueue,
                                 DateProvider dateProvider) {
        this.recordings = recordings;
        this.sessionConfiguration = sessionConfiguration;
        this.pvrOperationFactory = pvrOperationFactory;
        this.dispatchQueue = dispatchQueue;
        this.dateProvider = dateProvider;
    }

    /**
     * Cancels and forgets whichever fetch operations are still tracked. Fields that are already
     * null are skipped.
     */
    @Override
    public synchronized void cancel() {
        if (currentFetchScheduledRecordingsOperation != null) {
            currentFetchScheduledRecordingsOperation.removeCallbackAndCancel();
            currentFetchScheduledRecordingsOperation = null;
        }
        if (currentFetchSeriesRecordingsOperation != null) {
            currentFetchSeriesRecordingsOperation.removeCallbackAndCancel();
            currentFetchSeriesRecordingsOperation = null;
        }
        if (currentFetchRecordedRecordingOperation != null) {
            currentFetchRecordedRecordingOperation.removeCallbackAndCancel();
            currentFetchRecordedRecordingOperation = null;
        }
    }

    /**
     * Full refresh, including the series list. The callback must not be null.
     */
    public synchronized void executeFetchAllRecordingTypesOperation(SCRATCHQueueTask.Priority priority, final RefreshRecordingsScheduledTaskCallback callback) {
        internalExecuteFetchAllRecordingsOperation(priority, callback, true);
    }

    /**
     * Same chain, but the series step is skipped, so the final snapshot keeps whatever series list
     * it already held.
     */
    public synchronized void executeFetchAllRecordingOperationSkipSeries(SCRATCHQueueTask.Priority priority, final RefreshRecordingsScheduledTaskCallback callback) {
        internalExecuteFetchAllRecordingsOperation(priority, callback, false);
    }

    /**
     * Builds the chain as nested callbacks: the scheduled step, then the recorded step inside its
     * didFinish, then either the series step or a direct call to the final step.
     */
    protected synchronized void internalExecuteFetchAllRecordingsOperation(final SCRATCHQueueTask.Priority priority, final RefreshRecordingsScheduledTaskCallback callback, final boolean refreshRecordingSeriesList) {
        // Checked up front because the final step calls the callback without a null check.
        Validate.notNull(callback);
        internalExecuteFetchAllScheduledRecordingsOperation(priority, new RefreshRecordingsScheduledTaskCallback() {
            @Override
            public void dataUpdated(Recordings newRecordings) {
                // The fetch callbacks have already written this same value to recordings before
                // calling dataUpdated, so the snapshot stays consistent.
                recordings = newRecordings;
            }

            @Override
            public void didFinish(RefreshRecordingsTask sender) {
                // Removed first so that the recorded step's later callDidFinishOnCallbacks does
                // not call this callback again, which would start another recorded fetch.
                unRegisterRefreshRecordingScheduledTaskCallback(this);
                internalExecuteFetchAllRecordedRecordingOperation(priority, new RefreshRecordingsScheduledTaskCallback() {
                    @Override
                    public void dataUpdated(Recordings newRecordings) {
                        recordings = newRecordings;
                    }

                    @Override
                    public void didFinish(RefreshRecordingsTask sender) {
                        unRegisterRefreshRecordingScheduledTaskCallback(this);

                        // Final step, shared by both branches below. It applies the state update
                        // and reports to the caller.
                        RefreshRecordingsScheduledTaskCallback refreshRecordingsScheduledTaskCallback = new RefreshRecordingsScheduledTaskCallback() {
                            @Override
                            public void dataUpdated(Recordings newRecordings) {
                                recordings = newRecordings;
                            }

                            @Override
                            public void didFinish(RefreshRecordingsTask sender) {
                                unRegisterRefreshRecordingScheduledTaskCallback(this);
                                // The updater receives the current time and the snapshot left
                                // after all fetch steps. When updateLists returns false, the
                                // snapshot is kept as is.
                                RecordingStateUpdater recordingStateUpdater = new RecordingStateUpdater(dateProvider.now(), recordings);
                                if (recordingStateUpdater.updateLists()) {
                                    recordings = recordingStateUpdater.getNewRecordings();
                                }
                                // The caller's callback gets a single dataUpdated with the final
                                // snapshot, then didFinish. Intermediate updates, including retry
                                // updates, go only to the chain's own callbacks.
                                callback.dataUpdated(recordings);
                                callback.didFinish(sender);
                            }
                        };
                        if (refreshRecordingSeriesList) {
                            internalExecuteFetchAllSeriesRecordingsOperation(priority, refreshRecordingsScheduledTaskCallback);
                        } else {
                            // Called directly, without registering it, so the final step runs
                            // synchronously inside the recorded step's didFinish.
                            refreshRecordingsScheduledTaskCallback.didFinish(sender);
                        }
                    }
                });
            }
        });
    }

    /**
     * Registers the callback, replaces any tracked scheduled fetch, and then either starts a new
     * one or finishes at once with an empty list.
     */
    protected synchronized void internalExecuteFetchAllScheduledRecordingsOperation(final SCRATCHQueueTask.Priority priority, final RefreshRecordingsScheduledTaskCallback callback) {
        if (callback != null) {
            refreshRecordingsScheduledTaskCallbacks.add(callback);
        }
        // Only one scheduled fetch is tracked, so an earlier one is cancelled before its
        // replacement starts.
        if (currentFetchScheduledRecordingsOperation != null) {
            currentFetchScheduledRecordingsOperation.removeCallbackAndCancel();
            currentFetchScheduledRecordingsOperation = null;
        }
        // Built before the feature check because both branches report through it.
        FetchScheduledRecordingsOperationCallback fetchScheduledRecordingsOperationCallback = didFinishFetchScheduledRecordings(callback);

        if (sessionConfiguration.isFeatureEnabled(Feature.RECORDINGS)) {
            currentFetchScheduledRecordingsOperation = pvrOperationFactory.createFetchScheduledRecordingsOperation();
            currentFetchScheduledRecordingsOperation.setDispatchQueue(dispatchQueue);
            currentFetchScheduledRecordingsOperation.setPriority(priority);
            currentFetchScheduledRecordingsOperation.setCallback(fetchScheduledRecordingsOperationCallback);

            // When this strategy retries after errors, its listener marks both the recorded and
            // scheduled lists as received and pushes that snapshot. The flags therefore read true
            // while the fetch keeps retrying.
            SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy errorHandlingStrategy = NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy.createNew();
            errorHandlingStrategy.registerRetryListener(new SCRATCHErrorHandlingStrategy.RetryListener() {
                @Override
                public void onRetryFromErrors(List<SCRATCHOperationError> errors) {
                    // Same copy, change, build pattern as the fetch callbacks, so the snapshot is
                    // replaced rather than mutated.
                    Recordings.Builder recordingsBuilder = Recordings.Builder.copyFrom(recordings);
                    recordingsBuilder.setRecordedListReceived(true);
                    recordingsBuilder.setScheduledRecordingReceived(true);
                    recordings = recordingsBuilder.build();
                    if (callback != null) {
                        callback.dataUpdated(recordings);
                    }
                }
            }, dispatchQueue);
            currentFetchScheduledRecordingsOperation.setErrorHandlingStrategy(errorHandlingStrategy);
            currentFetchScheduledRecordingsOperation.start();
        } else {
            // Feature off: reports success with an empty list. This clears the scheduled
            // recordings, sets the received flag and lets the chain continue.
            fetchScheduledRecordingsOperationCallback.didFinish(FetchRecordingsOperationResult.createWithRecordingList(new ArrayList<PvrScheduledRecording>(0)));
        }
    }

    /**
     * Same pattern as the scheduled step, for series recordings.
     */
    protected synchronized void internalExecuteFetchAllSeriesRecordingsOperation(final SCRATCHQueueTask.Priority priority, final RefreshRecordingsScheduledTaskCallback callback) {
        if (callback != null) {
            refreshRecordingsScheduledTaskCallbacks.add(callback);
        }
        if (currentFetchSeriesRecordingsOperation != null) {
            currentFetchSeriesRecordingsOperation.removeCallbackAndCancel();
            currentFetchSeriesRecordingsOperation = null;
        }
        FetchSeriesRecordingsOperationCallback fetchSeriesRecordingsOperationCallback = didFinishFetchSeriesRecordings(callback);
        if (sessionConfiguration.isFeatureEnabled(Feature.RECORDINGS)) {
            this.currentFetchSeriesRecordingsOperation = pvrOperationFactory.createFetchSeriesRecordingsOperation();
            this.currentFetchSeriesRecordingsOperation.setPriority(priority);

            currentFetchSeriesRecordingsOperation.setDispatchQueue(dispatchQueue);
            currentFetchSeriesRecordingsOperation.setCallback(fetchSeriesRecordingsOperationCallback);
            // As in the other steps, a retry sets the recorded and scheduled flags. No series flag
            // exists to set.
            SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy errorHandlingStrategy = NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy.createNew();
            errorHandlingStrategy.registerRetryListener(new SCRATCHErrorHandlingStrategy.RetryListener() {
                @Override
                public void onRetryFromErrors(List<SCRATCHOperationError> errors) {
                    Recordings.Builder recordingsBuilder = Recordings.Builder.copyFrom(recordings);
                    recordingsBuilder.setRecordedListReceived(true);
                    recordingsBuilder.setScheduledRecordingReceived(true);
                    recordings = recordingsBuilder.build();
                    if (callback != null) {
                        callback.dataUpdated(recordings);
                    }
                }
            }, dispatchQueue);
            currentFetchSeriesRecordingsOperation.setErrorHandlingStrategy(errorHandlingStrategy);
            currentFetchSeriesRecordingsOperation.start();
        } else {
            // Feature off: an empty successful result clears the series list.
            fetchSeriesRecordingsOperationCallback.didFinish(FetchSeriesRecordingsOperationResult.createSuccessWithEmptyRecordingList());
        }
    }

    /**
     * Same pattern, for recorded recordings. Unlike the other two steps it is public, so it can
     * also run on its own outside the chain.
     */
    public synchronized void internalExecuteFetchAllRecordedRecordingOperation(final SCRATCHQueueTask.Priority priority, final RefreshRecordingsScheduledTaskCallback callback) {
        if (callback != null) {
            refreshRecordingsScheduledTaskCallbacks.add(callback);
        }
        if (currentFetchRecordedRecordingOperation != null) {
            currentFetchRecordedRecordingOperation.removeCallbackAndCancel();
            currentFetchRecordedRecordingOperation = null;
        }
        FetchRecordedRecordingOperationCallback fetchRecordedRecordingOperationCallback = didFinishFetchRecordedRecordingOperation(callback);

        if (sessionConfiguration.isFeatureEnabled(Feature.RECORDINGS)) {
            currentFetchRecordedRecordingOperation = pvrOperationFactory.createFetchRecordedRecordingsOperation();
            currentFetchRecordedRecordingOperation.setCallback(fetchRecordedRecordingOperationCallback);
            currentFetchRecordedRecordingOperation.setDispatchQueue(dispatchQueue);
            currentFetchRecordedRecordingOperation.setPriority(priority);
            SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy errorHandlingStrategy = NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy.createNew();
            errorHandlingStrategy.registerRetryListener(new SCRATCHErrorHandlingStrategy.RetryListener() {
                @Override
                public void onRetryFromErrors(List<SCRATCHOperationError> errors) {
                    Recordings.Builder recordingsBuilder = Recordings.Builder.copyFrom(recordings);
                    recordingsBuilder.setRecordedListReceived(true);
                    recordingsBuilder.setScheduledRecordingReceived(true);
                    recordings = recordingsBuilder.build();
                    if (callback != null) {
                        callback.dataUpdated(recordings);
                    }
                }
            }, dispatchQueue);
            currentFetchRecordedRecordingOperation.setErrorHandlingStrategy(errorHandlingStrategy);
            currentFetchRecordedRecordingOperation.start();
        } else {
            // Feature off: an empty successful result clears the recorded list and sets its
            // received flag.
            fetchRecordedRecordingOperationCallback.didFinish(FetchRecordedRecordingOperationResult.createSuccessWithEmptyRecordedRecordingList());
        }
    }

    /**
     * Each step callback calls this on itself when notified, so that later steps do not notify it
     * again.
     */
    public synchronized void unRegisterRefreshRecordingScheduledTaskCallback(RefreshRecordingsScheduledTaskCallback callback) {
        refreshRecordingsScheduledTaskCallbacks.remove(callback);
    }

    /**
     * On success, merges the new scheduled list. On error or cancel, it only sets the received
     * flag if it is unset. In both cases every registered callback gets didFinish.
     */
    private synchronized FetchScheduledRecordingsOperationCallback didFinishFetchScheduledRecordings(final RefreshRecordingsScheduledTaskCallback callback) {
        return new FetchScheduledRecordingsOperationCallback() {

            @Override
            public void didFinish(FetchRecordingsOperationResult pvrScheduledRecordingListResult) {
                if (pvrScheduledRecordingListResult.isCancelled() || pvrScheduledRecordingListResult.hasErrors()) {
                    // The flag is set once so observers see the scheduled list as received even
                    // though it could not be loaded. If the flag is already set, no dataUpdated is
                    // sent.
                    if (!recordings.isScheduledRecordingReceived()) {
                        Recordings.Builder recordingsBuilder = Recordings.Builder.copyFrom(recordings);
                        recordingsBuilder.setScheduledRecordingReceived(true);
                        recordings = recordingsBuilder.build();
                        callback.dataUpdated(recordings);
                    }
                    callDidFinishOnCallbacks();
                } else {
                    List<PvrScheduledRecording> newPvrRecordings = pvrScheduledRecordingListResult.getRecordingList();
                    // Full replacement, not a merge: if the fetch returns 3 recordings, the cache
                    // holds those 3 and the previous scheduled recordings are discarded.
                    RecordingsCache<PvrScheduledRecording> newScheduledRecordings = new RecordingsCache<>();
                    newScheduledRecordings.addAll(newPvrRecordings);
                    Recordings.Builder recordingsBuilder = Recordings.Builder.copyFrom(recordings);
                    recordingsBuilder.replaceScheduledRecordings(newScheduledRecordings);
                    recordingsBuilder.setScheduledRecordingReceived(true);
                    recordings = recordingsBuilder.build();
                    callback.dataUpdated(recordings);
                    callDidFinishOnCallbacks();
                    currentFetchScheduledRecordingsOperation = null;
                }
            }
        };
    }

    /**
     * Notifies every registered step callback, with this task as sender. A callback that does not
     * unregister itself is notified again when a later fetch ends.
     */
    private void callDidFinishOnCallbacks() {
        final RefreshRecordingsTask task = this;
        refreshRecordingsScheduledTaskCallbacks.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<RefreshRecordingsScheduledTaskCallback>() {
            @Override
            public void executeCallbackForListener(RefreshRecordingsScheduledTaskCallback listener) {
                listener.didFinish(task);
            }
        });
    }

    /**
     * On success, keeps only the series recordings that are not cancelled and replaces the whole
     * series list; no received flag is set for series. On error or cancel, the list is left
     * unchanged and only didFinish is sent.
     */
    private FetchSeriesRecordingsOperationCallback didFinishFetchSeriesRecordings(final RefreshRecordingsScheduledTaskCallback callback) {
        return new FetchSeriesRecordingsOperationCallback() {

            @Override
            public void didFinish(FetchSeriesRecordingsOperationResult seriesRecordingListResult) {
                if (!seriesRecordingListResult.isCancelled() && !seriesRecordingListResult.hasErrors()) {
                    // process the result
                    final List<PvrSeriesRecording> newSeriesRecordingList = seriesRecordingListResult.getSeriesRecordingList();
                    SeriesRecordings newSeriesRecordings = new SeriesRecordings();
                    // SeriesRecordings.add also drops entries that have no channel id.
                    for (PvrSeriesRecording seriesRecording : newSeriesRecordingList) {
                        // Example: of 3 returned series, one of them cancelled, 2 are stored.
                        if (!seriesRecording.isCancelled()) {
                            newSeriesRecordings.add(seriesRecording);
                        }
                    }
                    Recordings.Builder recordingsBuilder = Recordings.Builder.copyFrom(recordings);
                    recordingsBuilder.replaceSeriesRecordings(newSeriesRecordings);
                    recordings = recordingsBuilder.build();

                    callback.dataUpdated(recordings);
                    callDidFinishOnCallbacks();
                    currentFetchSeriesRecordingsOperation = null;

                } else {
                    // errors happened, or cancelled
                    callDidFinishOnCallbacks();
                }
            }
        };
    }

    /**
     * On success, replaces the recorded list with the returned one and sets its received flag. On
     * failure, leaves the list as is and only sends didFinish.
     */
    private FetchRecordedRecordingOperationCallback didFinishFetchRecordedRecordingOperation(final RefreshRecordingsScheduledTaskCallback callback) {
        return new FetchRecordedRecordingOperationCallback() {

            @Override
            public void didFinish(FetchRecordedRecordingOperationResult recordedRecordingTaskResult) {
                if (!recordedRecordingTaskResult.isCancelled() && !recordedRecordingTaskResult.hasErrors()) {
                    // process the result
                    final List<PvrRecordedRecording> pvrRecordedRecordingList = recordedRecordingTaskResult.getRecordedProgramList();
                    Recordings previousRecordings = recordings;
                    Recordings.Builder newRecordingsBuilder = Recordings.Builder.copyFrom(previousRecordings);
                    newRecordingsBuilder.replaceRecordedRecordings(new RecordingsCache<PvrRecordedRecording>(pvrRecordedRecordingList));
                    newRecordingsBuilder.setRecordedListReceived(true);
                    recordings = newRecordingsBuilder.build();
                    callback.dataUpdated(recordings);
                    callDidFinishOnCallbacks();
                    if (currentFetchRecordedRecordingOperation != null) {
                        currentFetchRecordedRecordingOperation = null;
                    }
                } else {
                    callDidFinishOnCallbacks();
                }
            }
        };
    }

    /**
     * Receives snapshot updates and the end signal of a step. The chain's own implementations
     * store each dataUpdated snapshot in recordings and start the next step from didFinish.
     */
    public interface RefreshRecordingsScheduledTaskCallback {
        void dataUpdated(Recordings recordings);

        void didFinish(RefreshRecordingsTask sender);
    }
}
