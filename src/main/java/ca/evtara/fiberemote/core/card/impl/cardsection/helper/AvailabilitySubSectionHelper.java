/*
 * Works out which availability line a show card displays and publishes it as an observable that
 * updates. When attached, it combines the latest recording state, playing state, minute-by-minute
 * server time and rights. Each combined event recomputes a status and message. Live availability
 * comes from the minimal network type the rights allow. For shows on now or in the past, a network
 * PVR recording's availability window can add to that result or replace it. The static helpers
 * give the same network-type mapping without any subscription.
 */
package ca.evtara.fiberemote.core.card.impl.cardsection.helper;

import ca.evtara.fiberemote.core.CancellableObjectRetainer;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.availability.HasRights;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.card.cardsection.subsections.AvailabilityStatus;
import ca.evtara.fiberemote.core.card.cardsection.subsections.AvailabilitySubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.AvailabilitySubSectionImpl;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.formatting.DateFormatterUtils;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.EpgScheduleItemRecordingState;

import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.Date;

/**
 * Computes which {@code AvailabilitySubSection} should be shown for a {@code ShowCard}, updated whenever the playing
 * state, rights, recording state or server time change.
 */
public class AvailabilitySubSectionHelper extends AttachableOnce
{
    /**
     * This is written by every combined event. It is true only when the last evaluation found a
     * recording inside its device availability window and playable on the device.
     */
    private boolean isNpvrAvailableNow; // = false
    private final SCRATCHObservableImpl<AvailabilitySubSection> availabilitySubSection = new SCRATCHObservableImpl<AvailabilitySubSection>(true);
    private final SCRATCHObservable<ShowCard.PlayingState> playingState;
    private final SCRATCHObservable<Rights> rights;
    private final boolean isNpvrFeatureEnabled;
    private final SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItemRecordingState>> epgScheduleItemRecordingState;
    private final SCRATCHObservable<SCRATCHMoment> serverTimeTickByMinute;
    private final RightsService rightsService;

    /**
     * The constructor only stores its inputs. No subscription happens until the helper is
     * attached.
     */
    public AvailabilitySubSectionHelper(SCRATCHObservable<ShowCard.PlayingState> playingState, SCRATCHObservable<Rights> rights, boolean isNpvrFeatureEnabled,
            SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItemRecordingState>> epgScheduleItemRecordingState, SCRATCHObservable<SCRATCHMoment> serverTimeTickByMinute,
            RightsService rightsService)
    {
        this.playingState = playingState;
        this.rights = rights;
        this.isNpvrFeatureEnabled = isNpvrFeatureEnabled;
        this.epgScheduleItemRecordingState = epgScheduleItemRecordingState;
        this.serverTimeTickByMinute = serverTimeTickByMinute;
        this.rightsService = rightsService;

    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The base class is attached first, then the combination of the four inputs is built and
        // subscribed.
        super.doAttach(subscriptionManager);

        // Each typed key remembers its observable's slot in the combined event array. The key
        // reads that input's latest value back out of eventData.
        SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();
        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<EpgScheduleItemRecordingState>> typedKey_EpgScheduleItemRecordingState = builder.addObservable(epgScheduleItemRecordingState);
        final SCRATCHObservableCombineLatest.TypedValue<ShowCard.PlayingState> typedKey_PlayingState = builder.addObservable(playingState);
        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHMoment> typedKey_ServerTimeTickByMinute = builder.addObservable(serverTimeTickByMinute);
        final SCRATCHObservableCombineLatest.TypedValue<Rights> typedKey_rights = builder.addObservable(rights);

        SCRATCHObservableCombineLatest combinedObservable = builder.build();

        // The combined observable is handed to the subscription manager inside a retainer, which
        // ties it to this attachment.
        subscriptionManager.add(new CancellableObjectRetainer<SCRATCHObservableCombineLatest>(combinedObservable));

        combinedObservable.subscribe(new SCRATCHObservable.Callback<Object[]>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Object[] eventData)
            {

                // The current time comes from the server tick and not from the local clock, so
                // countdowns move forward once per tick.
                Date now = new Date(typedKey_ServerTimeTickByMinute.getFromArray(eventData).getTimeMillis());

                ShowCard.PlayingState playingState = typedKey_PlayingState.getFromArray(eventData);

                // Rights are reduced to the least network type needed to play. That type picks the
                // live availability message through the static mapping.
                final NetworkType minimalEpgScheduleNetworkType = rightsService.getMinimalNetworkTypeToBePlayable(typedKey_rights.getFromArray(eventData));

                AvailabilitySubSection availabilityStateForScheduleItem = null;

                // Past shows get no schedule availability
                if (playingState != ShowCard.PlayingState.IN_THE_PAST)
                {
                    availabilityStateForScheduleItem = getAvailabilityStateForScheduleItem(minimalEpgScheduleNetworkType);
                }

                // The flag is cleared before every evaluation, so a previous true value never
                // carries over to an event where the recording is outside its window.
                isNpvrAvailableNow = false;

                // When neither live availability nor the recording changes anything, the result is
                // status NONE with a null message.
                AvailabilitySubSection resultingAvailabilitySubSection = new AvailabilitySubSectionImpl(AvailabilityStatus.NONE, null);

                if (availabilityStateForScheduleItem != null)
                {
                    resultingAvailabilitySubSection = availabilityStateForScheduleItem;
                }

                // Recording availability is considered only when the feature is enabled and the
                // show is on now or already aired. Shows in the future keep the live result.
                if (isNpvrFeatureEnabled && (playingState == ShowCard.PlayingState.ON_NOW || playingState == ShowCard.PlayingState.IN_THE_PAST))
                {
                    SCRATCHObservableStateData<EpgScheduleItemRecordingState> epgScheduleItemRecordingState = typedKey_EpgScheduleItemRecordingState.getFromArray(eventData);

                    // The recording branch is skipped when the recording state is not a success,
                    // or when there is no PVR item. The live result then stands.
                    if (epgScheduleItemRecordingState.isSuccess())
                    {
                        BaseSinglePvrItem pvrItem = epgScheduleItemRecordingState.getData().getPvrItem();
                        if (pvrItem != null)
                        {
                            // Whether the recording is playable on the device is checked once.
                            // Both the "not yet" and "remaining time" cases require it.
                            boolean availableOnDeviceForAtLeastOneNetworkState = rightsService.isCurrentlyPlayableOnDevice(pvrItem.getRights());

                            // All three of a non-blank token, a start time and an end time are
                            // needed to judge the window. If any is missing, the "never been
                            // available" branch below is used instead.
                            if (!StringUtils.isBlank(pvrItem.getNpvrToken()) && pvrItem.getNpvrAvailabilityStartTime() != null && pvrItem.getNpvrAvailabilityEndTime() != null)
                            {
                                //npvr is not available on device yet
                                if (now.compareTo(pvrItem.getNpvrAvailabilityStartTime()) < 0 && availableOnDeviceForAtLeastOneNetworkState)
                                {
                                    // Example: now is 20:00 and the window opens at 20:30. The
                                    // message then shows the formatted duration between those two
                                    // times.
                                    String duration = DateFormatterUtils.duration(now, pvrItem.getNpvrAvailabilityStartTime());

                                    // When live availability exists, its status is kept and its
                                    // message is merged with the waiting time. Otherwise the
                                    // result is a WARNING about waiting alone.
                                    if (availabilityStateForScheduleItem != null)
                                    {
                                        resultingAvailabilitySubSection = new AvailabilitySubSectionImpl(availabilityStateForScheduleItem.getStatus(),
                                                CoreLocalizedStrings.RECORDINGS_CARD_NPVR_NOT_AVAILABLE_ON_DEVICE_YET_WITH_AVAILABILITY.getFormatted(availabilityStateForScheduleItem.getMessage(), duration));
                                    }
                                    else
                                    {
                                        resultingAvailabilitySubSection = new AvailabilitySubSectionImpl(AvailabilityStatus.WARNING, CoreLocalizedStrings.RECORDINGS_CARD_NPVR_NOT_AVAILABLE_ON_DEVICE_YET.getFormatted(duration));
                                    }
                                }
                                else if (now.compareTo(pvrItem.getNpvrAvailabilityEndTime()) < 0 && availableOnDeviceForAtLeastOneNetworkState)
                                {
                                    // This is reached only when now is at or after the start and
                                    // before the end. It is the single place that sets the flag to
                                    // true.
                                    isNpvrAvailableNow = true;
                                    resultingAvailabilitySubSection = new AvailabilitySubSectionImpl(AvailabilityStatus.SUCCESS,
                                            CoreLocalizedStrings.RECORDINGS_CARD_NPVR_REMAINING_TIME_FOR_DEVICE.getFormatted(DateFormatterUtils.duration(now, pvrItem.getNpvrAvailabilityEndTime())));
                                }
                                //npvr is no longer available (expired) or not playable on the device
                                else if (!(availabilityStateForScheduleItem != null))
                                {
                                    // This covers an expired window, or a recording that cannot be
                                    // played on the device. The PVR-only warning is shown only
                                    // when there is no live availability to show instead.
                                    resultingAvailabilitySubSection = new AvailabilitySubSectionImpl(AvailabilityStatus.WARNING, CoreLocalizedStrings.RECORDINGS_CARD_NPVR_AVAILABLE_ON_PVR_ONLY_NO_MORE_ON_DEVICE.get());
                                }
                            }
                            else
                            {
                                //token or availability window is missing, so it has never been available to the device
                                if (!(availabilityStateForScheduleItem != null))
                                {
                                    // With live availability present, the live message is kept,
                                    // and the incomplete recording data is not mentioned.
                                    resultingAvailabilitySubSection = new AvailabilitySubSectionImpl(AvailabilityStatus.WARNING, CoreLocalizedStrings.RECORDINGS_CARD_NPVR_AVAILABLE_ON_PVR_ONLY_NEVER_BEEN_AVAILABLE_ON_DEVICE.get());
                                }
                            }
                        }
                    }
                }
                // Exactly one result is published per combined event, even when it equals the
                // previous one.
                availabilitySubSection.notifyEvent(resultingAvailabilitySubSection);
            }
        });
    }

    /**
     * Gives the same live availability as the attached helper, from one object's rights. It skips
     * any playing-state or recording logic.
     */
    public static AvailabilitySubSection createAvailabilitySubSection(RightsService rightsService,  HasRights rights)
    {
        return getAvailabilityStateForScheduleItem(rightsService.getMinimalNetworkTypeToBePlayable(rights.getRights()));
    }

    /**
     * Only three network types map to a status and message: in-home Wi-Fi to HOME, out-of-home
     * Wi-Fi to WIFI, and the set-top box to TV.
     */
    public static AvailabilitySubSection getAvailabilityStateForScheduleItem(NetworkType minimalNetwork)
    {
        if (minimalNetwork != null)
        {
            switch (minimalNetwork)
            {
                case IN_HOME_WIFI:
                    return new AvailabilitySubSectionImpl(AvailabilityStatus.HOME, CoreLocalizedStrings.SHOW_CARD_AVAILABILITY_IN_HOME.get());
                case OUT_OF_HOME_WIFI:
                    return new AvailabilitySubSectionImpl(AvailabilityStatus.WIFI, CoreLocalizedStrings.SHOW_CARD_AVAILABILITY_OUT_OF_HOME.get());
                case STB:
                    return new AvailabilitySubSectionImpl(AvailabilityStatus.TV, CoreLocalizedStrings.SHOW_CARD_AVAILABILITY_TV.get());
                // Any other network type falls through to return null, the same as a null input.
                default:
                    break;
            }
        }

        // A null result means there is no live availability, and callers check for it.
        return null;
    }

    /**
     * Subscribers get a value only after the helper is attached and the combined inputs produce an
     * event.
     */
    public SCRATCHObservable<AvailabilitySubSection> availabilitySubSection()
    {
        return availabilitySubSection;
    }

    /**
     * Reflects the most recent evaluation only, and stays false until the first event.
     */
    public boolean isNpvrAvailableNow()
    {
        return isNpvrAvailableNow;
    }

}
