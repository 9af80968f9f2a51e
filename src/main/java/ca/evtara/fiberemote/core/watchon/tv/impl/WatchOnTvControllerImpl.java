/*
 * Drives set-top playback from a remote-control screen. Each button method forwards straight to a
 * WatchOnService command. Playback callbacks (program time, current item, info) rebuild a
 * RemoteControlInformation snapshot and, for live playback, a recording card, publishing them
 * through observables; a change of current item also publishes replayability. While attached, the
 * controller is the service's current-time delegate and answers with the last play time it saw.
 * record() does not act at once: it waits for the next recording card and forwards it as a card to
 * display.
 */
package ca.evtara.fiberemote.core.watchon.tv.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.ScheduleItemInfo;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.card.impl.ChannelInfoImpl;
import ca.evtara.fiberemote.core.card.impl.ScheduleItemInfoImpl;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.onboarding.OnBoardingStep;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodPlatformProvider;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.core.watchon.impl.WatchOnControllerImpl;
import ca.evtara.fiberemote.core.watchon.tv.RemoteControlInformation;
import ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.Date;

public class WatchOnTvControllerImpl extends WatchOnControllerImpl implements WatchOnService.CurrentTimeDelegate, WatchOnTvController
{
    private final SCRATCHObservableImpl<RemoteControlInformation> remoteControlInformationObservable = new SCRATCHObservableImpl<RemoteControlInformation>(true);
    private final SCRATCHObservableImpl<WatchOnTvController.ReplayabilityInformation> replayabilityInformationObservable = new SCRATCHObservableImpl<WatchOnTvController.ReplayabilityInformation>(true);
    /**
     * Handed out by getNextOnBoardingStep; nothing in this class changes it from NO_STEP.
     */
    private final SCRATCHObservableImpl<OnBoardingStep> onboardingStep = new SCRATCHObservableImpl<OnBoardingStep>(true, OnBoardingStep.NO_STEP);
    /**
     * Receives a card built from each live-playback update; record() takes its next emission.
     */
    private final SCRATCHObservableImpl<Card> recordingCardObservable = new SCRATCHObservableImpl<Card>(true);
    /**
     * Notified only from the one-shot subscription that record() sets up.
     */
    private final SCRATCHObservableImpl<Card> displayCardEvent = new SCRATCHObservableImpl<Card>(false);
    /**
     * Last play time taken from a playback callback; while it is null, currentTime() falls back to
     * the date provider.
     */
    private Date currentTime;
    /**
     * Pending one-shot subscription from record(). It is cancelled before each new one, so
     * repeated presses leave at most one pending.
     */
    private SCRATCHObservable.Token recordingCardToken;

    public WatchOnTvControllerImpl(FilteredEpgChannelService channelService, FavoriteService favoriteService, RightsService rightsService, PageService pageService,
                                   ParentalControlService parentalControlService, ProgramDetailService programDetailService, PvrService pvrService,
                                   RecentlyWatchedService recentlyWatchedService, VodProvidersService vodProvidersService, WatchableDeviceService watchableDeviceService,
                                   WatchListService watchListService, WatchOnService watchOnService, DateProvider dateProvider, ArtworkService artworkService,
                                   MetaUserInterfaceService metaUserInterfaceService, NavigationService navigationService, CardService cardService,
                                   ControllerFactory controllerFactory, VodPlatformProvider vodPlatformProvider, SCRATCHObservable<SessionConfiguration> sessionConfiguration)
    {
        super(channelService, favoriteService, rightsService, pageService, parentalControlService, programDetailService, pvrService, recentlyWatchedService, vodProvidersService,
              watchableDeviceService, watchListService, watchOnService, dateProvider, artworkService, metaUserInterfaceService, navigationService, cardService, controllerFactory,
              vodPlatformProvider, sessionConfiguration);
        this.showPlayableProgressSpeedIndicators = true;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        // Registered after base attach so that, while attached, the service asks this controller
        // for the current time; doDetach reverses it.
        watchOnService.setCurrentTimeDelegate(this);
    }

    @Override
    protected void doDetach()
    {
        super.doDetach();
        // Unregisters so the service no longer holds this controller as its time source after
        // detach.
        watchOnService.setCurrentTimeDelegate(null);
    }

    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public void onPlayableSelected(Playable playable)
    {
        // Base handling runs first; only channels and VOD assets are then tuned, and other
        // Playable kinds get base handling alone.
        super.onPlayableSelected(playable);
        if (playable instanceof EpgChannel)
        {
            tuneChannel((EpgChannel) playable);
        }
        else if (playable instanceof VodAsset)
        {
            tuneVodAsset((VodAsset) playable);
        }
    }

    private void tuneChannel(EpgChannel playable)
    {
        // Tunes by channel number, not by channel id.
        watchOnService.tuneChannelNumber(playable.getChannelNumber());
    }

    private void tuneVodAsset(VodAsset vodAsset)
    {
        watchOnService.tuneVodAsset(vodAsset);
    }

    @Override
    public void onProgramTimeChange(PlaybackState playbackState)
    {
        super.onProgramTimeChange(playbackState);
        updateCurrentInformation(playbackState);
    }

    @Override
    public void onCurrentlyPlayingItemChanged(PlaybackState playbackState)
    {
        super.onCurrentlyPlayingItemChanged(playbackState);

        // Replay takes precedence over restart: an item that is both replayable and restartable
        // reports REPLAY, and one that is neither reports NONE.
        WatchOnTvController.ReplayabilityInformation replayabilityInfo = WatchOnTvController.ReplayabilityInformation.NONE;
        if (playbackState.isReplayable())
        {
            replayabilityInfo = WatchOnTvController.ReplayabilityInformation.REPLAY;
        }
        else if (playbackState.isRestartable())
        {
            replayabilityInfo = WatchOnTvController.ReplayabilityInformation.RESTART;
        }
        // Published only when the item changes, while the remote snapshot below is refreshed on
        // every callback.
        replayabilityInformationObservable.notifyEvent(replayabilityInfo);
        updateCurrentInformation(playbackState);
    }

    @Override
    public void onInfoChanged(PlaybackState playbackState)
    {
        super.onInfoChanged(playbackState);
        updateCurrentInformation(playbackState);
    }

    private void updateCurrentInformation(PlaybackState playbackState)
    {
        // Kept for the service's current-time queries; a null play time makes currentTime() use
        // the date provider.
        currentTime = playbackState.currentPlayTime();
        // A fresh snapshot on each callback, so subscribers read values through its getters from
        // this state.
        remoteControlInformationObservable.notifyEvent(new RemoteControlInformationImpl(playbackState, pvrService));
        // recordingCardObservable is notified only for LIVE playback and gets nothing for other
        // playable types.
        if (playbackState != null && playbackState.getPlayableType() == PlaybackState.PlayableType.LIVE)
        {
            recordingCardObservable.notifyEvent(createRecordingCardFromState(playbackState));
        }
    }

    private Card createRecordingCardFromState(PlaybackState playbackState)
    {
        // Requires a non-null tuned channel and current schedule item, since both are used below
        // without null checks.
        EpgChannel epgChannel = playbackState.getTunedChannel();
        EpgScheduleItem epgScheduleItem = playbackState.getCurrentlyPlayingScheduleItem();
        ScheduleItemInfo scheduleItemInfo = ScheduleItemInfoImpl.fromEpgScheduleItem(epgScheduleItem, null);
        ChannelInfoImpl channelInfo = new ChannelInfoImpl(epgChannel.getId(), epgChannel.getChannelNumber(), epgChannel.getDisplayNumber(), epgChannel.isPlayable());
        // Looks up the episode recording in the PVR cache by channel id, program id and start
        // date.
        PvrScheduledRecording scheduledRecording = pvrService.getCachedScheduledRecording(epgChannel.getId(), epgScheduleItem.getProgramId(), epgScheduleItem.getStartDate());
        Card card;
        // Card choice: a conflicting episode recording comes first, then a conflicting series
        // recording, then a plain recording card. For example, an episode with no cached recording
        // whose series is in conflict gets a series conflicts card.
        if (scheduledRecording != null && scheduledRecording.isInConflict())
        {
            card = cardService.createRecordingConflictsCard(scheduleItemInfo, channelInfo, scheduledRecording);
        }
        else
        {
            PvrSeriesRecording seriesRecording = pvrService.getCachedSeriesRecording(epgChannel.getId(), epgScheduleItem.getPvrSeriesId());
            card = (seriesRecording != null && seriesRecording.isInConflict())
                    ? cardService.createRecordingConflictsCard(scheduleItemInfo, channelInfo, seriesRecording)
                    : cardService.createRecordingCard(ShowCard.Origin.WATCH_ON_TV, scheduleItemInfo, channelInfo);
        }
        return card;
    }

    @Override
    public SCRATCHObservable<RemoteControlInformation> remoteControlInformation()
    {
        return remoteControlInformationObservable;
    }

    @Override
    public SCRATCHObservable<WatchOnTvController.ReplayabilityInformation> replayabilityInformation()
    {
        return replayabilityInformationObservable;
    }

    @Override
    public SCRATCHObservable<Card> displayCard()
    {
        return displayCardEvent;
    }

    @Override
    public void playPause()
    {
        // Like every remote button below, this maps one-to-one to a WatchOnService command and
        // changes no local state.
        watchOnService.executePlayPause();
    }

    @Override
    public void stop()
    {
        watchOnService.executeStop();
    }

    @Override
    public void rewind()
    {
        watchOnService.executeSeekBack();
    }

    @Override
    public void forward()
    {
        watchOnService.executeSeekForward();
    }

    @Override
    public void skipBack()
    {
        watchOnService.executeSkipBack();
    }

    @Override
    public void skipForward()
    {
        watchOnService.executeSkipForward();
    }

    @Override
    public void channelUp()
    {
        watchOnService.executeChannelUp();
    }

    @Override
    public void channelDown()
    {
        watchOnService.executeChannelDown();
    }

    @Override
    public void lastChannel()
    {
        watchOnService.executeLastChannel();
    }

    @Override
    public void replay()
    {
        watchOnService.executeReplay();
    }

    @Override
    public void restart()
    {
        watchOnService.executeRestart();
    }

    @Override
    public void record()
    {
        // Drops an earlier pending request, so two presses before the next card yield one
        // displayed card, not two.
        SCRATCHCancelableManager.safeCancel(recordingCardToken);
        // subscribeOnce takes a single card and then ends; that card is forwarded to
        // displayCardEvent for the UI to show.
        recordingCardToken = recordingCardObservable.subscribeOnce(new SCRATCHObservable.Callback<Card>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Card card)
            {
                displayCardEvent.notifyEvent(card);
            }
        });
    }

    @Override
    public SCRATCHObservable<OnBoardingStep> getNextOnBoardingStep()
    {
        return onboardingStep;
    }

    @Override
    public void onBoardingStepSeen(OnBoardingStep step)
    {
    }

    @Override
    public Date currentTime()
    {
        // The service's time source: the last play time from playback callbacks, or the date
        // provider's now when none has been recorded, such as before the first callback.
        return currentTime != null ? currentTime : dateProvider.now();
    }
}
