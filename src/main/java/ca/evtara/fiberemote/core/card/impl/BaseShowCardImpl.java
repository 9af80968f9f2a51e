/*
 * Maintains the observable model behind a show card for one program airing on one channel at one
 * start date, and builds the card's button list from it. The constructor takes the identifying
 * keys and the services. Each session configuration event received while attached throws away the
 * previous session's subscriptions and rebinds program detail, EPG channel, recording state,
 * schedule item, recording asset, pay-per-view state, clock ticks and reminders. Each source
 * writes its values into multi-level proxies under its own DataLevels slot, and getters such as
 * getTitle read the current value of those proxies. Combined observables derive the status label,
 * artwork manager, card sections, availability sub-section and a recording asset. getButtonList is
 * computed on demand from whatever state has been captured at that moment.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.CadCurrencyFormatter;
import ca.evtara.fiberemote.core.CancellableObjectRetainer;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.ObservableFilter;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.analytics.AnalyticsContentFactory;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.BaseRecordingCard;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.CardStatusLabel;
import ca.evtara.fiberemote.core.card.ChannelInfo;
import ca.evtara.fiberemote.core.card.ScheduleItemInfo;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.card.cardbutton.CardButton;
import ca.evtara.fiberemote.core.card.cardbutton.impl.CardButtonImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.AvailabilitySubSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.DebuggingInfoCardSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.DynamicDescriptionSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.PeopleCardSectionImpl;
import ca.evtara.fiberemote.core.card.impl.cardsection.SeriesOnDemandCardSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.ShowTimesCardSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.helper.AvailabilitySubSectionHelper;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dateprovider.ServerTimeClock;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogHelper;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogWithCredentialsValidation;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogWithUserCredentialsImpl;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsScheduleItem;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.formatting.DateFormatterUtils;
import ca.evtara.fiberemote.core.movetoscratch.SCRATCHObservableDelegateProxy;
import ca.evtara.fiberemote.core.movetoscratch.SCRATCHObservableMultiLevelDelegateProxy;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.notification.local.impl.LocalNotificationFactory;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotification;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParameters;
import ca.evtara.fiberemote.core.parentalcontrol.impl.ParentalControlUnlockParametersImpl;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.ppv.PpvData;
import ca.evtara.fiberemote.core.ppv.PpvItemState;
import ca.evtara.fiberemote.core.ppv.PpvService;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.pvr.BasePvrItem;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.EpgScheduleItemRecordingState;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.asset.ProgramRecordingAsset;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.RecordingError;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingListener;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.impl.CoreLocalizedStringToastImpl;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Abstract base for show cards. Subclasses reach the schedule item, recording asset, channel and
 * program detail observables through protected fields, and can override protected hooks such as
 * isRecordingAllowed, addPpvButton and createNewCardArtworkManager.
 */
public abstract class BaseShowCardImpl extends CardImpl implements ShowCard
{
    /**
     * A reference date used when no start date is specified. The date corresponds to the beginning of the UNIX time,
     * as defined by "new Date(0)".
     */
    private static final Date NO_START_DATE_SPECIFIED = new Date(0);

    /**
     * Registry of every multi-level proxy, filled by newMultilevelProxy while the fields below are
     * initialized. Java runs field initializers in textual order, so this list must stay declared
     * above the proxy fields; moved below them, newMultilevelProxy would add to a list that is
     * still null.
     */
    private final List<SCRATCHObservableMultiLevelDelegateProxy> allMultilevelProxies = new ArrayList<SCRATCHObservableMultiLevelDelegateProxy>();

    /**
     * Each proxy holds one slot per DataLevels constant plus a default value. The string defaults
     * are empty so the UI gets text, while the ids default to null. The proxies are
     * package-visible so setPrefetchedValue callers in the package can target them.
     */
    final SCRATCHObservableMultiLevelDelegateProxy<String> titleProxy = newMultilevelProxy("");
    final SCRATCHObservableMultiLevelDelegateProxy<String> episodeTitleProxy = newMultilevelProxy("");
    /**
     * getChannelNumber and isNew unbox these values to primitives, so their defaults are non-null,
     * unlike the id and duration proxies.
     */
    final SCRATCHObservableMultiLevelDelegateProxy<Integer> channelNumberProxy = newMultilevelProxy(0);
    final SCRATCHObservableMultiLevelDelegateProxy<String> channelDisplayNumberProxy = newMultilevelProxy("");
    final SCRATCHObservableMultiLevelDelegateProxy<String> seriesIdProxy = newMultilevelProxy(null);
    final SCRATCHObservableMultiLevelDelegateProxy<String> pvrSeriesIdProxy = newMultilevelProxy(null);
    final SCRATCHObservableMultiLevelDelegateProxy<Long> durationInMinutesProxy = newMultilevelProxy(null);
    final SCRATCHObservableMultiLevelDelegateProxy<ShowType> showTypeProxy = newMultilevelProxy(null);
    final SCRATCHObservableMultiLevelDelegateProxy<Boolean> isNewProxy = newMultilevelProxy(false);
    /**
     * Rights start as no-access, so getLiveRights and the availability helper treat the show as
     * unavailable until a schedule item supplies its real rights.
     */
    final SCRATCHObservableMultiLevelDelegateProxy<Rights> epgScheduleItemRightsProxy = newMultilevelProxy(RightsUtils.NO_ACCESS);
    /**
     * Both state observables are marked pending in the constructor. bindEpgScheduleItem and
     * bindRecordingAsset fetch only while the last result is not a success, so a subclass that
     * notifies success before attaching skips the corresponding fetch.
     */
    protected final SCRATCHObservableStateImpl<EpgScheduleItem> scheduleItem = new SCRATCHObservableStateImpl<EpgScheduleItem>();
    protected final SCRATCHObservableStateImpl<RecordingAsset> recordingAsset = new SCRATCHObservableStateImpl<RecordingAsset>();

    /**
     * Transient delegate proxies, recreated by initializeTransients. bindObservables swaps their
     * sources with setDelegate, so subscribers keep hold of the proxy object while the source
     * behind it is replaced on each session.
     */
    private transient SCRATCHObservableDelegateProxy<SCRATCHObservableStateData<EpgScheduleItemRecordingState>> epgScheduleItemRecordingState;
    /**
     * Program detail and EPG channel proxies are protected so subclasses can read or combine them.
     * getChannel, isRecordable and getUnlockParameters capture their current value.
     */
    protected transient SCRATCHObservableDelegateProxy<SCRATCHObservableStateData<EpgChannel>> epgChannel;
    protected transient SCRATCHObservableDelegateProxy<SCRATCHObservableStateData<ProgramDetail>> programDetail;
    /**
     * Fed to the availability helper as its minute clock. bindServerTime sets its delegate from
     * the server-time clock on every bind.
     */
    private transient SCRATCHObservableDelegateProxy<SCRATCHMoment> serverTimeTickByMinute;

    /**
     * Emits the current program id and PVR series id from notifyDataChanged. Each emission
     * replaces the recording-state delegate in bindObservables, so the recording state follows the
     * series id once it becomes known.
     */
    private final SCRATCHObservableImpl<PvrItemKeys> observablePvrItemKeys = new SCRATCHObservableImpl<PvrItemKeys>(true);
    /**
     * Starts at FETCHING_INFO. While it stays there getButtonList returns no buttons and
     * updateStatusLabel clears the label; bindRecordingState hides this initial value from its
     * combination.
     */
    private final SCRATCHObservableImpl<PpvItemState> ppvItemState = new SCRATCHObservableImpl<PpvItemState>(true);
    /**
     * Updated each second by updateTimeSensitiveFields and passed to the availability helper,
     * which uses it to judge what is available now.
     */
    private final SCRATCHObservableImpl<PlayingState> playingState = new SCRATCHObservableImpl<PlayingState>(true);
    /**
     * This field and the next four are derived from the clock each second by
     * updateTimeSensitiveFields. Consumers get them through the public accessors near the end of
     * the class.
     */
    private final SCRATCHObservableImpl<Boolean> isProgressVisible = new SCRATCHObservableImpl<Boolean>(true, false);
    private final SCRATCHObservableImpl<Double> progressPercentage = new SCRATCHObservableImpl<Double>(true, 0.0);
    private final SCRATCHObservableImpl<String> playbackTimeDetail = new SCRATCHObservableImpl<String>(true, "");
    private final SCRATCHObservableImpl<String> remainingDurationDisplayString = new SCRATCHObservableImpl<String>(true, "");
    private final SCRATCHObservableImpl<String> startTimeDisplayString = new SCRATCHObservableImpl<String>(true, "");
    /**
     * Recording states of this airing, written only by bindRecordingState. It starts empty, so
     * isRecorded and the other recording checks report false until the recording state and channel
     * have both arrived.
     */
    private final SCRATCHObservableImpl<Set<RecordingState>> recordingStateSet = new SCRATCHObservableImpl<Set<RecordingState>>(true, Collections.<RecordingState>emptySet());
    /**
     * Latest description section built by updateDescriptionCardSectionDynamic. It is paired with
     * the availability sub-section in bindAvailabilitySubSectionHelper before being republished as
     * the summary.
     */
    private final SCRATCHObservableImpl<DynamicDescriptionSection> dynamicDescriptionSection = new SCRATCHObservableImpl<DynamicDescriptionSection>(true);

    /**
     * Value pair of program id and PVR series id. equals and hashCode compare both ids, so two
     * keys holding the same ids are interchangeable when observablePvrItemKeys compares a new key
     * with the last one.
     */
    private final static class PvrItemKeys implements Serializable
    {
        private final String programId;
        private final String pvrSeriesId;

        PvrItemKeys(String programId, String pvrSeriesId)
        {
            this.programId = programId;
            this.pvrSeriesId = pvrSeriesId;
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PvrItemKeys that = (PvrItemKeys) o;

            // Null-safe comparison: two nulls count as equal, and a null against a non-null value
            // counts as different. The next line applies the same rule to the series id.
            if (programId != null ? !programId.equals(that.programId) : that.programId != null) return false;
            if (pvrSeriesId != null ? !pvrSeriesId.equals(that.pvrSeriesId) : that.pvrSeriesId != null) return false;

            return true;
        }

        @Override
        public int hashCode()
        {
            // The usual 31-multiplier hash, with null contributing 0, stays consistent with
            // equals. For example, ("A", null) hashes to "A".hashCode() * 31 + 0.
            int result = programId != null ? programId.hashCode() : 0;
            result = 31 * result + (pvrSeriesId != null ? pvrSeriesId.hashCode() : 0);
            return result;
        }
    }


    /**
     * Each multi-level proxy is built with one slot per constant here, so adding a constant grows
     * every proxy. PREFETCHED is written by setPrefetchedValue, EPG_CHANNEL by bindEpgChannel,
     * EPG_SCHEDULE_ITEM by bindEpgScheduleItem and PROGRAM_DETAIL by bindProgramDetail. The order
     * in which the proxy chooses among filled slots belongs to the proxy class.
     */
    private enum DataLevels implements SCRATCHObservableMultiLevelDelegateProxy.Level
    {
        PREFETCHED,
        EPG_CHANNEL,
        RECORDING_ASSET,
        EPG_SCHEDULE_ITEM,
        PROGRAM_DETAIL
    }

    /**
     * Not final because getEndDate computes it on first use from the start date and the duration
     * known at that moment, then keeps it.
     */
    private Date endDate;
    private final Date startDate;
    private final String channelId;
    protected final String programId;
    private final Origin origin;

    protected final PvrService pvrService;
    private final DateProvider deviceTimeDateProvider;
    private final ServerTimeClock serverTimeClock;
    protected final DateFormatter dateFormatter;
    private final NetworkStateService networkStateService;

    private final RightsService rightsService;
    private final ArtworkService artworkService;
    private final FilteredEpgChannelService epgChannelService;
    private final CardService cardService;
    private final ProgramDetailService programDetailService;
    private final PpvService ppvService;
    private final SCRATCHClock clock;

    private final LocalNotificationFactory localNotificationFactory;
    private final PpvData ppvData;

    /**
     * Only channelId, serverTimeClock, ppvService and clock are validated; the other services are
     * stored as given. A null startDate becomes NO_START_DATE_SPECIFIED, and a blank channelId
     * fails validation before any field is set.
     */
    public BaseShowCardImpl(Origin origin, PvrService pvrService, DateProvider deviceTimeDateProvider,
            DateFormatter dateFormatter, NetworkStateService networkStateService, RightsService rightsService,
            ArtworkService artworkService, FilteredEpgChannelService epgChannelService, CardService cardService,
            ProgramDetailService programDetailService, PpvService ppvService, PpvData ppvData, SCRATCHClock clock,
            ServerTimeClock serverTimeClock, String channelId, Date startDate, String programId,
            LocalNotificationFactory localNotificationFactory)
    {
        Validate.isTrue(StringUtils.isNotBlank(channelId));
        Validate.notNull(serverTimeClock);
        Validate.notNull(ppvService);
        Validate.notNull(clock);

        // Example: passing null yields new Date(0). isInTheFuture is then false, and getEndDate
        // measures the duration from that epoch instant.
        this.startDate = nonNullValueOrDefault(startDate, NO_START_DATE_SPECIFIED);
        this.channelId = channelId;
        this.programId = programId;
        this.origin = origin;
        this.pvrService = pvrService;
        this.deviceTimeDateProvider = deviceTimeDateProvider;
        this.serverTimeClock = serverTimeClock;
        this.dateFormatter = dateFormatter;
        this.networkStateService = networkStateService;
        this.rightsService = rightsService;
        this.artworkService = artworkService;
        this.epgChannelService = epgChannelService;
        this.cardService = cardService;
        this.programDetailService = programDetailService;
        this.ppvService = ppvService;
        this.clock = clock;
        this.localNotificationFactory = localNotificationFactory;
        // Seeds the PPV state so that getButtonList shows nothing and the status label stays
        // cleared until bindPpvItemState resolves it, either from the service or to
        // NOT_A_PPV_ITEM.
        this.ppvItemState.notifyEvent(PpvItemState.FETCHING_INFO);
        this.ppvData = ppvData;

        // Marking both states pending guarantees that getLastResult is not a success at first
        // bind, which is what lets bindEpgScheduleItem and bindRecordingAsset start their fetches.
        this.scheduleItem.notifyPending();
        this.recordingAsset.notifyPending();
    }

    /**
     * Account TV service of the current session, set in doAttach from the master TV account. It is
     * passed to every rights check, so checks made before the first session event use UNKNOWN.
     */
    private TvService currentTvService = TvService.UNKNOWN;

    /**
     * Transient fields are null after Java deserialization, so the proxies are rebuilt here.
     * Program detail gets a pending delegate at once, so captures and subscribers made before
     * bindObservables see a pending state instead of no value.
     */
    @Override
    protected void initializeTransients()
    {
        super.initializeTransients();
        epgScheduleItemRecordingState = new SCRATCHObservableDelegateProxy<SCRATCHObservableStateData<EpgScheduleItemRecordingState>>();
        epgChannel = new SCRATCHObservableDelegateProxy<SCRATCHObservableStateData<EpgChannel>>();
        programDetail = new SCRATCHObservableDelegateProxy<SCRATCHObservableStateData<ProgramDetail>>();

        serverTimeTickByMinute = new SCRATCHObservableDelegateProxy<SCRATCHMoment>();

        // Consumers wrapped with ObservableFilter.ignoreInitialPendingState skip this placeholder
        // state and wait for the real detail.
        SCRATCHObservableStateImpl<ProgramDetail> pendingProgramDetail = new SCRATCHObservableStateImpl<ProgramDetail>();
        pendingProgramDetail.notifyPending();
        programDetail.setDelegate(pendingProgramDetail);
    }

    /**
     * Holds the subscriptions of the current session only. doAttach cancels it and creates a new
     * one on every session configuration event.
     */
    private transient SCRATCHSubscriptionManager sessionSubscriptionManager;

    /**
     * Everything data-driven is bound inside the session callback rather than directly here, so
     * nothing is fetched until a SessionConfiguration is delivered. Each later delivery rebinds
     * from scratch.
     */
    @Override
    public void doAttach(final SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        subscriptionManager.add(sessionConfiguration.subscribe(new SCRATCHObservable.Callback<SessionConfiguration>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration)
            {
                // Read before rebinding, so the play-button rights checks of the new session use
                // the new TV service.
                currentTvService = sessionConfiguration.getMasterTvAccount().getTvService();
                // The old session's subscriptions are cancelled before the new ones are created,
                // so delegates and callbacks from the previous session stop delivering events into
                // this card.
                SCRATCHCancelableManager.safeCancel(sessionSubscriptionManager);
                sessionSubscriptionManager = new SCRATCHSubscriptionManager();
                // Registered under the attach-level manager as well, so detaching the card also
                // cancels the current session's subscriptions.
                subscriptionManager.add(sessionSubscriptionManager);
                bindObservables(sessionSubscriptionManager);
                forceReloadAll();
            }
        }));
    }

    @Override
    public void doDetach()
    {
        super.doDetach();
    }

    /**
     * Called only from field initializers. It sizes the proxy to the DataLevels count and
     * registers it so clearAllValuesForLevel can reach it.
     */
    private <T> SCRATCHObservableMultiLevelDelegateProxy<T> newMultilevelProxy(T defaultValue)
    {
        SCRATCHObservableMultiLevelDelegateProxy<T> newMultiLevelProxy = new SCRATCHObservableMultiLevelDelegateProxy<T>(DataLevels.values().length, defaultValue);
        allMultilevelProxies.add(newMultiLevelProxy);
        return newMultiLevelProxy;
    }

    /**
     * Clears one level in every registered proxy, including proxies that the source never writes
     * at that level. For example, clearing EPG_CHANNEL also clears the title proxy's EPG_CHANNEL
     * slot, which has no effect when that slot was never set.
     */
    private void clearAllValuesForLevel(DataLevels level)
    {
        for (SCRATCHObservableMultiLevelDelegateProxy multilevelProxy : allMultilevelProxies)
        {
            multilevelProxy.clearValueForLevel(level);
        }
    }

    /**
     * Delegates for program detail and channel are set before the bind methods subscribe, so their
     * first events already come from this session's sources. The recording-state delegate is set
     * later, whenever observablePvrItemKeys emits.
     */
    private void bindObservables(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The program detail is keyed by program id only, and the proxy is added to the session
        // manager so that cancelling the session also cancels it.
        programDetail.setDelegate(programDetailService.programDetail(getProgramId()));
        subscriptionManager.add(programDetail);

        subscriptionManager.add(epgScheduleItemRecordingState);

        // This subscription goes through the inherited subscribe helper rather than the session
        // manager passed in.
        subscribe(observablePvrItemKeys, new SCRATCHObservable.Callback<PvrItemKeys>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PvrItemKeys pvrItemKeys)
            {
                // Recording state is looked up by channel, start date, program id and PVR series
                // id. The series id can arrive later from the schedule item or program detail, so
                // the delegate is replaced whenever the keys change.
                epgScheduleItemRecordingState.setDelegate(pvrService.epgScheduleItemRecordingState(getChannelId(), getStartDate(), pvrItemKeys.programId, pvrItemKeys.pvrSeriesId));
            }
        });
        // The channel is looked up by the id given to the constructor. Bind methods below that
        // subscribe to epgChannel rely on this delegate already being in place.
        epgChannel.setDelegate(epgChannelService.channelById(getChannelId()));
        subscriptionManager.add(epgChannel);

        // bindEpgScheduleItem and bindRecordingAsset depend on epgChannel and programDetail having
        // delegates. bindAvailabilitySubSectionHelper receives the server tick proxy that
        // bindServerTime has just wired.
        bindServerTime(subscriptionManager);
        bindEpgChannel(subscriptionManager);
        bindRecordingState(subscriptionManager);
        bindProgramDetail(subscriptionManager);
        bindEpgScheduleItem(subscriptionManager);
        bindRecordingAsset(subscriptionManager);
        bindArtworkManagerAndSubSections(subscriptionManager);
        bindPpvItemState(subscriptionManager);
        bindPlaybackTimeDetail(subscriptionManager);
        bindAvailabilitySubSectionHelper(subscriptionManager);
        bindLocalNotifications(subscriptionManager);
    }

    /**
     * Only the delegate is replaced. The proxy object itself is what the availability helper
     * subscribes to.
     */
    private void bindServerTime(SCRATCHSubscriptionManager subscriptionManager)
    {
        serverTimeTickByMinute.setDelegate(serverTimeClock.tickByMinute());
    }

    /**
     * When channel data is present, this refreshes the logo and the EPG_CHANNEL level of the
     * channel number proxies. A pending or failed channel has no data and clears that level
     * instead.
     */
    private void bindEpgChannel(SCRATCHSubscriptionManager subscriptionManager)
    {
        subscriptionManager.add(epgChannel.subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<EpgChannel>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<EpgChannel> channelStateData)
            {
                EpgChannel channel = channelStateData.getData();
                if (channel != null)
                {
                    // The logo info is built from the channel object, and notifyEventIfChanged is
                    // used so that an equal logo info is not republished.
                    channelLogoManager.notifyEventIfChanged(CardLogoInfoManagerImpl.createFromEpgChannel(channel));

                    channelNumberProxy.setValueForLevel(DataLevels.EPG_CHANNEL, channel.getChannelNumber());
                    channelDisplayNumberProxy.setValueForLevel(DataLevels.EPG_CHANNEL, channel.getDisplayNumber());
                }
                else
                {
                    clearAllValuesForLevel(DataLevels.EPG_CHANNEL);
                }
            }
        }));
    }

    /**
     * Recomputes the recording state set and status label whenever any of the five inputs changes.
     * Program detail and progress visibility are read nowhere in the callback; they are included
     * only so their changes retrigger it.
     */
    private void bindRecordingState(SCRATCHSubscriptionManager subscriptionManager)
    {
        // combine channel, recording details, ppv state
        final SCRATCHObservableCombineLatest.Builder builderChannelAndRecordings = new SCRATCHObservableCombineLatest.Builder();

        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<EpgScheduleItemRecordingState>> keyChannelAndRecordings_EpgScheduleItemRecordingState = builderChannelAndRecordings.addObservable(epgScheduleItemRecordingState);
        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<EpgChannel>> keyChannelAndRecordings_EpgChannel = builderChannelAndRecordings.addObservable(epgChannel);
        // The filter keeps the constructor's FETCHING_INFO value out of this combination, so the
        // status is first computed from a resolved PPV state.
        final SCRATCHObservableCombineLatest.TypedValue<PpvItemState> keyChannelAndRecordings_PpvItemState = builderChannelAndRecordings.addObservable(ignoreInitialFetchingInfo(ppvItemState));
        builderChannelAndRecordings.addObservable(ObservableFilter.ignoreInitialPendingState(programDetail));
        builderChannelAndRecordings.addObservable(isProgressVisible);

        final SCRATCHObservableCombineLatest combinedOp = builderChannelAndRecordings.build();
        // Retains the combined observable for the session's lifetime and lets cancelling the
        // session release it together with its subscription.
        subscriptionManager.add(new CancellableObjectRetainer<>(combinedOp));
        subscriptionManager.add(combinedOp.subscribe(new SCRATCHObservable.Callback<Object[]>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Object[] observableArray)
            {
                SCRATCHObservableStateData<EpgChannel> epgChannel = keyChannelAndRecordings_EpgChannel.getFromArray(observableArray);

                // While the channel is pending or failed, the previous recording states and status
                // label are left untouched.
                if (epgChannel.isSuccess())
                {
                    SCRATCHObservableStateData<EpgScheduleItemRecordingState> epgScheduleItemRecordingState = keyChannelAndRecordings_EpgScheduleItemRecordingState.getFromArray(observableArray);
                    // Defaults to empty when the recording state is pending or failed. isRecorded
                    // and the status label then treat the airing as not recorded.
                    Set<RecordingState> recordingStates = Collections.emptySet();
                    if (epgScheduleItemRecordingState.isSuccess())
                    {
                        recordingStates = epgScheduleItemRecordingState.getData().getStates();
                    }
                    recordingStateSet.notifyEventIfChanged(recordingStates);

                    PpvItemState ppvItemState = keyChannelAndRecordings_PpvItemState.getFromArray(observableArray);
                    updateStatusLabel(epgChannel.getData(), recordingStates, ppvItemState);

                    // notifyDataChanged republishes the PVR keys. If they changed, the
                    // recording-state delegate is replaced, this combination fires again, and the
                    // cycle ends once the keys repeat.
                    notifyDataChanged();
                }
            }
        }));
    }


    /**
     * Writes five proxies at PROGRAM_DETAIL level. Duration, isNew and rights are not taken from
     * program detail; only the schedule item supplies those. A pending or failed detail has no
     * data and clears the level.
     */
    private void bindProgramDetail(SCRATCHSubscriptionManager subscriptionManager)
    {
        subscriptionManager.add(programDetail.subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<ProgramDetail>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<ProgramDetail> programDetailStateData)
            {
                ProgramDetail programDetail = programDetailStateData.getData();
                if (programDetail != null)
                {
                    titleProxy.setValueForLevel(DataLevels.PROGRAM_DETAIL, programDetail.getTitle());
                    episodeTitleProxy.setValueForLevel(DataLevels.PROGRAM_DETAIL, programDetail.getEpisodeTitle());
                    seriesIdProxy.setValueForLevel(DataLevels.PROGRAM_DETAIL, programDetail.getSeriesId());
                    pvrSeriesIdProxy.setValueForLevel(DataLevels.PROGRAM_DETAIL, programDetail.getPvrSeriesId());
                    showTypeProxy.setValueForLevel(DataLevels.PROGRAM_DETAIL, programDetail.getShowType());
                }
                else
                {
                    clearAllValuesForLevel(DataLevels.PROGRAM_DETAIL);
                }
            }
        }));
    }

    /**
     * The asset is derived only when it has not already succeeded. Errors take precedence over
     * pending: any failed input gives "Recording not found", any pending input keeps the asset
     * pending, and only three successes build the asset.
     */
    private void bindRecordingAsset(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Evaluated once per bind. A subclass that notified recordingAsset success earlier gets no
        // derivation here at all.
        if (!recordingAsset.getLastResult().isSuccess())
        {
            final SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();
            final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<ProgramDetail>> programDetailTypedValue =
                    builder.addObservable(programDetail);
            final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<EpgScheduleItemRecordingState>> recordingStateTypedValue =
                    builder.addObservable(epgScheduleItemRecordingState);
            final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<EpgChannel>> epgChannelTypedValue =
                    builder.addObservable(epgChannel);
            final SCRATCHObservableCombineLatest recordingAssetDataObservables = builder.build();

            subscriptionManager.add(new CancellableObjectRetainer<>(recordingAssetDataObservables));
            subscriptionManager.add(recordingAssetDataObservables.subscribe(new SCRATCHObservable.Callback<Object[]>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Object[] eventData)
                {
                    final SCRATCHObservableStateData<EpgChannel> channelStateData = epgChannelTypedValue.getFromArray(eventData);
                    final SCRATCHObservableStateData<ProgramDetail> programDetailStateData =
                            programDetailTypedValue.getFromArray(eventData);
                    final SCRATCHObservableStateData<EpgScheduleItemRecordingState> recordingStateStateData =
                            recordingStateTypedValue.getFromArray(eventData);
                    // Example: channel success, program detail failed, recording state pending
                    // gives an error, not pending, because this check comes first.
                    if (channelStateData.hasErrors() || programDetailStateData.hasErrors() || recordingStateStateData.hasErrors())
                    {
                        recordingAsset.notifyError(new SCRATCHError(1, "Recording not found"));
                    }
                    else if (channelStateData.isPending() || programDetailStateData.isPending() || recordingStateStateData.isPending())
                    {
                        recordingAsset.notifyPending();
                    }
                    else
                    {
                        // Reached only when none of the three inputs is in error or pending; these
                        // validations document that the states are then successes.
                        Validate.isTrue(channelStateData.isSuccess());
                        Validate.isTrue(programDetailStateData.isSuccess());
                        Validate.isTrue(recordingStateStateData.isSuccess());

                        ProgramRecordingAsset newRecordingAsset = null;
                        EpgChannel epgChannel = channelStateData.getData();
                        // The PVR item of the recording state is what turns the airing into a
                        // playable asset. Without one, the asset fails with "Recording not found".
                        BaseSinglePvrItem pvrItem = recordingStateStateData.getData().getPvrItem();
                        if (pvrItem != null)
                        {
                            // A schedule item is assembled from the card's own keys, so the asset
                            // does not depend on the separately fetched EPG schedule item.
                            CompanionWsScheduleItem scheduleItem = new CompanionWsScheduleItem();
                            scheduleItem.channelId = epgChannel.getId();
                            scheduleItem.programId = getProgramId();
                            scheduleItem.startDate = getStartDate();
                            // The duration comes from the PVR item, not from
                            // durationInMinutesProxy, and the new flag is read from whatever isNew
                            // currently exposes.
                            scheduleItem.durationInMinutes = pvrItem.getDurationInMinutes();
                            scheduleItem.isNewField = isNew();

                            newRecordingAsset = new ProgramRecordingAsset(programDetailStateData.getData(), scheduleItem,
                                    channelStateData.getData(), pvrItem.getRecordingId(),
                                    pvrService, pvrItem.getRights(),
                                    pvrItem.getNpvrToken(), pvrItem.getNpvrAvailabilityStartTime(),
                                    pvrItem.getNpvrAvailabilityEndTime(),
                                    getRecordingDurationInMinutesFromRecordingStateStateData(recordingStateStateData)
                            );
                        }

                        // On success the asset becomes the nPVR playable returned by
                        // getNpvrWatchOnPlayable, and forceReloadAll runs so the rest of the card
                        // reflects it.
                        if (newRecordingAsset != null)
                        {
                            recordingAsset.notifySuccess(newRecordingAsset);
                            forceReloadAll();
                        }
                        else
                        {
                            recordingAsset.notifyError(new SCRATCHError(1, "Recording not found"));
                        }
                    }
                }
            }));
        }
    }

    /**
     * Returns the minutes between the recording's own start and end as computed by
     * DateUtils.minutesBetweenDates. It returns null when the state is not a success, the PVR item
     * is not a recorded recording, or either date is missing.
     */
    private Long getRecordingDurationInMinutesFromRecordingStateStateData(SCRATCHObservableStateData<EpgScheduleItemRecordingState> recordingStateStateData)
    {
        // Scheduled recordings fail the instanceof check, so only finished recordings report a
        // recording duration.
        if (recordingStateStateData.isSuccess() && recordingStateStateData.getData().getPvrItem() instanceof PvrRecordedRecording)
        {
            PvrRecordedRecording pvrRecordedRecording = (PvrRecordedRecording) recordingStateStateData.getData().getPvrItem();
            if (pvrRecordedRecording.getRecordingStartDate() != null && pvrRecordedRecording.getRecordingEndDate() != null)
            {
                return  DateUtils.minutesBetweenDates(pvrRecordedRecording.getRecordingStartDate(), pvrRecordedRecording.getRecordingEndDate());
            }
        }

        return null;
    }

    /**
     * The fetch path runs only while the schedule item has not succeeded. The mapping subscription
     * at the end always runs and copies the schedule item into the EPG_SCHEDULE_ITEM level.
     */
    private void bindEpgScheduleItem(final SCRATCHSubscriptionManager subscriptionManager)
    {
        if (!scheduleItem.getLastResult().isSuccess())
        {
            subscriptionManager.add(epgChannel.subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<EpgChannel>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<EpgChannel> epgChannelStateData)
                {
                    // Channel pending or failed is forwarded as a schedule item state, so
                    // consumers of scheduleItem see why it has no data.
                    if (epgChannelStateData.isPending())
                    {
                        scheduleItem.notifyPending();
                    }
                    else if(epgChannelStateData.hasErrors())
                    {
                        scheduleItem.notifyError(new SCRATCHError(1, "Channel not found"));
                    }
                    else
                    {
                        // A new fetch starts for each successful channel event and asks for items
                        // at this card's start date; only the first returned item is used.
                        SCRATCHOperation<List<EpgScheduleItem>> fetchEpgScheduleItemsOperation = epgChannelStateData.getData().createANewFetchEpgScheduleItemOperation(getStartDate(), 1);
                        // Adding the operation to the session manager lets a session change cancel
                        // a fetch still in flight.
                        subscriptionManager.add(fetchEpgScheduleItemsOperation);
                        // Subscribing to the finish event before start() ensures a result
                        // delivered during start is not missed.
                        subscriptionManager.add(fetchEpgScheduleItemsOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<EpgScheduleItem>>>()
                        {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<EpgScheduleItem>> eventData)
                            {
                                if (eventData.isSuccess())
                                {
                                    // A successful but empty result becomes an error, so consumers
                                    // never receive a success with null data.
                                    if (eventData.getSuccessValue().isEmpty())
                                    {
                                        scheduleItem.notifyError(new SCRATCHError(1, "ScheduleItem not found"));
                                    }
                                    else
                                    {
                                        scheduleItem.notifySuccess(SCRATCHCollectionUtils.first(eventData.getSuccessValue()));
                                    }
                                }
                                else
                                {
                                    scheduleItem.notifyErrors(eventData.getErrors());
                                }

                                // Buttons are rebuilt after every fetch outcome because
                                // addReminderButtons reads the schedule item directly.
                                updateButtonList();
                            }
                        }));
                        // Started only after both the operation and its finish subscription are
                        // registered with the manager.
                        fetchEpgScheduleItemsOperation.start();
                    }
                }
            }));
        }

        // Seven proxies are fed from the schedule item, including rights, duration and isNew,
        // which no other bound source supplies.
        subscriptionManager.add(scheduleItem.subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<EpgScheduleItem>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<EpgScheduleItem> eventData)
            {

                EpgScheduleItem epgScheduleItem = eventData.getData();
                if (epgScheduleItem != null)
                {
                    titleProxy.setValueForLevel(DataLevels.EPG_SCHEDULE_ITEM, epgScheduleItem.getTitle());
                    durationInMinutesProxy.setValueForLevel(DataLevels.EPG_SCHEDULE_ITEM, epgScheduleItem.getDurationInMinutes());
                    showTypeProxy.setValueForLevel(DataLevels.EPG_SCHEDULE_ITEM, epgScheduleItem.getShowType());
                    isNewProxy.setValueForLevel(DataLevels.EPG_SCHEDULE_ITEM, epgScheduleItem.isNew());
                    seriesIdProxy.setValueForLevel(DataLevels.EPG_SCHEDULE_ITEM, epgScheduleItem.getSeriesId());
                    pvrSeriesIdProxy.setValueForLevel(DataLevels.EPG_SCHEDULE_ITEM, epgScheduleItem.getPvrSeriesId());
                    epgScheduleItemRightsProxy.setValueForLevel(DataLevels.EPG_SCHEDULE_ITEM, epgScheduleItem.getRights());
                }
                else
                {
                    clearAllValuesForLevel(DataLevels.EPG_SCHEDULE_ITEM);
                }
            }
        }));
    }

    /**
     * Rebuilds the artwork manager and every card sub-section on each change of program detail,
     * channel, show type or recording state.
     */
    private void bindArtworkManagerAndSubSections(final SCRATCHSubscriptionManager subscriptionManager)
    {
        final SCRATCHObservableCombineLatest.Builder builderChannelAndProgramDetailAndShowType = new SCRATCHObservableCombineLatest.Builder();
        // The initial pending placeholder from initializeTransients is skipped, so the first
        // rebuild waits for a detail from the service.
        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<ProgramDetail>> keyChannelAndProgramDetailAndShowType_ProgramDetail =
                builderChannelAndProgramDetailAndShowType.addObservable(ObservableFilter.ignoreInitialPendingState(programDetail));
        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<EpgChannel>> keyChannelAndProgramDetailAndShowType_EpgChannel =
                builderChannelAndProgramDetailAndShowType.addObservable(epgChannel);
        final SCRATCHObservableCombineLatest.TypedValue<ShowType> keyChannelAndProgramDetailAndShowType_ShowType =
                builderChannelAndProgramDetailAndShowType.addObservable(showTypeProxy);
        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<EpgScheduleItemRecordingState>> keyChannelAndProgramDetailAndShowType_RecordingState =
                builderChannelAndProgramDetailAndShowType.addObservable(epgScheduleItemRecordingState);

        final SCRATCHObservableCombineLatest combined_programDetail_epgChannel_showType = builderChannelAndProgramDetailAndShowType.build();
        subscriptionManager.add(new CancellableObjectRetainer<>(combined_programDetail_epgChannel_showType));
        subscribe(combined_programDetail_epgChannel_showType, new SCRATCHObservable.Callback<Object[]>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Object[] observableArray)
            {
                SCRATCHObservableStateData<ProgramDetail> newProgramDetailStateData = keyChannelAndProgramDetailAndShowType_ProgramDetail.getFromArray(observableArray);

                ShowType newShowType = keyChannelAndProgramDetailAndShowType_ShowType.getFromArray(observableArray);
                SCRATCHObservableStateData<EpgChannel> epgChannelStateData = keyChannelAndProgramDetailAndShowType_EpgChannel.getFromArray(observableArray);
                // Playability is read at event time rather than being one of the combined inputs.
                cardArtworkManager.notifyEventIfChanged(createNewCardArtworkManager(epgChannelStateData, newProgramDetailStateData, newShowType, isContentPlayable()));

                // The recording state is used here only for the recorded duration shown in the
                // description section.
                updateSubSectionsWithProgramDetail(newProgramDetailStateData.getData(), getRecordingDurationInMinutesFromRecordingStateStateData(keyChannelAndProgramDetailAndShowType_RecordingState.getFromArray(observableArray)));
            }
        });
    }

    /**
     * PPV state is fetched only when ppvData exists and the PAY_PER_VIEW feature is on; otherwise
     * the card is NOT_A_PPV_ITEM, which lets getButtonList proceed to play and record buttons.
     */
    private void bindPpvItemState(SCRATCHSubscriptionManager subscriptionManager)
    {
        if (ppvData != null && isFeatureEnabled(Feature.PAY_PER_VIEW))
        {
            // Resets to FETCHING_INFO on each rebind, so a new session hides the buttons until the
            // service reports the state again.
            ppvItemState.notifyEventIfChanged(PpvItemState.FETCHING_INFO);

            subscriptionManager.add(ppvService.ppvItemState(ppvData).subscribe(new SCRATCHObservable.Callback<PpvItemState>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, PpvItemState ppvItemState)
                {
                    BaseShowCardImpl.this.ppvItemState.notifyEventIfChanged(ppvItemState);
                }
            }));
        }
        else
        {
            ppvItemState.notifyEventIfChanged(PpvItemState.NOT_A_PPV_ITEM);
        }

        // Every second the time-derived fields are refreshed and notifyDataChanged runs, which
        // also republishes the PVR keys each second.
        subscriptionManager.add(clock.tickBySecond().subscribe(new SCRATCHObservable.Callback<SCRATCHMoment>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHMoment moment)
            {
                updateTimeSensitiveFields();
                notifyDataChanged();
            }
        }));
    }

    /**
     * Produces the single time text shown during playback from the remaining-duration and
     * start-time strings.
     */
    private void bindPlaybackTimeDetail(SCRATCHSubscriptionManager subscriptionManager)
    {
        final SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();
        final SCRATCHObservableCombineLatest.TypedValue<String> typedKey_remainingDurationDisplayString = builder.addObservable(remainingDurationDisplayString);
        final SCRATCHObservableCombineLatest.TypedValue<String> typedKey_startTimeDisplayString = builder.addObservable(startTimeDisplayString);
        final SCRATCHObservableCombineLatest combinedObservable = builder.build();
        subscriptionManager.add(new CancellableObjectRetainer<>(combinedObservable));
        subscriptionManager.add(combinedObservable.subscribe(new SCRATCHObservable.Callback<Object[]>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Object[] eventData)
            {
                final String remainingDurationDisplayString = typedKey_remainingDurationDisplayString.getFromArray(eventData);
                final String startTimeDisplayString = typedKey_startTimeDisplayString.getFromArray(eventData);

                // The remaining duration is the first argument and the start time the fallback.
                // Outside ON_NOW the remaining duration is an empty string, not null.
                final String timeOrDuration = StringUtils.defaultString(remainingDurationDisplayString, startTimeDisplayString);
                playbackTimeDetail.notifyEventIfChanged(timeOrDuration);
            }
        }));
    }

    /**
     * Transient, and recreated on each bind so the helper uses the current session's rights and
     * nPVR flag.
     */
    private transient AvailabilitySubSectionHelper availabilitySubSectionHelper;

    /**
     * Any previous helper still attached is detached first, so only the helper of the current
     * session feeds the availability sub-section.
     */
    private void bindAvailabilitySubSectionHelper(SCRATCHSubscriptionManager subscriptionManager)
    {
        // recreate it if is binds again with another session for example
        if (availabilitySubSectionHelper != null && availabilitySubSectionHelper.isAttached())
        {
            availabilitySubSectionHelper.detach();
        }
        // The nPVR feature flag is evaluated once here. A change to that feature takes effect at
        // the next session rebind.
        availabilitySubSectionHelper = new AvailabilitySubSectionHelper(playingState, epgScheduleItemRightsProxy, isNpvrFeatureEnabledForUser(), epgScheduleItemRecordingState, serverTimeTickByMinute, rightsService);

        // Each new description section or availability sub-section puts the latest availability
        // into the latest description and republishes it as the summary.
        SCRATCHObservableCombinePair<DynamicDescriptionSection, AvailabilitySubSection> combinedDescriptionSectionAndAvailabilitySubSectionObservables = new SCRATCHObservableCombinePair<>(dynamicDescriptionSection, availabilitySubSectionHelper.availabilitySubSection());
        subscriptionManager.add(combinedDescriptionSectionAndAvailabilitySubSectionObservables.subscribe(new SCRATCHObservable.Callback<SCRATCHObservableCombinePair.PairValue<DynamicDescriptionSection, AvailabilitySubSection>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableCombinePair.PairValue<DynamicDescriptionSection, AvailabilitySubSection> eventData)
            {
                AvailabilitySubSection availabilitySubSection = eventData.second();
                DynamicDescriptionSection dynamicDescriptionSection = eventData.first();
                dynamicDescriptionSection.setAvailabilitySubSection(availabilitySubSection);
                summary.notifyEvent(dynamicDescriptionSection);
            }
        }));

        // The helper is attached only after the pair subscription exists, so its first
        // availability value reaches the summary.
        subscriptionManager.add(availabilitySubSectionHelper.attach());
    }

    /**
     * Any change to the scheduled local notifications rebuilds the buttons when reminders apply,
     * which flips REMINDER and REMOVE_REMINDER.
     */
    private void bindLocalNotifications(SCRATCHSubscriptionManager subscriptionManager)
    {
        subscriptionManager.add(localNotificationService.getScheduledLocalNotifications().subscribe(new SCRATCHObservable.Callback<List<SCRATCHLocalNotification>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<SCRATCHLocalNotification> eventData)
            {
                if(supportEpgReminder())
                {
                    updateButtonList();
                }
            }
        }));
    }

    /**
     * Wraps the state so that a leading FETCHING_INFO is treated as an ignored initial state. How
     * later states pass through is decided by IgnoreInitialStateProxy.
     */
    private SCRATCHObservable<PpvItemState> ignoreInitialFetchingInfo(SCRATCHObservableImpl<PpvItemState> state)
    {
        return new ObservableFilter.IgnoreInitialStateProxy<PpvItemState>(state)
        {
            @Override
            public boolean isIgnoredInitialState(PpvItemState eventData)
            {
                return eventData == PpvItemState.FETCHING_INFO;
            }
        };
    }

    /**
     * Returns a fraction, not a percentage. Example: start 20:00, end 21:00, now 20:15 gives
     * 900000 / 3600000 = 0.25. The result is not clamped: before the start it is negative, and
     * after the end it exceeds 1.
     */
    public float getProgressPercentage()
    {
        Date now = deviceTimeDateProvider.now();
        Date startDate = getStartDate();

        float progress;

        // With no end date the progress is 0. For instances built here the end date is null only
        // if getStartDate is overridden to return null.
        if(getEndDate() != null)
        {
            float total = getEndDate().getTime() - startDate.getTime();
            float elapsed = now.getTime() - startDate.getTime();
            progress = elapsed / total;
        }
        else
        {
            progress = 0.0f;
        }

        return progress;
    }

    /**
     * Precedence: censored content gets only the unlock button. A known channel gets PPV or
     * play-and-record buttons plus reminders. Any list still empty gets one disabled fallback
     * button.
     */
    @Override
    public List<CardButton> getButtonList()
    {
        List<CardButton> buttonList = new ArrayList<CardButton>();

        // The lock configuration is recomputed from current program detail on each call, so
        // unlocking through the parental control service changes the next list.
        ParentalControlLockConfiguration parentalControlLockConfiguration = getParentalControlLockConfiguration();
        if (parentalControlLockConfiguration.isAnyContentCensored())
        {
            addUnlockButton(buttonList);
        }
        else if (getChannel() != null)
        {
            // While the PPV state is still being fetched the method returns an immutable empty
            // list at once, bypassing the fallback button.
            final PpvItemState ppvItemState = SCRATCHObservableUtil.captureInnerValueOrNull(this.ppvItemState);
            if (ppvItemState == PpvItemState.FETCHING_INFO)
            {
                buttonList = Collections.emptyList();
                return buttonList;
            }

            // A PPV button replaces the play and record buttons. RENTED or non-PPV states return
            // false here and get the normal buttons.
            if (!addPpvButton(ppvItemState, buttonList))
            {
                addPlayButtons(buttonList);
                addRecordingButtons(buttonList);
            }

            // Reminder buttons are added alongside either branch, for future airings on non-PVR
            // channels.
            if(supportEpgReminder())
            {
                addReminderButtons(buttonList);
            }
        }

        // With no channel yet and no censorship, this is the only button the list gets.
        addFallbackButtonIfListIsEmpty(buttonList);
        return buttonList;
    }

    /**
     * All three conditions must hold: the REMINDERS feature is on, the channel is known and not of
     * PVR type, and the start date is still ahead of device time.
     */
    private boolean supportEpgReminder()
    {
        return isFeatureEnabled(Feature.REMINDERS) && isLiveChannel(getChannel()) && isInTheFuture();
    }

    /**
     * Protected so subclasses can supply another lock configuration. getButtonList and
     * updateDescriptionCardSectionDynamic both read it.
     */
    protected ParentalControlLockConfiguration getParentalControlLockConfiguration()
    {
        return parentalControlService.getLockConfiguration(getUnlockParameters());
    }

    private Playable getLiveChannelPlayable()
    {
        return getChannel();
    }

    /**
     * Reads the rights currently exposed by the rights proxy, which is no-access until a schedule
     * item arrives.
     */
    private Rights getLiveRights()
    {
        return SCRATCHObservableUtil.captureInnerValueOrNull(epgScheduleItemRightsProxy);
    }

    /**
     * Returns null while the recording asset is pending or failed, so the nPVR play button appears
     * only once an asset has been built.
     */
    protected Playable getNpvrWatchOnPlayable()
    {
        SCRATCHObservableStateData<RecordingAsset> capturedValue = SCRATCHObservableUtil.captureInnerValueOrNull(recordingAsset);
        return capturedValue == null ? null : capturedValue.getData();
    }

    /**
     * Returns true only when a PPV button was added: enabled for RENTAL_AVAILABLE, disabled for
     * RENTAL_NOT_AVAILABLE and RENTAL_NOT_AVAILABLE_YET. Any other state, a disabled feature or
     * missing ppvData returns false, and the caller then adds play and record buttons.
     */
    protected boolean addPpvButton(final PpvItemState ppvItemState, List<CardButton> buttonList)
    {
        boolean result = true;
        if (isFeatureEnabled(Feature.PAY_PER_VIEW) && ppvData != null)
        {
            if (ppvItemState == PpvItemState.RENTAL_AVAILABLE)
            {
                buttonList.add(createPurchasePpvEventButton(true, getLegacySubscriptionManager()));
            }
            else if (ppvItemState == PpvItemState.RENTAL_NOT_AVAILABLE || ppvItemState == PpvItemState.RENTAL_NOT_AVAILABLE_YET)
            {
                buttonList.add(createPurchasePpvEventButton(false, getLegacySubscriptionManager()));
            }
            else
            {
                result = false;
            }
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * Adds at most one WATCH_ON_TV button and one PLAY_ON_DEVICE button. Live play is preferred;
     * the recorded nPVR copy is offered only when live play does not apply.
     */
    private void addPlayButtons(List<CardButton> buttonList)
    {
        Executable.Callback<CardButton> onPlayOnDeviceButtonClickedCallback = null;
        final NavigationService navigationService = this.navigationService;

        final Playable liveChannelPlayable = getLiveChannelPlayable();
        final Playable npvrPlayable = getNpvrWatchOnPlayable();
        final Rights liveRights = getLiveRights();

        // WATCH_ON_TV exists only on mobile with receiver pairing. It has a click action only when
        // a channel is known and navigation supports WATCH_ON_TV.
        if (isWatchOnTvAllowed())
        {
            // A button without a click callback is still added, with its enabled state from
            // canCurrentlyWatchOnTv.
            boolean canUseNavigationService = liveChannelPlayable != null && navigationService.supportNavigateToSubsection(NavigationSection.WATCH_ON_TV);
            buttonList.add(new CardButtonImpl(CardButton.Type.WATCH_ON_TV, CoreLocalizedStrings.APP_BUTTON_WATCH.get(), canCurrentlyWatchOnTv(),
                    canUseNavigationService ? new Executable.Callback<CardButton>()
                    {
                        @Override
                        public void onExecute(CardButton sender)
                        {
                            navigationService.navigateToSubsection(NavigationSection.WATCH_ON_TV, liveChannelPlayable);
                        }
                    } : null));
        }

        // Live play is offered until the show ends, and only if the schedule item rights allow
        // device playback on at least one network state for the current TV service.
        if(!isInThePast() && (liveRights != null && rightsService.isAvailableOnDeviceForAtLeastOneNetworkState(currentTvService, liveRights)))
        {
            boolean canUseNavigationService = liveChannelPlayable != null && navigationService.supportNavigateToSubsection(NavigationSection.WATCH_ON_DEVICE);

            buttonList.add(new CardButtonImpl(CardButton.Type.PLAY_ON_DEVICE, CoreLocalizedStrings.SHOWCARD_BUTTON_LABEL_PLAY_ON_DEVICE_LIVE_SHOW.get(), canCurrentlyPlayOnDevice(liveRights),
                    canUseNavigationService ? new Executable.Callback<CardButton>()
                    {
                        @Override
                        public void onExecute(CardButton sender)
                        {
                            navigationService.navigateToSubsection(NavigationSection.WATCH_ON_DEVICE, liveChannelPlayable);
                        }
                    } : onPlayOnDeviceButtonClickedCallback));
        }
        else if (npvrPlayable != null && isNpvrFeatureEnabledForUser())
        {
            // The nPVR path requires navigation to WATCH_ON_DEVICE; Validate rejects a navigation
            // service without it instead of adding an inert button.
            Validate.isTrue(navigationService.supportNavigateToSubsection(NavigationSection.WATCH_ON_DEVICE), " navigationService.supportNavigateToSubsection(WATCH_ON_DEVICE) is mandatory");
            buttonList.add(new CardButtonImpl(CardButton.Type.PLAY_ON_DEVICE, CoreLocalizedStrings.APP_BUTTON_PLAY.get(), isRecordingCurrentlyPlayableOnDevice(npvrPlayable),
                    new Executable.Callback<CardButton>()
                    {
                        @Override
                        public void onExecute(CardButton sender)
                        {
                            navigationService.navigateToSubsection(NavigationSection.WATCH_ON_DEVICE, npvrPlayable);
                        }
                    }));
        }
    }


    /**
     * The button label is the formatted price, and clicking it chooses a confirmation flow based
     * on what the meta user interface service supports. Services are copied into final locals for
     * the anonymous classes.
     */
    private CardButton createPurchasePpvEventButton(final boolean isButtonEnabled,
                                                    final SCRATCHSubscriptionManager subscriptionManager)
    {
        final MetaUserInterfaceService metaUserInterfaceService = this.metaUserInterfaceService;
        final Card.CardView cardView = this.cardView;

        final CardButtonImpl purchasePpvEventButton = new CardButtonImpl(CardButton.Type.PURCHASE_PPV_EVENT,
                CadCurrencyFormatter.formatPriceWithCents(ppvData.priceInCents()), isButtonEnabled,
                new Executable.Callback<CardButton>()
                {
                    @Override
                    public void onExecute(CardButton sender)
                    {
                        // The first flow goes through the meta service; the fallback flow goes
                        // through the card view with a user-credentials dialog.
                        if (metaUserInterfaceService.supportAskConfirmation())
                        {
                            askConfirmationWithMetaConfirmationDialogWithCredentialsValidation();
                        }
                        else
                        {
                            askConfirmationUsingMetaDialogWithUserCredentials();
                        }
                    }

                    // Used when the meta user interface service supports asking for confirmation
                    private void askConfirmationWithMetaConfirmationDialogWithCredentialsValidation()
                    {
                        // The Rent button calls purchasePpvItem, and a stock cancel button closes
                        // the dialog.
                        final MetaConfirmationDialogWithCredentialsValidation confirmationDialog =
                                new MetaConfirmationDialogWithCredentialsValidation(MetaConfirmationDialogWithCredentialsValidation.Mode.BUP, MetaConfirmationDialogWithCredentialsValidation.DEFAULT_OPTIONS);
                        confirmationDialog
                                .setTitle(getConfirmationDialogTitle())
                                .setMessage(getConfirmationDialogMessage())
                                .addButton(confirmationDialog.newButton()
                                        .setText(CoreLocalizedStrings.APP_SHOW_CARD_PPV_RENT_CONFIRMATION_DIALOG_MESSAGE_BTN_RENT.get())
                                        .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                                        .setExecuteCallback(new Executable.Callback<MetaButton>()
                                        {
                                            @Override
                                            public void onExecute(MetaButton sender)
                                            {
                                                purchasePpvItem(subscriptionManager);
                                            }
                                        }))
                                .addButton(confirmationDialog.newCancelButton());

                        metaUserInterfaceService.askConfirmation(confirmationDialog);
                    }

                    // Otherwise the card view asks for confirmation with user credentials
                    private void askConfirmationUsingMetaDialogWithUserCredentials()
                    {
                        final MetaConfirmationDialogWithUserCredentialsImpl confirmationDialog =
                                new MetaConfirmationDialogWithUserCredentialsImpl()
                                        .setTitle(getConfirmationDialogTitle())
                                        .setMessage(getConfirmationDialogMessage())
                                        .setPositiveButton(new MetaButtonImpl()
                                                .setText(CoreLocalizedStrings.APP_SHOW_CARD_PPV_RENT_CONFIRMATION_DIALOG_MESSAGE_BTN_RENT.get())
                                                .setButtonStyle(MetaButton.ButtonStyle.DEFAULT))
                                        .setCancelButton(new MetaButtonImpl()
                                                .setText(CoreLocalizedStrings.APP_SHOW_CARD_PPV_RENT_CONFIRMATION_DIALOG_MESSAGE_BTN_CANCEL.get())
                                                .setButtonStyle(MetaButton.ButtonStyle.CANCEL))
                                        .setUserCredentialsValidatedCallback(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                purchasePpvItem(subscriptionManager);
                                            }
                                        });

                        cardView.askConfirmationWithCredentials(confirmationDialog);
                    }

                    private String getConfirmationDialogTitle()
                    {
                        // Both dialog texts read the title at click time, so they show the title
                        // the proxies expose then.
                        return CoreLocalizedStrings.APP_SHOW_CARD_PPV_RENT_CONFIRMATION_DIALOG_TITLE.getFormatted(getTitle());
                    }

                    private String getConfirmationDialogMessage()
                    {
                        // The message combines title, start date relative to device time and
                        // price, all in the long month and day format.
                        return CoreLocalizedStrings.APP_SHOW_CARD_PPV_RENT_CONFIRMATION_DIALOG_MESSAGE.getFormatted(getTitle(), DateFormatterUtils.formatRelativeDateAndTime(dateFormatter, deviceTimeDateProvider.now(),
                                getScheduleItemInfo().getStartDate(), DateFormatter.DateFormat.LONG_MONTH_LONG_DAY), CadCurrencyFormatter.formatPriceWithCents(ppvData.priceInCents()));
                    }
                });

        return purchasePpvEventButton;
    }

    /**
     * Shows a busy indicator, then rents the event after the timer fires. On completion, success
     * marks the item RENTED, and in every case the buttons are rebuilt and the indicator hidden.
     */
    private void purchasePpvItem(final SCRATCHSubscriptionManager subscriptionManager)
    {
        final MetaUserInterfaceService metaUserInterfaceService = this.metaUserInterfaceService;
        final Card.CardView cardView = this.cardView;
        final PpvService ppvService = this.ppvService;
        final PpvData ppvData = this.ppvData;
        final SCRATCHObservableImpl<PpvItemState> ppvItemState = this.ppvItemState;

        // The indicator is shown before the timer is scheduled, so it covers the delay as well as
        // the request.
        showActivityIndicator(metaUserInterfaceService, cardView, CoreLocalizedStrings.APP_SHOW_CARD_PPV_RENT_PROGRESS_DIALOG_WAITING.get());

        // The rent request is sent after a one second delay
        SCRATCHConfiguration.timerFactory().createNew().schedule(new SCRATCHTimerCallback()
        {
            @Override
            public void onTimeCompletion()
            {
                // The rent request is keyed by the PPV event key, and its result is observed with
                // subscribeOnce.
                subscribePurchaseItemOperationResultCompleted(ppvService.rentItem(ppvData.eventKey()));
            }

            private void subscribePurchaseItemOperationResultCompleted(SCRATCHObservable<SCRATCHOperationResult<Void>> purchaseItemOperationResult)
            {
                purchaseItemOperationResult.subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<Void>>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<Void> operationResult)
                    {
                        // A failed rent leaves the PPV state as it was, so the purchase button
                        // stays available for another attempt.
                        if (operationResult.isSuccess())
                        {
                            ppvItemState.notifyEvent(PpvItemState.RENTED);
                        }
                        // Rebuilding after the state change lets a RENTED state replace the
                        // purchase button with play buttons.
                        updateButtonList();
                        hideActivityIndicator(metaUserInterfaceService, cardView);
                    }
                });
            }
        }, 1000L);
    }

    /**
     * Prefers an app-modal indicator. Otherwise it uses the card view when one is set; with
     * neither, nothing is shown.
     */
    private void showActivityIndicator(MetaUserInterfaceService metaUserInterfaceService, Card.CardView cardView, String message)
    {
        if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
        {
            metaUserInterfaceService.showAppModalActivityIndicator(message);
        }
        else if (cardView != null)
        {
            cardView.displayLoadingIndicator(message);
        }
    }

    /**
     * Uses the same choice as showActivityIndicator, so the indicator that was shown is the one
     * that gets hidden.
     */
    private void hideActivityIndicator(MetaUserInterfaceService metaUserInterfaceService, Card.CardView cardView)
    {
        if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
        {
            metaUserInterfaceService.hideAppModalActivityIndicator();
        }
        else if (cardView != null)
        {
            cardView.hideLoadingIndicator();
        }
    }

    /**
     * Example: a recorded show that aired yesterday gets RECORD_SETTINGS, if recording is allowed,
     * plus DELETE. A future show on a recordable, subscribed channel with no recording gets
     * RECORD.
     */
    private void addRecordingButtons(List<CardButton> buttonList)
    {
        Executable.Callback<CardButton> cardNavigatagionCallback = null;

        final NavigationService navigationService = this.navigationService;

        // Past airings get record buttons only if they are recorded.
        if (!isInThePast() || isRecorded())
        {
            // An existing recording or scheduled series or episode gets an always-enabled settings
            // button instead of RECORD.
            if((isRecorded() || isRecordingSeriesOrEpisode()) && isRecordingAllowed())
            {
                if(navigationService.supportNavigateToCard())
                {
                    cardNavigatagionCallback = new NavigateToRecordingOrRecordingConflictCardCallback(navigationService);
                }

                buttonList.add(new CardButtonImpl(CardButton.Type.RECORD_SETTINGS, CoreLocalizedStrings.APP_BUTTON_RECORD_SETTINGS.get(),
                        true, cardNavigatagionCallback));

            }
            else if(!isNotSubscribed() && isRecordable() && isRecordingAllowed())
            {
                if(navigationService.supportNavigateToCard())
                {
                    cardNavigatagionCallback = new NavigateToRecordingOrRecordingConflictCardCallback(navigationService);
                }

                // The enabled state checks the RECORDINGS feature directly, separately from the
                // overridable isRecordingAllowed. Without card navigation the button has no click
                // action.
                buttonList.add(new CardButtonImpl(CardButton.Type.RECORD, CoreLocalizedStrings.APP_BUTTON_REC.get(),
                        isFeatureEnabled(Feature.RECORDINGS), cardNavigatagionCallback));
            }
        }

        // Recorded past airings also get a delete button that asks for confirmation first.
        if(isRecorded() && isInThePast())
        {
            buttonList.add(new CardButtonImpl(CardButton.Type.DELETE, CoreLocalizedStrings.SHOW_CARD_BUTTON_DELETE.get(),
                    true, new Executable.Callback<CardButton>()
            {
                @Override
                public void onExecute(CardButton cardButton)
                {
                    askConfirmationForDeleteRecording();
                }
            }));
        }
    }

    /**
     * Offers either a REMINDER or a REMOVE_REMINDER button for the fetched schedule item, and
     * nothing when the schedule item is missing or the reminder time has passed.
     */
    private void addReminderButtons(List<CardButton> buttonList)
    {
        // Reads the last result directly, so no reminder button appears until bindEpgScheduleItem
        // has a success.
        final EpgScheduleItem epgScheduleItem = scheduleItem.getLastResult().getData();
        if(epgScheduleItem != null)
        {
            // The notification is built fresh on each rebuild from the schedule item and the
            // master TV account id.
            final SCRATCHLocalNotification notification = localNotificationFactory.newEpgReminderNotification(epgScheduleItem, currentSessionConfiguration.getMasterTvAccount().getTvAccountId());
            // A reminder whose scheduled date is already past relative to device time gets no
            // button at all.
            if(!DateUtils.isInThePast(deviceTimeDateProvider.now(), notification.getScheduledDate()))
            {
                // Whether the reminder is already scheduled picks between add and remove.
                // bindLocalNotifications rebuilds the list when that changes.
                if (!localNotificationService.isLocalNotificationScheduled(notification))
                {
                    buttonList.add(new CardButtonImpl(CardButton.Type.REMINDER, CoreLocalizedStrings.APP_BUTTON_REMINDER.get(), true,
                            new Executable.Callback<CardButton>()
                            {
                                @Override
                                public void onExecute(CardButton sender)
                                {
                                    // Scheduling happens only when the user grants notification
                                    // authorization; a refusal does nothing.
                                    localNotificationService.getUserAuthorization().subscribeOnce(new SCRATCHObservable.Callback<Boolean>()
                                    {
                                        @Override
                                        public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean userAuthorization)
                                        {
                                            if (userAuthorization.equals(Boolean.TRUE))
                                            {
                                                localNotificationService.scheduleLocalNotification(notification);
                                            }
                                        }
                                    });
                                }
                            }));
                }
                else
                {
                    // The remove button uses the generic cancel label and cancels the same
                    // notification that was checked above.
                    buttonList.add(new CardButtonImpl(CardButton.Type.REMOVE_REMINDER, CoreLocalizedStrings.APP_CANCEL.get(),
                            true, new Executable.Callback<CardButton>()
                    {
                        @Override
                        public void onExecute(CardButton sender)
                        {
                            localNotificationService.cancelLocalNotification(notification);
                        }
                    }));
                }
            }
        }
    }

    /**
     * Asks before deleting. The delete button shows a busy indicator and removes the recording
     * found by getRecordingId; the other button does nothing.
     */
    private void askConfirmationForDeleteRecording()
    {
        final MetaUserInterfaceService metaUserInterfaceService = this.metaUserInterfaceService;
        final Card.CardView cardView = this.cardView;
        final PvrService pvrService = this.pvrService;

        // The message embeds the title that the proxies expose at the time the dialog is built.
        final MetaConfirmationDialogImpl confirmationDialog = new MetaConfirmationDialogImpl(
                CoreLocalizedStrings.SHOWCARD_RECORDING_DELETE_RECORDING_CONFIRMATION_DIALOG_TITLE.get(),
                CoreLocalizedStrings.SHOWCARD_RECORDING_DELETE_RECORDING_CONFIRMATION_DIALOG_MESSAGE.getFormatted(getTitle())
        );

        confirmationDialog.addButton(CoreLocalizedStrings.SHOWCARD_RECORDING_DELETE_RECORDING_CONFIRMATION_DIALOG_BTN_DELETE.get(), MetaButton.ButtonStyle.DEFAULT).setExecuteCallback(new Executable.Callback<MetaButton>()
        {
            @Override
            public void onExecute(MetaButton sender)
            {
                showActivityIndicator(metaUserInterfaceService, cardView, CoreLocalizedStrings.SHOWCARD_RECORDING_PROGRESS_MESSAGE_DELETING_RECORDING.get());

                // The listener below hides the indicator on success, error and conflict alike.
                pvrService.removeRecordedRecording(getRecordingId(), false, scheduleRecordingCallbackForAskConfirmationForDeleteRecordingConfirmed());
            }
        });

        // The callback is empty, so choosing this button only closes the dialog.
        confirmationDialog.addButton(CoreLocalizedStrings.SHOWCARD_RECORDING_DELETE_RECORDING_CONFIRMATION_DIALOG_BTN_DONT_CANCEL.get(), MetaButton.ButtonStyle.CANCEL).setExecuteCallback(new Executable.Callback<MetaButton>()
        {
            @Override
            public void onExecute(MetaButton sender)
            {
            }
        });

        // The meta service path needs the dialog converted to its extended form; the card view
        // takes the plain dialog.
        if (metaUserInterfaceService.supportAskConfirmation())
        {
            metaUserInterfaceService.askConfirmation(MetaConfirmationDialogHelper.metaConfirmationDialogExFromMetaConfirmationDialog(confirmationDialog));
        }
        else
        {
            cardView.askConfirmation(confirmationDialog);
        }
    }

    /**
     * Every outcome hides the indicator. Success also rebuilds the buttons and shows an info
     * toast; an error shows a warning toast with the error type's localized text; a conflict only
     * hides the indicator.
     */
    private ScheduleRecordingListener scheduleRecordingCallbackForAskConfirmationForDeleteRecordingConfirmed()
    {
        return new ScheduleRecordingListener()
        {
            @Override
            public void onRecordingScheduleSuccess()
            {
                updateButtonList();
                hideActivityIndicator(metaUserInterfaceService, cardView);

                // The buttons are rebuilt first so the removed recording's DELETE and settings
                // buttons disappear.
                toaster.make(new CoreLocalizedStringToastImpl(CoreLocalizedStrings.SHOWCARD_RECORDING_DELETE_RECORDING_SUCCESS_TOAST, Toast.Style.INFO));
            }

            @Override
            public void onRecordingScheduleError(RecordingError recordingError)
            {
                hideActivityIndicator(metaUserInterfaceService, cardView);

                // The toast text comes from the error type, so each error kind has its own
                // message.
                toaster.make(new CoreLocalizedStringToastImpl(recordingError.getType().getLocalizedString(), Toast.Style.WARNING));
            }

            @Override
            public void onRecordingConflict(BasePvrItem recordingConflicted)
            {
                hideActivityIndicator(metaUserInterfaceService, cardView);
            }
        };
    }

    /**
     * Protected hook for the record and record-settings buttons; here it checks only the
     * RECORDINGS feature.
     */
    protected boolean isRecordingAllowed()
    {
        return isFeatureEnabled(Feature.RECORDINGS);
    }

    /**
     * Guarantees one visible but disabled button. It is WATCH_ON_TV where pairing is allowed and
     * PLAY_ON_DEVICE otherwise.
     */
    private void addFallbackButtonIfListIsEmpty(List<CardButton> buttonList)
    {
        if (buttonList.isEmpty())
        {
            if (isWatchOnTvAllowed())
            {
                buttonList.add(new CardButtonImpl(CardButton.Type.WATCH_ON_TV, CoreLocalizedStrings.APP_BUTTON_WATCH.get(), false, null));
            }
            else
            {
                buttonList.add(new CardButtonImpl(CardButton.Type.PLAY_ON_DEVICE, getPlayOnDeviceButtonLabel(), false, null));
            }
        }
    }

    /**
     * On mobile the label is the device type name from platform implementations; elsewhere it is
     * the generic play text.
     */
    private String getPlayOnDeviceButtonLabel()
    {
        return CorePlatform.getCurrentPlatform() == CorePlatform.MOBILE ? PlatformSpecificImplementations.getInstance().getCapitalizedDeviceTypeName() : CoreLocalizedStrings.APP_BUTTON_PLAY.get();
    }

    /**
     * True only on mobile with the CAN_PAIR_WITH_A_RECEIVER feature, for both the real and the
     * fallback WATCH_ON_TV button.
     */
    private boolean isWatchOnTvAllowed()
    {
        return isFeatureEnabled(Feature.CAN_PAIR_WITH_A_RECEIVER) && CorePlatform.getCurrentPlatform() == CorePlatform.MOBILE;
    }

    /**
     * Requires WATCH_CONTENT and either airing now or recorded; canLookback always returns false,
     * so it never contributes.
     */
    private boolean canCurrentlyWatchOnTv()
    {
        return isWatchContentEnabled() && (isOnNow() || isRecorded() || canLookback());
    }

    /**
     * Live device playback needs all of: airing now, WATCH_CONTENT enabled, rights currently
     * playable on the device, and playable content.
     */
    private boolean canCurrentlyPlayOnDevice(Rights rights)
    {
        return isOnNow() && isWatchContentEnabled() && rightsService.isCurrentlyPlayableOnDevice(rights) && isContentPlayable();
    }

    /**
     * Both the availability window and the current network type must allow the recording. Before
     * the first bind the helper is null and the result is false.
     */
    private boolean isRecordingCurrentlyPlayableOnDevice(Playable npvrPlayable)
    {
        boolean result = false;
        if(npvrPlayable != null)
        {
            // the availability helper tells whether the recording is presently available to play
            boolean isNpvrAvailableNow = availabilitySubSectionHelper != null && availabilitySubSectionHelper.isNpvrAvailableNow();
            // Checked against the network type the device reports now, so the same recording can
            // be playable on one network and disabled on another.
            boolean npvrAvailableOnWifiAndMobile = rightsService.isAvailableOnNetworkType(currentTvService, npvrPlayable.getRights(), networkStateService.getCurrentNetworkState().getNetworkType());
            result = isNpvrAvailableNow && npvrAvailableOnWifiAndMobile;
        }
        return result;
    }

    private boolean canLookback()
    {
        // Lookback is not supported
        return false;
    }

    private boolean isWatchContentEnabled()
    {
        return isFeatureEnabled(Feature.WATCH_CONTENT);
    }

    /**
     * Recordable means a known recordable channel and a program detail whose data and program id
     * are both present; a pending or failed detail makes it false.
     */
    public boolean isRecordable()
    {
        SCRATCHObservableStateData<ProgramDetail> programDetailCapture = SCRATCHObservableUtil.captureInnerValueOrNull(programDetail);
        final EpgChannel channel = getChannel();
        // channel must be not null, channel must be recordable, programDetail must not be null, programDetail data must not be null, programDetail data programId must not be null
        return channel != null && channel.isRecordable() && programDetailCapture != null && programDetailCapture.getData() != null && programDetailCapture.getData().getProgramId() != null;
    }

    /**
     * The recording is looked up in the PVR service cache by channel, program id and start date;
     * the id is null when none is cached.
     */
    @Override
    public String getRecordingId()
    {
        PvrRecordedRecording pvrRecordedRecording = getPvrRecordedRecording();
        return pvrRecordedRecording != null ? pvrRecordedRecording.getRecordingId() : null;
    }

    @Override
    public SCRATCHObservable<String> startTimeDisplayString()
    {
        return startTimeDisplayString;
    }

    /**
     * Priority: not subscribed first, then PPV state, then recording states in the order conflict,
     * series, recorded, episode. Example: {RECORDED, RECORDING_SERIES} shows RECORDING_SERIES.
     */
    private void updateStatusLabel(EpgChannel epgChannel, final Set<RecordingState> recordingStates, final PpvItemState ppvItemState)
    {
        // Not subscribed takes precedence over every PPV and recording label, for example a PPV
        // event on an unplayable channel.
        if (isNotSubscribed(epgChannel))
        {
            statusLabel.notifyEventIfChanged(CardStatusLabel.NOT_SUBSCRIBED);
        }
        else
        {
            switch (ppvItemState)
            {
                case FETCHING_INFO:
                    statusLabel.notifyEventIfChanged(null);
                    break;
                case RENTAL_AVAILABLE:
                    statusLabel.notifyEventIfChanged(CardStatusLabel.PPV_RENTAL_AVAILABLE);
                    break;
                case RENTAL_NOT_AVAILABLE:
                    statusLabel.notifyEventIfChanged(CardStatusLabel.PPV_RENTAL_NOT_AVAILABLE);
                    break;
                case RENTAL_NOT_AVAILABLE_YET:
                    statusLabel.notifyEventIfChanged(CardStatusLabel.PPV_RENTAL_NOT_AVAILABLE_YET);
                    break;
                case RENTED:
                    statusLabel.notifyEventIfChanged(CardStatusLabel.PPV_RENTED);
                    break;
                case NOT_A_PPV_ITEM:
                    // NOT_A_PPV_ITEM is the only state where recording states influence the label.
                    if (recordingStates.contains(RecordingState.RECORDING_CONFLICT))
                    {
                        statusLabel.notifyEventIfChanged(CardStatusLabel.IN_CONFLICT);
                    }
                    else if (recordingStates.contains(RecordingState.RECORDING_SERIES))
                    {
                        statusLabel.notifyEventIfChanged(CardStatusLabel.RECORDING_SERIES);
                    }
                    else if (recordingStates.contains(RecordingState.RECORDED))
                    {
                        statusLabel.notifyEventIfChanged(CardStatusLabel.RECORDED);
                    }
                    else if (recordingStates.contains(RecordingState.RECORDING_EPISODE))
                    {
                        statusLabel.notifyEventIfChanged(CardStatusLabel.RECORDING_EPISODE);
                    }
                    else
                    {
                        statusLabel.notifyEventIfChanged(null);
                    }
                    break;
                // Every current PpvItemState value has a case; a new constant would reach this
                // exception until handled.
                default:
                    throw new RuntimeException("Unexpected ppvItemState: " + this.ppvItemState);
            }
        }
    }

    /**
     * isOnNow is checked first. At exactly the end time both isOnNow and isInThePast are true, and
     * ON_NOW wins; a null end date gives IN_THE_PAST.
     */
    public PlayingState getPlayingState()
    {
        return isOnNow() ? PlayingState.ON_NOW : isInThePast() ? PlayingState.IN_THE_PAST : PlayingState.ON_LATER;
    }

    /**
     * The end date is computed once and cached. Example: start 20:00 with duration 30 gives 20:30,
     * and an unknown duration counts as 0, giving an end equal to the start.
     */
    public Date getEndDate()
    {
        Date startDate = getStartDate();
        // Once endDate is set this branch is skipped, so later duration values do not move the
        // cached end date.
        if (endDate == null && startDate != null)
        {
            endDate = DateUtils.addMinutes(startDate, getDurationInMinutes());
        }

        return endDate;
    }

    /**
     * Returns null while the channel proxy has no captured value or its state has no data, as when
     * pending or failed.
     */
    @Override
    public EpgChannel getChannel()
    {
        SCRATCHObservableStateData<EpgChannel> epgChannelCapture = SCRATCHObservableUtil.captureInnerValueOrNull(epgChannel);
        return epgChannelCapture == null ? null : epgChannelCapture.getData();
    }

    /**
     * Builds a fresh set of sections on every call. The description is always created, people come
     * from cast and crew or an empty list, and series on-demand needs a known channel.
     */
    protected CardSubSections createCardSections(ProgramDetail programDetail, Long recordingDurationInMinutes)
    {
        CardSubSections newCardSubSections = new CardSubSections();

        newCardSubSections.descriptionCardSectionDynamic = new DynamicDescriptionSection(CoreLocalizedStrings.SHOWCARD_SECTION_TABTITLE_DESCRIPTION);
        updateDescriptionCardSectionDynamic(newCardSubSections.descriptionCardSectionDynamic, programDetail, recordingDurationInMinutes);

        // A missing program detail still yields a people section, built from an empty list.
        newCardSubSections.peopleCardSection = new PeopleCardSectionImpl(programDetail != null ? programDetail.getCastAndCrew() : Collections.emptyList());

        EpgChannel epgChannel = getChannel();
        // Series on-demand needs the channel's provider id, so it is omitted until the channel is
        // known.
        if (epgChannel != null)
        {
            newCardSubSections.seriesOnDemandCardSection = new SeriesOnDemandCardSection(getSeriesId(), epgChannel.getProviderId(),
                    navigationService, sessionConfiguration);
            newCardSubSections.seriesOnDemandCardSection.programDetailReceived(programDetail);
        }

        // Show times require a non-PVR channel and a program id, in addition to the series
        // condition.
        if (isLiveChannel(epgChannel) && getProgramId() != null && (!isSeries() || getSeriesId() != null))
        {
            newCardSubSections.showTimesCardSection = new ShowTimesCardSection(programDetail, this,
                    pvrService, deviceTimeDateProvider, dateFormatter, artworkService, navigationService, clock);
        }

        //debug enabled ?
        if (isDebugCardSectionEnabled())
        {
            newCardSubSections.debugInfoCardSection = new DebuggingInfoCardSection(CoreLocalizedStrings.SHOWCARD_SECTION_TABTITLE_DEBUGING);
            updateDebugInfoCardSection(newCardSubSections.debugInfoCardSection);
        }

        // Called last so that only sections actually created are made available.
        newCardSubSections.initializeAvailableSubSections();

        return newCardSubSections;
    }

    /**
     * Read from application preferences through the global service factory each time sections are
     * built.
     */
    private boolean isDebugCardSectionEnabled()
    {
        return EnvironmentFactory.currentServiceFactory.provideApplicationPreferences().getBoolean(FonseApplicationPreferenceKeys.DEBUG_SCHEDULE_ITEM_SHOWCARD_DEBUGGING_TAB);
    }

    /**
     * A channel counts as live when it is known and its type is not PVR; a null channel is not
     * live.
     */
    private boolean isLiveChannel(EpgChannel channel)
    {
        return channel != null && channel.getType() != ChannelType.PVR;
    }

    /**
     * Recorded airings count as playable even when the channel itself is not.
     */
    @Override
    public boolean isContentPlayable()
    {
        return isRecorded() || isChannelPlayable();
    }

    @Override
    public boolean isChannelPlayable()
    {
        return isChannelPlayable(getChannel());
    }

    /**
     * Null-safe: an unknown channel is not playable.
     */
    public boolean isChannelPlayable(EpgChannel epgChannel)
    {
        return epgChannel != null && epgChannel.isPlayable();
    }


    @Override
    public boolean isChannelRecordable()
    {
        EpgChannel epgChannel = getChannel();
        return epgChannel != null && epgChannel.isRecordable();
    }

    @Override
    public String getProgramId()
    {
        return programId;
    }

    /**
     * Opens a conflict card when the scheduled episode is in conflict, otherwise when the series
     * recording is, otherwise a normal recording card for this origin. Both lookups read the PVR
     * cache at call time.
     */
    @Override
    public BaseRecordingCard createRecordingOrRecordingConflictCard()
    {
        SCRATCHObservableStateData<ProgramDetail> programDetailCapture = SCRATCHObservableUtil.captureInnerValueOrNull(programDetail);
        EpgChannel channel = getChannel();

        // Analytics are logged only when channel and program detail captures exist, though the
        // detail data itself may still be null.
        if (channel != null && programDetailCapture != null)
        {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.RECORDING, AnalyticsContentFactory.createFrom(channel, programDetailCapture.getData()));
        }

        final PvrScheduledRecording scheduledRecording = getPvrScheduledRecording();
        final BaseRecordingCard card;

        // The episode conflict is checked before the series conflict, so an episode conflict is
        // reported even when the series is also in conflict.
        if ((scheduledRecording != null) && scheduledRecording.isInConflict())
        {
            card = cardService.createRecordingConflictsCard(getScheduleItemInfo(), getChannelInfo(), scheduledRecording);
        }
        else
        {
            final PvrSeriesRecording seriesRecording = getPvrSeriesRecording();
            if ((seriesRecording != null) && seriesRecording.isInConflict())
            {
                card = cardService.createRecordingConflictsCard(getScheduleItemInfo(), getChannelInfo(), seriesRecording);
            }
            else
            {

                // The schedule and channel info are snapshots of current values, taken here when
                // the card is created.
                card = cardService.createRecordingCard(origin, getScheduleItemInfo(), getChannelInfo());
            }
        }

        return card;
    }


    /**
     * This and the two checks below read the captured recording state set, which is empty until
     * bindRecordingState has run with a successful channel.
     */
    protected boolean isRecorded()
    {
        return getRecordingStates().contains(RecordingState.RECORDED);
    }


    private boolean isRecordingSeries()
    {
        return getRecordingStates().contains(RecordingState.RECORDING_SERIES);
    }

    private boolean isRecordingEpisode()
    {
        return getRecordingStates().contains(RecordingState.RECORDING_EPISODE);
    }

    /**
     * Never returns null; a missing capture becomes an empty set.
     */
    private Set<RecordingState> getRecordingStates()
    {
        Set<RecordingState> result = SCRATCHObservableUtil.captureInnerValueOrNull(recordingStateSet);
        if (result == null)
        {
            result = Collections.emptySet();
        }

        return result;
    }

    /**
     * Artworks come from the captured program detail, and null is returned when the detail has no
     * data.
     */
    public List<Artwork> getArtworks()
    {
        SCRATCHObservableStateData<ProgramDetail> programDetailCapture = SCRATCHObservableUtil.captureInnerValueOrNull(programDetail);
        return  programDetailCapture.getData() != null ? programDetailCapture.getData().getArtworks() : null;
    }

    private <T> T nonNullValueOrDefault(T value, T defaultValueToUseIfNull)
    {
        return value == null ? defaultValueToUseIfNull : value;
    }

    /**
     * A series is any non-blank series id, from whichever level the series proxy exposes.
     */
    private boolean isSeries()
    {
        return StringUtils.isNotBlank(getSeriesId());
    }

    protected boolean isNotSubscribed()
    {
        return isNotSubscribed(getChannel());
    }

    /**
     * Not subscribed means the channel is known, is not playable and the airing is not recorded. A
     * null channel gives false, so an unknown channel never shows NOT_SUBSCRIBED.
     */
    protected boolean isNotSubscribed(EpgChannel epgChannel)
    {
        return epgChannel != null && !isChannelPlayable(epgChannel) && !isRecorded();
    }

    private boolean isRecordingSeriesOrEpisode()
    {
        return isRecordingSeries() || isRecordingEpisode();
    }

    /**
     * This and the next two lookups read the PVR service's cache and return null when nothing
     * matches.
     */
    private PvrScheduledRecording getPvrScheduledRecording()
    {
        return pvrService.getCachedScheduledRecording(getChannelId(), getProgramId(), getStartDate());
    }

    private PvrSeriesRecording getPvrSeriesRecording()
    {
        return pvrService.getCachedSeriesRecording(getChannelId(), getPvrSeriesId());
    }

    /**
     * Keyed like the scheduled lookup, so it matches only the recording of this exact airing.
     */
    private PvrRecordedRecording getPvrRecordedRecording()
    {
        return pvrService.getCachedRecordedRecording(getChannelId(), getProgramId(), getStartDate());
    }

    /**
     * Builds new sections and publishes their list with notifyEventIfChanged, comparing the new
     * list with the last one.
     */
    private void updateSubSectionsWithProgramDetail(ProgramDetail programDetail, Long recordingDurationInMinutes)
    {
        CardSubSections newSubSections = createCardSections(programDetail, recordingDurationInMinutes);
        cardSections.notifyEventIfChanged(newSubSections.getSectionList());
    }

    /**
     * Pending channel or detail shows a not-loaded placeholder. A successful detail uses the show
     * type's artwork manager with a null-safe artwork list. Anything else, such as an error or
     * empty data, shows no artworks; a failed channel alone does not block artworks.
     */
    protected CardArtworkManager createNewCardArtworkManager(SCRATCHObservableStateData<EpgChannel> epgChannelStateData, SCRATCHObservableStateData<ProgramDetail> programDetailStateData, ShowType showType, boolean contentPlayable)
    {
        CardArtworkManager assetCardManager;
        // Either input pending wins over a successful other input, so artwork waits for both.
        if (epgChannelStateData.isPending() || programDetailStateData.isPending())
        {
            assetCardManager = new ArtworksNotLoadedYetCardManager(contentPlayable);
        }
        else if (programDetailStateData.isSuccess() && programDetailStateData.getData() != null)
        {
            // The factory receives the current show type, which may come from the schedule item or
            // the program detail level.
            assetCardManager = AssetCardArtworkManagerFactory.createAssetCardManager(showType, SCRATCHCollectionUtils.nullSafeList(programDetailStateData.getData().getArtworks()), contentPlayable);
        }
        else
        {
            // Also used when the detail succeeded with null data.
            assetCardManager = new NoArtworksCardManager(contentPlayable);
        }
        return assetCardManager;
    }

    /**
     * Fills the description from program detail when present, then always refreshes and
     * republishes it, so a null detail still yields a section.
     */
    private void updateDescriptionCardSectionDynamic(DynamicDescriptionSection descriptionCardSectionDynamic, final ProgramDetail programDetail, Long recordingDurationInMinutes)
    {
        if (programDetail != null)
        {
            descriptionCardSectionDynamic.isNewField = isNew();
            // Non-series programs, those with a blank series id, hide the episode title field.
            descriptionCardSectionDynamic.hideEpisodeTitleField = StringUtils.isBlank(programDetail.getSeriesId());

            // A title-censored lock shows a censored episode title instead of the real one.
            ParentalControlLockConfiguration lockConfiguration = getParentalControlLockConfiguration();
            if (lockConfiguration.isTitleCensored())
            {
                descriptionCardSectionDynamic.episodeTitle = ParentalControlFieldCensorshipStrategy.censorEpisodeTitle(programDetail.getEpisodeTitle());
            }
            else
            {
                descriptionCardSectionDynamic.episodeTitle = programDetail.getEpisodeTitle();
            }

            descriptionCardSectionDynamic.episodeNumber = programDetail.getEpisodeNumber();
            descriptionCardSectionDynamic.seasonNumber = programDetail.getSeasonNumber();
            descriptionCardSectionDynamic.formattedEpisode = programDetail.getFormattedEpisode();
            descriptionCardSectionDynamic.displayRating = programDetail.getDisplayRating();
            descriptionCardSectionDynamic.description = programDetail.getDescription();
            descriptionCardSectionDynamic.scheduleStartDate = getStartDate();
            EpgChannel epgChannel = getChannel();
            if (epgChannel != null)
            {
                descriptionCardSectionDynamic.svodProviderId = epgChannel.getProviderId();
                descriptionCardSectionDynamic.svodSubProviderId = epgChannel.getSubProviderId();
            }

            // Duration choice: a past airing with a positive recorded duration shows that,
            // otherwise a positive scheduled duration is shown. Example: recorded 45 min,
            // scheduled 60, aired yesterday gives 2700 seconds of recording duration; airing now
            // gives 3600 seconds of duration.
            final long durationInMinutes = getDurationInMinutes();
            // A missing recording duration becomes 0, which falls through to the scheduled
            // duration.
            final Long recordingDuration = nonNullValueOrDefault(recordingDurationInMinutes, 0L);
            if (recordingDuration > 0L && isInThePast())
            {
                descriptionCardSectionDynamic.recordingDurationInSeconds = (int) TimeUnit.MINUTES.toSeconds(recordingDuration);
            }
            else if (durationInMinutes > 0L)
            {
                descriptionCardSectionDynamic.durationInSeconds = (int) TimeUnit.MINUTES.toSeconds(durationInMinutes);
            }

            // The summary is published here and again from the availability pairing once the
            // section changes.
            summary.notifyEvent(descriptionCardSectionDynamic);
        }

        // Runs even without program detail, so a section built for a null detail is still
        // refreshed and published.
        descriptionCardSectionDynamic.updateData();
        dynamicDescriptionSection.notifyEventIfChanged(descriptionCardSectionDynamic);
    }

    /**
     * Dumps the last results of the channel, program detail and recording-state proxies as text
     * for the debug tab.
     */
    private void updateDebugInfoCardSection(DebuggingInfoCardSection debugInfoCardSection)
    {
        debugInfoCardSection.addDetailFormattedObjectToString("Channel", epgChannel.getLastResult());
        debugInfoCardSection.addDetailFormattedObjectToString("Program Detail", programDetail.getLastResult());
        debugInfoCardSection.addDetailFormattedObjectToString("Recording State", epgScheduleItemRecordingState.getLastResult());
        debugInfoCardSection.updateData();
    }

    /**
     * Inclusive on both ends. Example: start 20:00, end 21:00: now 20:00 and now 21:00 are both on
     * now, and 21:01 is not.
     */
    private boolean isOnNow()
    {
        boolean onNow;
        Date currentTime = deviceTimeDateProvider.now();
        Date endDate = getEndDate();

        if ((endDate != null) && (getStartDate() != null))
        {
            // The non-short-circuit & evaluates both comparisons; the result is the same as with
            // &&.
            onNow = (currentTime.compareTo(endDate) <= 0) & (currentTime.compareTo(getStartDate()) >= 0);
        }
        else
        {
            onNow = false;
        }

        return onNow;
    }

    /**
     * True at or after the end date, and also when no end date can be computed.
     */
    protected boolean isInThePast()
    {
        Date endDate = getEndDate();
        return endDate == null || deviceTimeDateProvider.now().compareTo(endDate) >= 0;
    }

    /**
     * Strictly before the start: at exactly the start time the airing is no longer in the future.
     */
    protected boolean isInTheFuture()
    {
        Date startDate = getStartDate();
        return startDate != null && deviceTimeDateProvider.now().compareTo(startDate) < 0;
    }

    /**
     * Snapshot of the current channel values used when creating recording cards.
     */
    private ChannelInfo getChannelInfo()
    {
        return new ChannelInfoImpl(getChannelId(), getChannelNumber(), getChannelDisplayNumber(), isChannelPlayable());
    }

    /**
     * Snapshot of the current program values; later proxy changes do not affect a card already
     * created from it.
     */
    private ScheduleItemInfo getScheduleItemInfo()
    {
        return new ScheduleItemInfoImpl(getArtworks(), getTitle(), getProgramId(), getStartDate(), getDurationInMinutes(), getShowType(), getSeriesId(), getPvrSeriesId());
    }

    /**
     * Returns null while program detail has no captured value. Otherwise the rating identifier and
     * program id come from the detail, or null when it has no data.
     */
    @Override
    public ParentalControlUnlockParameters getUnlockParameters()
    {
        final SCRATCHObservableStateData<ProgramDetail> capture = SCRATCHObservableUtil.captureInnerValueOrNull(programDetail);
        return capture != null ? new ParentalControlUnlockParametersImpl(capture.getData() == null ? null : capture.getData().getRatingIdentifier(), null, capture.getData() == null ? null : capture.getData().getProgramId()) : null;
    }

    /**
     * Advisories come from the captured program detail, and null is returned when the detail has
     * no data.
     */
    public List<String> getAdvisories()
    {
        final SCRATCHObservableStateData<ProgramDetail> capture = SCRATCHObservableUtil.captureInnerValueOrNull(programDetail);
        return capture.getData() != null ? capture.getData().getAdvisories() : null;
    }

    @Override
    public SCRATCHObservable<Boolean> isProgressVisible()
    {
        return isProgressVisible;
    }

    @Override
    public SCRATCHObservable<Double> progressPercentage()
    {
        return progressPercentage;
    }

    @Override
    public SCRATCHObservable<String> playbackTimeDetail()
    {
        return playbackTimeDetail;
    }

    /**
     * After the base notification, publishes the current program id and PVR series id. Equal keys
     * are not republished, so the recording-state delegate changes only when an id actually
     * changes.
     */
    @Override
    protected void notifyDataChanged()
    {
        super.notifyDataChanged();
        // A new key object is built on every call; PvrItemKeys equality is what lets repeated
        // calls be recognized as unchanged.
        observablePvrItemKeys.notifyEventIfChanged(new PvrItemKeys(getProgramId(),getPvrSeriesId()));
    }

    @Override
    public PpvData getPpvData()
    {
        return ppvData;
    }


    /**
     * Called every second. It updates playing state, progress visibility, progress, remaining
     * duration and start time, each through notifyEventIfChanged.
     */
    private void updateTimeSensitiveFields()
    {
        this.playingState.notifyEventIfChanged(getPlayingState());
        this.isProgressVisible.notifyEventIfChanged(getPlayingState() == PlayingState.ON_NOW);
        this.progressPercentage.notifyEventIfChanged((double) getProgressPercentage());
        this.remainingDurationDisplayString.notifyEventIfChanged(generateRemainingDurationDisplayString());
        this.startTimeDisplayString.notifyEventIfChanged(generateStartTimeStr());
    }

    /**
     * Only ON_NOW produces text, the remaining time until the end date. Later and past airings get
     * an empty string.
     */
    private String generateRemainingDurationDisplayString()
    {
        String remainingDuration;

        switch(getPlayingState())
        {
            case ON_NOW:
                remainingDuration = DateFormatterUtils.remainingDuration(deviceTimeDateProvider.now(), getEndDate());
                break;
            case ON_LATER:
            case IN_THE_PAST:
                remainingDuration = "";
                break;
            default:
                throw new RuntimeException("Unexpected playingState: " + getPlayingState());
        }

        return remainingDuration;
    }

    @Override
    public Date getStartDate()
    {
        return startDate;
    }

    /**
     * Protected so subclasses can change the start time text; it is formatted relative to device
     * time in the long month and day format.
     */
    protected String generateStartTimeStr()
    {
        return DateFormatterUtils.formatRelativeDateAndTime(dateFormatter, deviceTimeDateProvider.now(), getStartDate(), DateFormatter.DateFormat.LONG_MONTH_LONG_DAY);
    }

    /**
     * The nPVR feature gates the recorded play button and the availability helper's nPVR handling.
     */
    private boolean isNpvrFeatureEnabledForUser()
    {
        return isFeatureEnabled(Feature.NPVR);
    }

    /**
     * Seeds a proxy at the PREFETCHED level before any service data arrives, for example
     * setPrefetchedValue(titleProxy, someTitle), so the card can show known values at once.
     */
    public <T> void setPrefetchedValue(SCRATCHObservableMultiLevelDelegateProxy<T> target, T value)
    {
        target.setValueForLevel(DataLevels.PREFETCHED, value);
    }


    @Override
    public String getChannelId()
    {
        return channelId;
    }

    /**
     * These getters return the value each proxy currently exposes, which changes as channel,
     * schedule item and program detail arrive.
     */
    @Override
    public String getTitle()
    {
        return SCRATCHObservableUtil.captureInnerValueOrNull(titleProxy);
    }

    @Override
    public String getEpisodeTitle()
    {
        return SCRATCHObservableUtil.captureInnerValueOrNull(episodeTitleProxy);
    }

    /**
     * Unboxes the proxy value; the default of 0 is what it reads when no level supplies a number.
     */
    public int getChannelNumber()
    {
        return SCRATCHObservableUtil.captureInnerValueOrNull(channelNumberProxy);
    }

    public String getChannelDisplayNumber()
    {
        return SCRATCHObservableUtil.captureInnerValueOrNull(channelDisplayNumberProxy);
    }

    @Override
    public String getSeriesId()
    {
        return SCRATCHObservableUtil.captureInnerValueOrNull(seriesIdProxy);
    }

    @Override
    public String getPvrSeriesId()
    {
        return SCRATCHObservableUtil.captureInnerValueOrNull(pvrSeriesIdProxy);
    }

    /**
     * A missing duration counts as 0 minutes, which makes getEndDate equal to the start date.
     */
    public long getDurationInMinutes()
    {
        return nonNullValueOrDefault(SCRATCHObservableUtil.captureInnerValueOrNull(durationInMinutesProxy), 0L);
    }

    public ShowType getShowType()
    {
        return SCRATCHObservableUtil.captureInnerValueOrNull(showTypeProxy);
    }

    /**
     * @return the is New field
     */
    public boolean isNew()
    {
        // Unboxes the proxy value; the default of false applies until a schedule item supplies the
        // flag.
        return SCRATCHObservableUtil.captureInnerValueOrNull(isNewProxy);
    }

    /**
     * Card navigation callback for the record and record-settings buttons. It chooses the card
     * type at click time rather than when the button was built.
     */
    private class NavigateToRecordingOrRecordingConflictCardCallback implements Executable.Callback<CardButton>
    {
        private final NavigationService navigationService;

        NavigateToRecordingOrRecordingConflictCardCallback(NavigationService navigationService)
        {
            this.navigationService = navigationService;
        }

        @Override
        public void onExecute(CardButton sender)
        {
            // createRecordingOrRecordingConflictCard reads the PVR cache at click time, so a
            // conflict that appeared after the list was built still opens the conflict card.
            navigationService.navigateToCard(createRecordingOrRecordingConflictCard(), true);
        }
    }

}
