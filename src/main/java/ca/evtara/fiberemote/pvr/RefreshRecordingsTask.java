/*
 * Refreshes a cached snapshot of PVR recordings by running fetch operations for scheduled,
 * recorded and series recordings. Each fetch replaces its own part of an immutable Recordings
 * value through Recordings.Builder.copyFrom. The full refresh chains the stages in this order:
 * scheduled, then recorded, then series if asked for, then a RecordingStateUpdater pass, and only
 * then does the caller's callback get the final data and didFinish. Each stage registers its
 * callback in a shared listener set, and the end of any fetch calls didFinish on every listener
 * still in that set, so each chained callback unregisters itself first. Starting a fetch cancels
 * the previous fetch of the same kind.
 */
package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.Features;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.errorhandling.ErrorHandlingStrategy;
import ca.evtara.fiberemote.core.operation.errorhandling.RetryOnNetworkConnectivityRestoredErrorHandlingStrategy;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.pvr.recorded.FetchRecordedRecordingOperation;
import ca.evtara.fiberemote.pvr.recorded.FetchRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.recorded.FetchRecordedRecordingOperationResult;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.FetchRecordingsOperationResult;
import ca.evtara.fiberemote.pvr.scheduled.FetchScheduledRecordingsOperation;
import ca.evtara.fiberemote.pvr.scheduled.FetchScheduledRecordingsOperationCallback;
import ca.evtara.fiberemote.pvr.scheduled.FetchSeriesRecordingsOperation;
import ca.evtara.fiberemote.pvr.scheduled.FetchSeriesRecordingsOperationCallback;
import ca.evtara.fiberemote.pvr.scheduled.FetchSeriesRecordingsOperationResult;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;

import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class RefreshRecordingsTask {

	/**
	 * Listeners waiting for a fetch to end. callDidFinishOnCallbacks sends didFinish to every
	 * listener present at that moment, no matter which fetch finished.
	 */
	private final SCRATCHRegisteredListeners<RefreshRecordingsScheduledTaskCallback>	refreshRecordingsScheduledTaskCallbacks	= new SCRATCHRegisteredListeners<RefreshRecordingsScheduledTaskCallback>();

	/**
	 * Latest snapshot. Every update builds a new Recordings from it through the builder and swaps
	 * the reference, and that same object is what the callbacks receive.
	 */
	private Recordings						recordings;
	private AuthenticationService				authenticationService;
	private PvrOperationFactory					pvrOperationFactory;
	private DispatchQueue						dispatchQueue;
	private FibeTimer.Factory					fibeTimerFactory;
	private NetworkStateService					networkStateService;
	/**
	 * One fetch per kind is tracked. A new fetch of that kind first calls removeCallbackAndCancel
	 * on the one held here, and a successful completion sets the field back to null.
	 */
	private FetchScheduledRecordingsOperation	currentFetchScheduledRecordingsOperation;
	private FetchSeriesRecordingsOperation		currentFetchSeriesRecordingsOperation;
	private FetchRecordedRecordingOperation		currentFetchRecordedRecordingOperation;
	private DateProvider						dateProvider;

	public RefreshRecordingsTask(Recordings recordings, AuthenticationService authenticationService, PvrOperationFactory pvrOperationFactory,
			DispatchQueue dispatchQueue, FibeTimer.Factory fibeTimerFactory, NetworkStateService networkStateService, DateProvider dateProvider) {
		this.recordings = recordings;
		this.authenticationService = authenticationService;
		this.pvrOperationFactory = pvrOperationFactory;
		this.dispatchQueue = dispatchQueue;
		this.fibeTimerFactory = fibeTimerFactory;
		this.networkStateService = networkStateService;
		this.dateProvider = dateProvider;
	}

	/**
	 * Cancels whichever fetches are in flight. Callbacks are removed before cancelling, so a
	 * cancelled fetch never reports a result. Callbacks already in the listener set are
	 * unregistered as well.
	 */
	public synchronized void cancel() {
		refreshRecordingsScheduledTaskCallbacks.clear();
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
	 * Full refresh including series. The callback gets dataUpdated and then didFinish once the
	 * scheduled, recorded and series fetches and the state pass are all done.
	 */
	public synchronized void executeFetchAllRecordingTypesOperation(final SCRATCHQueueTask.Priority priority, final RefreshRecordingsScheduledTaskCallback callback) {
		internalExecuteFetchAllRecordingsOperation(priority, callback, true);
	}

	/**
	 * Same chain without the series fetch, so the series list in the snapshot stays as it was
	 * before the call.
	 */
	public synchronized void executeFetchAllRecordingOperationSkipSeries(final SCRATCHQueueTask.Priority priority, final RefreshRecordingsScheduledTaskCallback callback) {
		internalExecuteFetchAllRecordingsOperation(priority, callback, false);

	}

	protected synchronized void internalExecuteFetchAllRecordingsOperation(final SCRATCHQueueTask.Priority priority, final RefreshRecordingsScheduledTaskCallback callback, final boolean refreshRecordingSeriesList) {
		// The caller's callback is used only at the end of the chain, so a null is rejected here
		// with IllegalArgumentException before any fetch starts.
		Validate.notNull(callback);
		internalExecuteFetchAllScheduledRecordingsOperation(priority, new RefreshRecordingsScheduledTaskCallback() {
			@Override
			public void dataUpdated(Recordings newRecordings) {
				// Keeps the field in step with the snapshot this stage produced; the completion
				// handler has already assigned that same object.
				recordings = newRecordings;
			}

			@Override
			public void didFinish(RefreshRecordingsTask sender) {
				// Unregistering must come before the next stage, because later stages notify every
				// listener still in the set. Without it this callback would fire again and restart
				// the recorded fetch.
				unRegisterRefreshRecordingScheduledTaskCallback(this);
				internalExecuteFetchAllRecordedRecordingOperation(priority, new RefreshRecordingsScheduledTaskCallback() {
					@Override
					public void dataUpdated(Recordings newRecordings) {
						recordings = newRecordings;
					}

					@Override
					public void didFinish(RefreshRecordingsTask sender) {
						// Same reason: the series stage's completion would otherwise run this
						// callback again and start another series fetch.
						unRegisterRefreshRecordingScheduledTaskCallback(this);

						RefreshRecordingsScheduledTaskCallback refreshRecordingsScheduledTaskCallback = new RefreshRecordingsScheduledTaskCallback() {
							@Override
							public void dataUpdated(Recordings newRecordings) {
								recordings = newRecordings;
							}

							@Override
							public void didFinish(RefreshRecordingsTask sender) {
								// Removed so that no later fetch completion runs the state pass
								// again and notifies the caller a second time.
								unRegisterRefreshRecordingScheduledTaskCallback(this);

								// RecordingStateUpdater gets the current time and the merged
								// snapshot. If updateLists returns true, its new snapshot replaces
								// the field; if it returns false, the field is kept as it is.
								RecordingStateUpdater recordingStateUpdater = new RecordingStateUpdater(dateProvider.getNow(), recordings);
								if (recordingStateUpdater.updateLists()) {
									recordings = recordingStateUpdater.getNewRecordings();
								}

								// Pass updated recordings to previous callback
								callback.dataUpdated(recordings);
								callback.didFinish(sender);
							}
						};

						// When series are skipped, didFinish is called directly with the same
						// sender, so the state pass and the caller's notification run at once on
						// this thread.
						if (refreshRecordingSeriesList) {
							internalExecuteFetchAllSeriesRecordingsOperation(priority, refreshRecordingsScheduledTaskCallback);
						} else {
							refreshRecordingsScheduledTaskCallback.didFinish(sender);
						}
					}
				});
			}
		});
	}

	protected synchronized void internalExecuteFetchAllScheduledRecordingsOperation(final SCRATCHQueueTask.Priority priority, final RefreshRecordingsScheduledTaskCallback callback) {
		// Registered before the fetch starts so that it is in the set when the completion notifies
		// all listeners, including on the immediate path below where the feature is not
		// authorized.
		if (callback != null) {
			refreshRecordingsScheduledTaskCallbacks.add(callback);
		}
		if (currentFetchScheduledRecordingsOperation != null) {
			// A new request cancels any pending scheduled fetch; removeCallbackAndCancel keeps the
			// old result from reaching the old callback.
			currentFetchScheduledRecordingsOperation.removeCallbackAndCancel();
			currentFetchScheduledRecordingsOperation = null;
		}
		final FetchScheduledRecordingsOperationCallback fetchScheduledRecordingsOperationCallback = didFinishFetchScheduledRecordings(callback);
		// Without the RECORDINGS feature no request is made. The else branch hands the completion
		// handler an empty list instead, so the chain still moves on.
		if (authenticationService.isAuthorized(Features.RECORDINGS)) {
			currentFetchScheduledRecordingsOperation = pvrOperationFactory.createFetchScheduledRecordingsOperation();
			currentFetchScheduledRecordingsOperation.setDispatchQueue(dispatchQueue);
			currentFetchScheduledRecordingsOperation.setPriority(priority);
			currentFetchScheduledRecordingsOperation.setCallback(fetchScheduledRecordingsOperationCallback);
			// On error this strategy retries once network connectivity is restored, using timers
			// from the factory; the retry listener is registered together with dispatchQueue.
			RetryOnNetworkConnectivityRestoredErrorHandlingStrategy errorHandlingStrategy = new RetryOnNetworkConnectivityRestoredErrorHandlingStrategy(fibeTimerFactory, networkStateService);
			errorHandlingStrategy.registerRetryListener(new ErrorHandlingStrategy.RetryListener() {
			
				@Override
				public void onRetryFromErrors(List<ca.evtara.fiberemote.core.epg.entity.Error> error) {
					// While a retry is pending, the snapshot is marked as having received both the
					// scheduled and the recorded lists and is pushed to the callback. The lists
					// themselves are not changed.
					Recordings.Builder recordingsBuilder = Recordings.Builder.copyFrom(recordings);
					recordingsBuilder.setRecordedListReceived(true);
					recordingsBuilder.setScheduledRecordingReceived(true);
					recordings = recordingsBuilder.build();
					
					callback.dataUpdated(recordings);
				}
				
			}, dispatchQueue);
			currentFetchScheduledRecordingsOperation.setErrorHandlingStrategy(errorHandlingStrategy);
			// start is called last, after the callback, queue, priority and error strategy have
			// all been set.
			currentFetchScheduledRecordingsOperation.start();
		} else {
			// even if scheduled recording not enable, call didFinish on callback
			fetchScheduledRecordingsOperationCallback.didFinish(FetchRecordingsOperationResult.createWithRecordingList(new ArrayList<PvrScheduledRecording>(0)));
		}
	}

	protected synchronized void internalExecuteFetchAllSeriesRecordingsOperation(final SCRATCHQueueTask.Priority priority, final RefreshRecordingsScheduledTaskCallback callback) {
		if (callback != null) {
			refreshRecordingsScheduledTaskCallbacks.add(callback);
		}
		if (currentFetchSeriesRecordingsOperation != null) {
			currentFetchSeriesRecordingsOperation.removeCallbackAndCancel();
			currentFetchSeriesRecordingsOperation = null;
		}
		final FetchSeriesRecordingsOperationCallback fetchSeriesRecordingOperationCallback = didFinishFetchSeriesRecordings(callback);
		// Same authorization gate as the scheduled fetch. When it is refused, an empty series
		// result goes straight to the completion handler.
		if (authenticationService.isAuthorized(Features.RECORDINGS)) {
			currentFetchSeriesRecordingsOperation = pvrOperationFactory.createFetchSeriesRecordingsOperation();
			currentFetchSeriesRecordingsOperation.setPriority(priority);
			currentFetchSeriesRecordingsOperation.setDispatchQueue(dispatchQueue);
			currentFetchSeriesRecordingsOperation.setCallback(fetchSeriesRecordingOperationCallback);
			RetryOnNetworkConnectivityRestoredErrorHandlingStrategy errorHandlingStrategy = new RetryOnNetworkConnectivityRestoredErrorHandlingStrategy(fibeTimerFactory, networkStateService);
			errorHandlingStrategy.registerRetryListener(new ErrorHandlingStrategy.RetryListener() {
					
				@Override
				public void onRetryFromErrors(List<ca.evtara.fiberemote.core.epg.entity.Error> error) {
					// Same handling as the retry listener of the scheduled fetch: both received
					// flags are set, and the unchanged lists are pushed to the callback.
					Recordings.Builder recordingsBuilder = Recordings.Builder.copyFrom(recordings);
					recordingsBuilder.setRecordedListReceived(true);
					recordingsBuilder.setScheduledRecordingReceived(true);
					recordings = recordingsBuilder.build();
					
					callback.dataUpdated(recordings);
				}
				
			}, dispatchQueue);
			currentFetchSeriesRecordingsOperation.setErrorHandlingStrategy(errorHandlingStrategy);
			currentFetchSeriesRecordingsOperation.start();
		} else {
			// even if series recording not enable, call didFinish on callback
			fetchSeriesRecordingOperationCallback.didFinish(FetchSeriesRecordingsOperationResult.createSuccessWithEmptyRecordingList());
		}
	}

	/**
	 * Same flow as the other two fetches: register the callback, cancel the previous recorded
	 * fetch, then either start a new one or finish at once with an empty result.
	 */
	public synchronized void internalExecuteFetchAllRecordedRecordingOperation(final SCRATCHQueueTask.Priority priority, final RefreshRecordingsScheduledTaskCallback callback) {
		if (callback != null) {
			refreshRecordingsScheduledTaskCallbacks.add(callback);
		}
		if (currentFetchRecordedRecordingOperation != null) {
			currentFetchRecordedRecordingOperation.removeCallbackAndCancel();
			currentFetchRecordedRecordingOperation = null;
		}
		final FetchRecordedRecordingOperationCallback fetchRecordedRecordingOperationCallback = didFinishFetchRecordedRecordingOperation(callback);

		if (authenticationService.isAuthorized(Features.RECORDINGS)) {
			currentFetchRecordedRecordingOperation = pvrOperationFactory.createFetchRecordedRecordingsOperation();
			currentFetchRecordedRecordingOperation.setCallback(fetchRecordedRecordingOperationCallback);
			currentFetchRecordedRecordingOperation.setDispatchQueue(dispatchQueue);
			currentFetchRecordedRecordingOperation.setPriority(priority);
			RetryOnNetworkConnectivityRestoredErrorHandlingStrategy errorHandlingStrategy = new RetryOnNetworkConnectivityRestoredErrorHandlingStrategy(fibeTimerFactory, networkStateService);
			errorHandlingStrategy.registerRetryListener(new ErrorHandlingStrategy.RetryListener() {
					
				@Override
				public void onRetryFromErrors(List<ca.evtara.fiberemote.core.epg.entity.Error> error) {
					Recordings.Builder recordingsBuilder = Recordings.Builder.copyFrom(recordings);
					recordingsBuilder.setRecordedListReceived(true);
					recordingsBuilder.setScheduledRecordingReceived(true);
					recordings = recordingsBuilder.build();
					
					callback.dataUpdated(recordings);
				}
				
			}, dispatchQueue);
			currentFetchRecordedRecordingOperation.setErrorHandlingStrategy(errorHandlingStrategy);
			currentFetchRecordedRecordingOperation.start();
		} else {
			// even if recording not enable, call didFinish on callback
			fetchRecordedRecordingOperationCallback.didFinish(FetchRecordedRecordingOperationResult.createSuccessWithEmptyRecordedRecordingList());
		}
	}

	/**
	 * Removal goes by listener identity; the chained callbacks pass themselves as this to drop out
	 * of the set.
	 */
	public synchronized void unRegisterRefreshRecordingScheduledTaskCallback(final RefreshRecordingsScheduledTaskCallback callback) {
		refreshRecordingsScheduledTaskCallbacks.remove(callback);
	}

	/**
	 * Builds the completion handler for a scheduled fetch. The handler locks the task itself
	 * because it runs later, outside the synchronized method that created it.
	 */
	private synchronized FetchScheduledRecordingsOperationCallback didFinishFetchScheduledRecordings(final RefreshRecordingsScheduledTaskCallback callback) {
		return new FetchScheduledRecordingsOperationCallback() {
			@Override
			public void didFinish(final FetchRecordingsOperationResult operationResult) {
				synchronized (RefreshRecordingsTask.this) {
					if (!operationResult.isCancelled() && !operationResult.hasErrors()) {
						// Entries are keyed by recording id, so a duplicate id keeps only the last
						// one. For example, ids A, B, A leave two entries.
						ScheduledRecordings newScheduledRecordings = new ScheduledRecordings();
						newScheduledRecordings.addAll(operationResult.getRecordingList());

						Recordings.Builder recordingsBuilder = Recordings.Builder.copyFrom(recordings);
						recordingsBuilder.replaceScheduledRecordings(newScheduledRecordings);

						recordings = recordingsBuilder.build();

						callback.dataUpdated(recordings);

						// Cleared on success, so the next scheduled fetch finds no operation to
						// cancel.
						currentFetchScheduledRecordingsOperation = null;
						callDidFinishOnCallbacks();
					} else {
						// On error or cancellation the old scheduled list is kept. The received
						// flag is raised and data is pushed only if it was not already set, but
						// every listener still gets didFinish, so the chain goes on.
						if (!recordings.isScheduledRecordingReceived()) {
							Recordings.Builder recordingsBuilder = Recordings.Builder.copyFrom(recordings);
							recordingsBuilder.setScheduledRecordingReceived(true);
							recordings = recordingsBuilder.build();

							callback.dataUpdated(recordings);
						}
						callDidFinishOnCallbacks();
					}
				}
			}
		};
	}

	/**
	 * Notifies every listener in the set at the time of the call, with this task as the sender.
	 * The chained callbacks rely on this fan-out to move on to their next stage.
	 */
	private void callDidFinishOnCallbacks() {
		final RefreshRecordingsTask task = RefreshRecordingsTask.this;
		refreshRecordingsScheduledTaskCallbacks.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<RefreshRecordingsScheduledTaskCallback>() {
			@Override
			public void executeCallbackForListener(RefreshRecordingsScheduledTaskCallback callback) {
				callback.didFinish(task);
			}
		});
	}

	private FetchSeriesRecordingsOperationCallback didFinishFetchSeriesRecordings(final RefreshRecordingsScheduledTaskCallback callback) {
		return new FetchSeriesRecordingsOperationCallback() {
			@Override
			public void didFinish(final FetchSeriesRecordingsOperationResult operationResult) {
				if (!operationResult.isCancelled() && !operationResult.hasErrors()) {
					List<PvrSeriesRecording> newSeriesRecordingList = operationResult.getSeriesRecordingList();
					final SeriesRecordings newSeriesRecordings = new SeriesRecordings();
					for (PvrSeriesRecording seriesRecording : newSeriesRecordingList) {
						// Series recordings flagged as cancelled are dropped. For example, a
						// result of three series with one cancelled gives a new list of two.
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
					// On error or cancellation the previous series list stays and no dataUpdated
					// is sent; listeners still get didFinish, so the chain can end.
					callDidFinishOnCallbacks();
				}
			}
		};
	}

	private FetchRecordedRecordingOperationCallback didFinishFetchRecordedRecordingOperation(final RefreshRecordingsScheduledTaskCallback callback) {
		return new FetchRecordedRecordingOperationCallback() {
			@Override
			public void didFinish(final FetchRecordedRecordingOperationResult operationResult) {
				if (!operationResult.isCancelled() && !operationResult.hasErrors()) {
					List<PvrRecordedRecording> newRecordedRecordingList = operationResult.getRecordedProgramList();

					Recordings previousRecordings = recordings;
					Recordings.Builder newRecordingsBuilder = Recordings.Builder.copyFrom(previousRecordings);
					// The recorded list is replaced as a whole, and the recorded-received flag is
					// raised along with it.
					newRecordingsBuilder.replaceRecordedRecordings(new RecordedRecordings(newRecordedRecordingList));
					newRecordingsBuilder.setRecordedListReceived(true);

					recordings = newRecordingsBuilder.build();
					callback.dataUpdated(recordings);

					callDidFinishOnCallbacks();
					if (currentFetchRecordedRecordingOperation != null) {
						currentFetchRecordedRecordingOperation = null;
					}
				} else {
					// On failure the old recorded list and flags are kept, and only didFinish is
					// sent.
					callDidFinishOnCallbacks();
				}
			}
		};
	}

	/**
	 * dataUpdated carries each new snapshot and may be called several times during one refresh.
	 * didFinish marks that a fetch ended; in the chained refresh the caller's didFinish comes
	 * once, after its final dataUpdated.
	 */
	public interface RefreshRecordingsScheduledTaskCallback {
		public void dataUpdated(Recordings newRecordings);

		public void didFinish(RefreshRecordingsTask sender);
	}
}
