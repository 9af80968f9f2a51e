/*
 * Resolves a watch-on-device route into an observable of Playable state data. The route's channel,
 * vodAsset and recording path segments are checked in that order, and the first non-blank one
 * picks the lookup. A channel lookup maps the EPG channel service's state directly. A VOD lookup
 * runs a fetch operation and emits either success or a not-found error. A recording lookup
 * combines program detail, channel and PVR recording state into a ProgramRecordingAsset, and the
 * latest VOD and recording observables are kept in fields so a repeat request for the same asset
 * reuses them.
 */
package ca.evtara.fiberemote.core.playback.service.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.ObservableFilter;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsScheduleItem;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.movetoscratch.SCRATCHObservableDelegateProxy;
import ca.evtara.fiberemote.core.operation.OperationKeepAlive;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.playback.service.PlayableService;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.EpgScheduleItemRecordingState;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.asset.ProgramRecordingAsset;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodAssetOperation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PlayableServiceImpl implements PlayableService {
    /**
     * Holds the observable from the latest VOD lookup. Its initial pending value means
     * getLastResult is never null and is not a success, so the first VOD request always starts a
     * fetch.
     */
    private SCRATCHObservableImpl<SCRATCHObservableStateData<Playable>> lastVodAssetObservableReturned = new SCRATCHObservableImpl<SCRATCHObservableStateData<Playable>>(true, SCRATCHObservableStateData.<Playable>createPending());
    /**
     * Holds the observable from the latest recording lookup. It is reused only when its last
     * result is a successful RecordingAsset that matches every key of the new request.
     */
    private SCRATCHObservableImpl<SCRATCHObservableStateData<Playable>> lastRecordingAssetObservableReturned = new SCRATCHObservableImpl<SCRATCHObservableStateData<Playable>>(true, SCRATCHObservableStateData.<Playable>createPending());

    private final FilteredEpgChannelService epgChannelService;
    private final FetchVodAssetOperation.Factory fetchVodAssetFactory;
    private final ParentalControlService parentalControlService;
    private final DateFormatter dateFormatter;
    private final PvrService pvrService;
    private ProgramDetailService programDetailService;
    private final SCRATCHDispatchQueue dispatchQueue;

    public PlayableServiceImpl(FilteredEpgChannelService epgChannelService, FetchVodAssetOperation.Factory fetchVodAssetFactory, ParentalControlService parentalControlService, DateFormatter dateFormatter,
                               PvrService pvrService, ProgramDetailService programDetailService, SCRATCHDispatchQueue dispatchQueue) {
        this.epgChannelService = epgChannelService;
        this.fetchVodAssetFactory = fetchVodAssetFactory;
        this.parentalControlService = parentalControlService;
        this.dateFormatter = dateFormatter;
        this.pvrService = pvrService;
        this.programDetailService = programDetailService;
        this.dispatchQueue = dispatchQueue;
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<Playable>> findPlayableFromRoute(Route route) {
        // Preconditions: the route must be non-null and be a watch-on-device route.
        Validate.notNull(route);
        Validate.isTrue(RouteUtil.isWatchOnDeviceRoute(route.getPersistableString()));

        // Blank segments count as absent. If a route has both a channel and a vodAsset segment, it
        // resolves as a channel, because channel is checked first.
        String entityId = route.getPathSegment("channel");
        SCRATCHObservable<SCRATCHObservableStateData<Playable>> result;
        if (StringUtils.isNotBlank(entityId)) {
            result = getChannelFromId(entityId);
        } else {
            entityId = route.getPathSegment("vodAsset");
            if (StringUtils.isNotBlank(entityId)) {
                result = getVodAssetFromId(entityId);
            } else {
                entityId = route.getPathSegment("recording");
                if (StringUtils.isNotBlank(entityId)) {
                    result = getRecordingAssetFromId(entityId);
                } else {
                    // None of the three segments is present, so the caller gets an observable that
                    // already holds the not-found error.
                    result = buildNotFoundErrorObservable();
                }
            }
        }
        return result;
    }

    /**
     * Nothing is cached here. Each call maps the channel service's observable, and the EpgChannel
     * itself is emitted as the Playable.
     */
    private SCRATCHObservable<SCRATCHObservableStateData<Playable>> getChannelFromId(String channelId) {
        return epgChannelService.channelById(channelId).map(new SCRATCHFunction<SCRATCHObservableStateData<EpgChannel>, SCRATCHObservableStateData<Playable>>() {
            @Override
            public SCRATCHObservableStateData<Playable> apply(SCRATCHObservableStateData<EpgChannel> epgChannelStateData) {
                // Pending stays pending and success passes the channel through. Any other state
                // forwards the channel errors together with whatever data came with them.
                SCRATCHObservableStateData<Playable> result = epgChannelStateData.isPending() ?
                        SCRATCHObservableStateData.<Playable>createPending() :
                        epgChannelStateData.isSuccess() ?
                                SCRATCHObservableStateData.<Playable>createSuccess(epgChannelStateData.getData()) :
                                SCRATCHObservableStateData.<Playable>createWithErrors(epgChannelStateData.getErrors(), epgChannelStateData.getData());
                return result;
            }
        });
    }

    /**
     * Synchronized because it reads and replaces lastVodAssetObservableReturned. Reuse needs a
     * successful result with non-null data whose asset id equals assetId. A previous fetch for the
     * same id that is still pending or has failed is not reused: a new operation starts and
     * replaces the field.
     */
    private synchronized SCRATCHObservable<SCRATCHObservableStateData<Playable>> getVodAssetFromId(String assetId) {
        SCRATCHObservableStateData<Playable> lastResult = lastVodAssetObservableReturned.getLastResult();
        SCRATCHObservableImpl<SCRATCHObservableStateData<Playable>> result;
        if (lastResult.isSuccess() && lastResult.getData() != null && assetId.equals(lastResult.getData().getAssetId())) {
            result = lastVodAssetObservableReturned;
        } else {
            final SCRATCHObservableImpl<SCRATCHObservableStateData<Playable>> vodAssetObservable = new SCRATCHObservableImpl<SCRATCHObservableStateData<Playable>>(
                    true, SCRATCHObservableStateData.<Playable>createPending());

            // A new operation is created for each cache miss, and it receives the parental control
            // service.
            final FetchVodAssetOperation operation = fetchVodAssetFactory.createNewForAssetId(assetId, parentalControlService);

            // Keeps the operation alive until operationDone is called, which happens first thing
            // in the finish callback.
            final OperationKeepAlive operationKeepAlive = new OperationKeepAlive(operation);

            // The callback is subscribed before start so a fast finish cannot be missed.
            // subscribeOnce means it runs for a single result, delivered on dispatchQueue.
            operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<FetchVodAssetOperation.Result>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchVodAssetOperation.Result operationResult) {

                    operationKeepAlive.operationDone();

                    // Errors and cancellation both become one not-found error with null data, so
                    // the operation's own errors are not passed to subscribers.
                    if (operationResult.hasErrors() || operationResult.isCancelled()) {
                        SCRATCHOperationError error = new SCRATCHError(0, CoreLocalizedStrings.APP_ERROR_PLAYABLE_ROUTE_NOT_FOUND.get());
                        vodAssetObservable.notifyEvent(SCRATCHObservableStateData.<Playable>createWithErrors(Collections.singletonList(error), null));
                    } else {
                        vodAssetObservable.notifyEvent(SCRATCHObservableStateData.<Playable>createSuccess(operationResult.getSuccessValue()));
                    }
                }
            }, dispatchQueue);

            operation.start();
            // The field is replaced while the fetch is still pending. Until it succeeds, a later
            // call for the same id will start another fetch.
            lastVodAssetObservableReturned = vodAssetObservable;
            result = lastVodAssetObservableReturned;
        }
        return result;
    }

    private synchronized SCRATCHObservable<SCRATCHObservableStateData<Playable>> getRecordingAssetFromId(String entityId) {
        SCRATCHObservable<SCRATCHObservableStateData<Playable>> result;

        Validate.notNull(entityId);
        // The recording id is itself parsed as a route. Its first segment is the channel id, and
        // its params carry pvrStartDate, programId and the optional pvrSeriesId.
        final Route playableRoute = new Route(entityId);
        final String channelId = playableRoute.getFirstSegment();
        String pvrStartTime = playableRoute.getParam("pvrStartDate");
        final String programId = playableRoute.getParam("programId");
        final String pvrSeriesId = playableRoute.getParam("pvrSeriesId");
        // pvrSeriesId may be missing, but the channel, start date and program are all required,
        // and any of them missing gives the not-found observable.
        if (channelId == null || pvrStartTime == null || programId == null) {
            result = buildNotFoundErrorObservable();
        } else {
            final Date startDate = dateFormatter.parseIso8601Date(pvrStartTime);
            SCRATCHObservableStateData<Playable> lastResult = lastRecordingAssetObservableReturned.getLastResult();
            // Early return on a match, so no new subscriptions are made and the cached field stays
            // as it is.
            if (lastResult.isSuccess() && lastResult.getData() != null && lastResult.getData() instanceof RecordingAsset) {

                final RecordingAsset recordingAsset = (RecordingAsset) lastResult.getData();
                if (isSameRecordingAsset(recordingAsset, channelId, startDate, programId, pvrSeriesId)) {
                    return lastRecordingAssetObservableReturned;
                }
            }
            final SCRATCHObservableImpl<SCRATCHObservableStateData<Playable>> recordingAssetObservable = new SCRATCHObservableImpl<SCRATCHObservableStateData<Playable>>(
                    true, SCRATCHObservableStateData.<Playable>createPending());

            // Proxies let the sources behind the combine be set or swapped after it is built. The
            // recording state proxy gets its delegate only once program detail resolves.
            final SCRATCHObservableDelegateProxy<SCRATCHObservableStateData<EpgScheduleItemRecordingState>> recordingStateObservableProxy = new SCRATCHObservableDelegateProxy<SCRATCHObservableStateData<EpgScheduleItemRecordingState>>();
            SCRATCHObservableDelegateProxy<SCRATCHObservableStateData<ProgramDetail>> programDetail = new SCRATCHObservableDelegateProxy<SCRATCHObservableStateData<ProgramDetail>>();
            SCRATCHObservableDelegateProxy<SCRATCHObservableStateData<EpgChannel>> epgChannel = new SCRATCHObservableDelegateProxy<SCRATCHObservableStateData<EpgChannel>>();

            programDetail.setDelegate(programDetailService.programDetail(programId));
            epgChannel.setDelegate(epgChannelService.channelById(channelId));

            // The combine and the subscription below listen to these filtered views, not to the
            // proxies directly.
            final SCRATCHObservable<SCRATCHObservableStateData<ProgramDetail>> programDetailObservable = ObservableFilter.ignoreInitialPendingState(programDetail);
            final SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> epgChannelObservable = ObservableFilter.ignoreInitialPendingState(epgChannel);

            // PVR recording state is requested only after program detail succeeds. On any other
            // program detail state the delegate is cleared, so a stale recording state does not
            // feed the combine.
            programDetailObservable.subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<ProgramDetail>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<ProgramDetail> programDetailStateData) {
                    if (programDetailStateData.isSuccess()) {
                        recordingStateObservableProxy.setDelegate(pvrService.epgScheduleItemRecordingState(channelId, startDate, programId, pvrSeriesId));
                    } else {
                        recordingStateObservableProxy.setDelegate(null);
                    }
                }
            });

            // Combines the latest values of the three sources. Each TypedValue remembers its
            // source's position so it can read that value back out of the Object[] event.
            final SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();

            final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<EpgScheduleItemRecordingState>> recordingStateTypedValue = builder.addObservable(recordingStateObservableProxy);
            final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<ProgramDetail>> programDetailTypedValue = builder.addObservable(programDetailObservable);
            final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<EpgChannel>> epgChannelTypedValue = builder.addObservable(epgChannelObservable);

            SCRATCHObservableCombineLatest recordingAssetDataObservables = builder.build();
            recordingAssetDataObservables.subscribe(new SCRATCHObservable.Callback<Object[]>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Object[] eventData) {
                    final SCRATCHObservableStateData<ProgramDetail> programDetailStateData = programDetailTypedValue.getFromArray(eventData);
                    final SCRATCHObservableStateData<EpgScheduleItemRecordingState> recordingState = recordingStateTypedValue.getFromArray(eventData);
                    final SCRATCHObservableStateData<EpgChannel> epgChannelStateData = epgChannelTypedValue.getFromArray(eventData);

                    // Nothing is emitted while any source is pending, and recordingAssetObservable
                    // keeps its previous value until all three have settled.
                    if (!programDetailStateData.isPending() && !recordingState.isPending() && !epgChannelStateData.isPending()) {
                        // If all three succeed but there is no PVR item, the error path is taken.
                        // With no errors on program detail or channel, that path reports the
                        // PVR-item-not-found message.
                        if (programDetailStateData.isSuccess() && recordingState.isSuccess() && epgChannelStateData.isSuccess()) {
                            final BaseSinglePvrItem pvrItem = recordingState.getData().getPvrItem();
                            if (pvrItem == null) {
                                notifyRecordingAssetInError(programDetailStateData, epgChannelStateData, recordingState.getData(), recordingAssetObservable);
                            } else {
                                // The schedule item is built from the route's own values, with
                                // only the duration taken from the PVR item.
                                CompanionWsScheduleItem scheduleItem = new CompanionWsScheduleItem();
                                scheduleItem.channelId = channelId;
                                scheduleItem.programId = programId;
                                scheduleItem.startDate = startDate;
                                scheduleItem.isNewField = false;
                                scheduleItem.durationInMinutes = pvrItem.getDurationInMinutes();
                                String recordingId = pvrItem.getRecordingId();

                                // Defaults for a PVR item that is not a recorded recording: an
                                // empty token, no availability window, full-access rights and no
                                // recording duration.
                                String npvrToken = "";
                                Date npvrAvailabilityStartTime = null;
                                Date npvrAvailabilityEndTime = null;

                                Rights rights = RightsUtils.ALL_ACCESS;
                                Long recordingDurationInMinutes = null;

                                if (pvrItem instanceof PvrRecordedRecording) {
                                    PvrRecordedRecording recordedRecording = (PvrRecordedRecording) pvrItem;
                                    npvrToken = recordedRecording.getNpvrToken();
                                    npvrAvailabilityStartTime = recordedRecording.getNpvrAvailabilityStartTime();
                                    npvrAvailabilityEndTime = recordedRecording.getNpvrAvailabilityEndTime();
                                    rights = recordedRecording.getRights();
                                    // The recording duration is computed only when both the
                                    // recording start and end dates are present; otherwise it
                                    // stays null.
                                    if (recordedRecording.getRecordingStartDate() != null && recordedRecording.getRecordingEndDate() != null) {
                                        recordingDurationInMinutes = DateUtils.minutesBetweenDates(recordedRecording.getRecordingStartDate(), recordedRecording.getRecordingEndDate());
                                    }
                                }

                                RecordingAsset recordingAsset = new ProgramRecordingAsset(
                                        programDetailStateData.getData(),
                                        scheduleItem,
                                        epgChannelStateData.getData(),
                                        recordingId,
                                        pvrService,
                                        rights, npvrToken, npvrAvailabilityStartTime, npvrAvailabilityEndTime, recordingDurationInMinutes
                                );
                                // Later combine events, such as a change in recording state, can
                                // emit a newly built asset that replaces this one.
                                recordingAssetObservable.notifyEvent(SCRATCHObservableStateData.<Playable>createSuccess(recordingAsset));
                            }
                        } else {
                            // At least one source ended in a state other than success. The error
                            // helper decides which errors to report.
                            notifyRecordingAssetInError(programDetailStateData, epgChannelStateData, recordingState.getData(), recordingAssetObservable);
                        }
                    }
                }
            });

            // The field is replaced while the result is still pending. Until this observable emits
            // success, a repeat request builds a new one.
            lastRecordingAssetObservableReturned = recordingAssetObservable;
            result = lastRecordingAssetObservableReturned;
        }

        return result;
    }

    /**
     * Errors are chosen in priority order: program detail errors, then channel errors, then a
     * generic not-found error when a PVR item exists, and otherwise the PVR-item-not-found error.
     * For example, if both program detail and channel failed, only the program detail errors are
     * reported. The emitted data is always null.
     */
    private void notifyRecordingAssetInError(SCRATCHObservableStateData<ProgramDetail> programDetailStateData, SCRATCHObservableStateData<EpgChannel> epgChannelStateData, EpgScheduleItemRecordingState recordingState, SCRATCHObservableImpl<SCRATCHObservableStateData<Playable>> recordingAssetObservable) {
        List<SCRATCHOperationError> errors;
        if (programDetailStateData.hasErrors()) {
            errors = programDetailStateData.getErrors();
        } else if (epgChannelStateData.hasErrors()) {
            errors = epgChannelStateData.getErrors();
        } else if (recordingState != null && recordingState.getPvrItem() != null) {
            SCRATCHOperationError error = new SCRATCHError(0, CoreLocalizedStrings.APP_ERROR_PLAYABLE_ROUTE_NOT_FOUND.get());
            errors = Collections.singletonList(error);
        } else {
            SCRATCHOperationError error = new SCRATCHError(0, CoreLocalizedStrings.APP_ERROR_PVR_ITEM_NOT_FOUND.get());
            errors = Collections.singletonList(error);
        }
        recordingAssetObservable.notifyEvent(SCRATCHObservableStateData.<Playable>createWithErrors(errors, null));
    }

    /**
     * Channel, start date and program must each be non-null and equal to the cached asset's
     * values, so a start date that parsed to null never matches. A cached series "S1" against a
     * route with no series gives no match.
     */
    private boolean isSameRecordingAsset(RecordingAsset lastRecordingAsset, String channelId, Date startDate, String programId, String pvrSeriesId) {
        // A missing series id on both sides counts as a match
        return lastRecordingAsset != null
                && channelId != null
                && channelId.equals(lastRecordingAsset.getChannelId())
                && startDate != null
                && startDate.equals(lastRecordingAsset.getStartDate())
                && programId != null
                && programId.equals(lastRecordingAsset.getProgramId())
                && (pvrSeriesId == null
                        ? lastRecordingAsset.getPvrSeriesId() == null
                        : pvrSeriesId.equals(lastRecordingAsset.getPvrSeriesId()));
    }

    /**
     * A new observable is built on each call and already holds the error. It is never stored in
     * the cache fields, so the cached VOD and recording observables are left untouched.
     */
    private SCRATCHObservable<SCRATCHObservableStateData<Playable>> buildNotFoundErrorObservable() {
        SCRATCHOperationError error = new SCRATCHError(0, CoreLocalizedStrings.APP_ERROR_PLAYABLE_ROUTE_NOT_FOUND.get());
        return new SCRATCHObservableImpl<SCRATCHObservableStateData<Playable>>(
                true, SCRATCHObservableStateData.<Playable>createWithErrors(Collections.singletonList(error), null));
    }
}
