/*
 * Shows what the set-top box is playing and lets the user drive it remotely, whether the content
 * is a live channel, an on-demand asset, a replay excerpt or a recording. The static factories put
 * the content into the arguments. onCreate consumes those arguments once into fields and hands the
 * controller a playback state transition; the channel and schedule item fall back to what the
 * controller reports as tuned. While started, the fragment listens to both the controller and the
 * remote controls, turning state, program time, info and network callbacks into card reloads,
 * layout refreshes and control enabling. provideCard picks the card by the controller's playable
 * type, and an empty-state child of the view animator replaces the content when there is no
 * playable card.
 */
package ca.evtara.fiberemote.watch.tv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.RecordingState;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.BaseCardFragment;
import ca.evtara.fiberemote.card.CardPlaceHolderProvider;
import ca.evtara.fiberemote.card.ChannelInfo;
import ca.evtara.fiberemote.card.PlayableCard;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.PeopleCardSection;
import ca.evtara.fiberemote.card.cardsection.ScheduleItemListCardSection;
import ca.evtara.fiberemote.card.cardsection.VodAssetsListCardSection;
import ca.evtara.fiberemote.card.impl.cardsection.DynamicCardSectionImpl;
import ca.evtara.fiberemote.card.sections.PersonListCardSectionFragment;
import ca.evtara.fiberemote.card.sections.ScheduleItemListCardSectionFragment;
import ca.evtara.fiberemote.card.sections.VodAssetsListShowTypeCardSectionFragment;
import ca.evtara.fiberemote.card.sections.subsection.DynamicCardSubSectionsFragment;
import ca.evtara.fiberemote.card.show.ShowCardRecordingStateChangedEvent;
import ca.evtara.fiberemote.consumption.ConsumptionAction;
import ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.search.resultitem.LinkedChannelItem;
import ca.evtara.fiberemote.simpleremote.SimpleRemotePurpose;
import ca.evtara.fiberemote.stb.WatchableDeviceType;
import ca.evtara.fiberemote.stb.state.EmptyPlaybackInfo;
import ca.evtara.fiberemote.stb.state.PlaybackState;
import ca.evtara.fiberemote.view.SwipeableEmptyView;
import ca.evtara.fiberemote.view.TintedStateButton;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;
import ca.evtara.fiberemote.watch.controller.WatchOnTvController;
import ca.evtara.fiberemote.watch.tv.view.WatchOnTvRemoteControlsView;
import ca.evtara.fiberemote.watch.viewdata.ProgramStateViewData;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.EnumSet;

import javax.inject.Inject;

/**
 * Card fragment for a PlayableCard. It acts as the listener for controller state and for
 * remote-control buttons, and every action is forwarded to the injected controller.
 */
public class WatchOnTvFragment extends BaseCardFragment<PlayableCard> implements WatchOnTvController.WatchOnTvStateListener,
        WatchOnTvRemoteControlsView.OnRemoteControlsListener
{
    /**
     * Set by injection before onCreate runs. Every lifecycle method and callback below relies on
     * it.
     */
    @Inject
    WatchOnTvController watchOnTvController;

    @InjectView(R.id.watch_on_tv_remote_controls)
    WatchOnTvRemoteControlsView remoteControls;

    @InjectView(R.id.watch_on_tv_play_on_device_button)
    TintedStateButton watchOnButton;

    @InjectView(R.id.watch_on_tv_show_exclusive_info_button)
    TintedStateButton replayTvButton;

    @InjectView(R.id.watch_on_tv_channel_number)
    TextView channelNumberText;

    @InjectView(R.id.watch_on_tv_channel_artwork)
    ArtworkView channelArtworkView;

    @InjectView(R.id.watch_on_tv_show_title)
    TextView showTitle;

    @InjectView(R.id.watch_on_tv_episode_start_time)
    TextView episodeStartTime;

    @InjectView(R.id.watch_on_tv_episode_end_time)
    TextView episodeEndTime;

    @InjectView(R.id.watch_on_tv_episode_progress)
    ProgressBar episodeProgress;

    @InjectView(R.id.watch_on_tv_episode_progress_text)
    TextView episodeProgressText;

    @InjectView(R.id.watch_on_tv_episode_progress_text_spacer_left)
    TextView episodeProgressTextLeftSpacer;

    @InjectView(R.id.watch_on_tv_episode_progress_text_spacer_right)
    TextView episodeProgressTextRightSpacer;

    /**
     * Optional in the layout, so it can be null. Every use checks for null first.
     */
    @Optional
    @InjectView(R.id.watch_on_tv_showcard_button)
    View watchOnTvShowcardButton;

    @InjectView(R.id.watch_on_tv_empty_state)
    SwipeableEmptyView emptyStateView;

    @InjectView(R.id.watch_on_tv_view_animator)
    ViewAnimator watchOnTvViewAnimator;

    /**
     * Optional section that is hidden while the empty state is displayed. Uses check for null.
     */
    @Optional
    @InjectView(R.id.watch_on_tv_top_section)
    View watchOnTvTopSection;

    /**
     * These five fields cache the content read from the arguments. Once a field is set, its getter
     * returns it without consulting the arguments again.
     */
    private EpgChannel channel;
    private EpgScheduleItem epgScheduleItem;
    private VodAssetExcerpt vodAssetExcerpt;
    private RecordingAsset recordingAsset;
    private VodAsset vodAsset;

    public WatchOnTvFragment()
    {
    }

    /**
     * Create a WatchOnTv Screen from a live schedule item
     */
    public static WatchOnTvFragment newInstance(EpgScheduleItem epgScheduleItem, EpgChannel epgChannel)
    {
        // The live factory is the only one that supplies a channel. The other factories leave the
        // channel to fall back to the controller's tuned channel.
        WatchOnTvFragment fragment = new WatchOnTvFragment();
        Bundle args = new Bundle();
        args.putSerializable("epgScheduleItem", epgScheduleItem);
        args.putSerializable("epgChannel", epgChannel);
        args.putBoolean("showRemote", false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create a WatchOnTv Screen from a OD vodAsset
     */
    public static WatchOnTvFragment newInstance(VodAsset vodAsset, boolean showRemote)
    {
        WatchOnTvFragment fragment = new WatchOnTvFragment();
        Bundle args = new Bundle();
        // This factory is the only one that can set showRemote to true. The flag is read after the
        // entering animation ends.
        args.putSerializable("vodAsset", vodAsset);
        args.putBoolean("showRemote", showRemote);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create a WatchOnTv Screen from a Replay TV vodAssetExcerpt
     */
    public static WatchOnTvFragment newInstance(VodAssetExcerpt vodAssetExcerpt)
    {
        WatchOnTvFragment fragment = new WatchOnTvFragment();
        Bundle args = new Bundle();
        args.putSerializable("vodAssetExcerpt", vodAssetExcerpt);
        args.putBoolean("showRemote", false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create a WatchOnTv Screen from a PVR recording asset
     */
    public static WatchOnTvFragment newInstance(RecordingAsset recordingAsset)
    {
        WatchOnTvFragment fragment = new WatchOnTvFragment();
        Bundle args = new Bundle();
        // The recording asset is stored under the "recordingId" key, which is the key
        // getRecordingAsset reads back.
        args.putSerializable("recordingId", recordingAsset);
        args.putBoolean("showRemote", false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create a WatchOnTV Screen from the currently tuned state
     */
    public static WatchOnTvFragment newInstance()
    {
        // With no content arguments, every getter returns null except the channel and schedule
        // item, which then come from the controller's tuned state.
        WatchOnTvFragment fragment = new WatchOnTvFragment();
        Bundle args = new Bundle();
        args.putBoolean("showRemote", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        // Reports the fragment's simple class name as its interaction name.
        return WatchOnTvFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The controller is registered with the card fragment first. The argument parsing that
        // follows queries it for fallbacks and hands it the transition.
        registerController(watchOnTvController);
        initPlaybackStateFromArgs();
    }

    /**
     * Init the variables we potentially use multiple times
     */
    private void initPlaybackStateFromArgs()
    {
        // Every field is set from its getter. Null stays null for content the factory did not
        // supply, and the builder receives all five values, nulls included.
        channel = getChannel();
        epgScheduleItem = getEpgScheduleItem();
        vodAssetExcerpt = getVodAssetExcerpt();
        recordingAsset = getRecordingAsset();
        vodAsset = getVodAsset();

        PlaybackState.PlaybackStateTransition stateTransition = new PlaybackState.PlaybackStateTransitionBuilder()
                                                                    .setChannel(channel)
                                                                    .setScheduleItem(epgScheduleItem)
                                                                    .setVodAssetExcerpt(vodAssetExcerpt)
                                                                    .setRecordingAsset(recordingAsset)
                                                                    .setVodAsset(vodAsset)
                                                                    .build();
        // The controller only prepares the transition here. The displayed card is later derived
        // from the controller's program state in provideCard.
        watchOnTvController.prepareStateTransition(stateTransition);
    }

    private VodAssetExcerpt getVodAssetExcerpt()
    {
        // Reads the argument at most once. After the first read it is cleared in the bundle, and
        // this field keeps the value.
        return vodAssetExcerpt != null ? vodAssetExcerpt : this.<VodAssetExcerpt>consumeArgument("vodAssetExcerpt");
    }

    private RecordingAsset getRecordingAsset()
    {
        return recordingAsset != null ? recordingAsset : this.<RecordingAsset>consumeArgument("recordingId");
    }

    private VodAsset getVodAsset()
    {
        return vodAsset != null ? vodAsset : this.<VodAsset>consumeArgument("vodAsset");
    }

    /**
     * Prefers the cached field, then the "epgChannel" argument, then the controller's tuned
     * channel. A recreated fragment whose argument was already consumed therefore ends up on the
     * tuned channel.
     */
    private EpgChannel getChannel()
    {
        if (channel == null)
        {
            EpgChannel argChannel = consumeArgument("epgChannel");
            if (argChannel == null)
            {
                argChannel = watchOnTvController.getTunedChannel();
            }
            channel = argChannel;
        }
        return channel;
    }

    /**
     * Same order as getChannel: cached field, then argument, then the controller's current
     * schedule item.
     */
    private EpgScheduleItem getEpgScheduleItem()
    {
        if (epgScheduleItem == null)
        {
            EpgScheduleItem argEpgScheduleItem = consumeArgument("epgScheduleItem");
            if (argEpgScheduleItem == null)
            {
                argEpgScheduleItem = watchOnTvController.getCurrentScheduleItem();
            }
            epgScheduleItem = argEpgScheduleItem;
        }
        return epgScheduleItem;
    }

    /**
     * Fetch and nullify an argument by key from extras
     */
    private synchronized <T> T consumeArgument(String key)
    {
        // A missing bundle or a missing key both yield null. The cast to T is unchecked, so a
        // caller that asks for the wrong type fails only when it uses the result.
        Serializable argument = null;
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            argument = bundle.getSerializable(key);
        }
        // Once read, argument is nullify so if the fragment restarts,
        // we restore the state from last watchOnTvController state
        if (argument != null)
        {
            // Only a non-null value is cleared. A missing key therefore leaves the bundle
            // unchanged.
            bundle.putSerializable(key, null);
        }
        return (T) argument;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The optional showcard button navigates to the route that the controller derives from the
        // current playback. A null route makes the tap do nothing.
        if (watchOnTvShowcardButton != null)
        {
            watchOnTvShowcardButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Route route = watchOnTvController.getRouteForCurrentPlaybackState();
                    if (route != null)
                    {
                        getSectionLoader().loadRoute(route);
                    }
                }
            });
        }

        channelNumberText.setVisibility(View.VISIBLE);
        // A fresh view starts in one of two modes: the reset card layout, or the empty state
        // filled from the controller's empty playback info.
        if (watchOnTvController.currentPlaybackHasAPlayableCard())
        {
            prepareCardForReuse();
        }
        else
        {
            displayEmptyState(watchOnTvController.getProgramStateViewData().emptyPlaybackInfo());
        }
    }

    @OnClick(R.id.watch_on_tv_show_exclusive_info_button)
    void onReplayClicked()
    {
        // One button serves both actions. Replay wins whenever it is available, and otherwise
        // restart is requested.
        if (watchOnTvController.isReplayable())
        {
            watchOnTvController.replay();
        }
        else
        {
            watchOnTvController.restart();
        }
    }

    protected void updateProgress(ProgramStateViewData programStateViewData)
    {
        // Data that does not come from the box leaves the bar and text untouched here.
        // refreshTimePortionLayout hides them in that case.
        if (programStateViewData.isDataFromStb())
        {
            // The percentage is scaled by 100 and rounded, so 0.375 becomes 38 on the bar.
            int normalizedProgress = Math.round(programStateViewData.seekBarProgressPercentage() * 100);
            episodeProgress.setProgress(normalizedProgress);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) episodeProgressTextLeftSpacer.getLayoutParams();
            // Each character of spacer text reserves 0.04 of weight, so the speed text beside the
            // progress label is never squeezed out.
            double wightForOneArrow = 0.04;
            // The left weight is the larger of the progress share and the text share. At progress
            // 5 with 3 characters of text, max(0.05, 0.12) gives 0.12.
            layoutParams.weight = Math.max(normalizedProgress / 100f, (float) (episodeProgressTextLeftSpacer.getText().length() * wightForOneArrow));
            episodeProgressTextLeftSpacer.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) episodeProgressTextRightSpacer.getLayoutParams();
            // The right side mirrors the left with the remaining share. At progress 38 with empty
            // text the weight is max(0.62, 0) = 0.62, so the label sits near the progress point.
            layoutParams.weight = Math.max((100 - normalizedProgress) / 100f, (float) (episodeProgressTextRightSpacer.getText().length()
                    * wightForOneArrow));
            episodeProgressTextRightSpacer.setLayoutParams(layoutParams);
            episodeProgress.setVisibility(View.VISIBLE);
            episodeProgressText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the card is recordable and its state is one of series recording, episode
     * recording, recorded or recording conflict. Any other state gives false.
     */
    private boolean getHasRecordingSettings()
    {
        boolean hasRecordings = false;
        if (getCard().isRecordable())
        {
            RecordingState recordingState = getCard().getRecordingState();
            hasRecordings = recordingState == RecordingState.RECORDING_SERIES || recordingState == RecordingState.RECORDING_EPISODE ||
                                    recordingState == RecordingState.RECORDED || recordingState == RecordingState.RECORDING_CONFLICT;
        }
        return hasRecordings;
    }

    @Subscribe
    public void onShowCardRecordingStateChangedEvent(ShowCardRecordingStateChangedEvent showCardUpdateRequiredEvent)
    {
        // Any recording state change re-runs the card update path, which refreshes the
        // record-related control state through cardUpdated.
        onCardUpdated();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Both listeners are set only between onStart and onStop. Callbacks therefore never reach
        // a stopped fragment.
        remoteControls.setOnRemoteControlsListener(this);
        watchOnTvController.setWatchOnTvStateListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // On every resume the box is checked first and the screen closes if it is off. Replay
        // visibility and network-based enabling are then rebuilt from the controller's current
        // values.
        evaluateStbAvailability();
        evaluateReplayTvVisibility();
        evaluateControlsForNetworkState(watchOnTvController.getCurrentNetworkState());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        remoteControls.setOnRemoteControlsListener(null);
        watchOnTvController.setWatchOnTvStateListener(null);
    }

    private void configureEmptyView(EmptyPlaybackInfo emptyPlaybackInfo)
    {
        // The refresh listener is cleared, so swiping the empty view triggers nothing. Only the
        // title and message come from the info.
        emptyStateView.setOnRefreshListener(null);
        emptyStateView.setMessageTitle(emptyPlaybackInfo.getTitle());
        emptyStateView.setMessageSubTitle(emptyPlaybackInfo.getMessage());
    }

    /**
     * if STB is OFF, close
     */
    private void evaluateStbAvailability()
    {
        if (!watchOnTvController.isStbOn())
        {
            closeWatchOnTv();
        }
    }

    /**
     * Show the replay or restart button only when the current show allows it
     */
    private void evaluateReplayTvVisibility()
    {
        // Replay takes precedence over restart for the icon. When neither is allowed the button is
        // removed from layout with GONE.
        replayTvButton.setVisibility((watchOnTvController.isReplayable() || watchOnTvController.isRestartable()) ? View.VISIBLE : View.GONE);
        if (watchOnTvController.isReplayable())
        {
            replayTvButton.setImageResource(R.drawable.selector_replay_tv_button);
        }
        else if (watchOnTvController.isRestartable())
        {
            replayTvButton.setImageResource(R.drawable.selector_restart_tv_button);
        }
    }

    private void evaluateControlsForNetworkState(NetworkState networkState)
    {
        // Controls are enabled only on a connected network whose type is in-home or out-of-home
        // Wi-Fi. Any other type, and any disconnected state, disables them.
        if (networkState.isConnected())
        {
            switch (networkState.getNetworkType())
            {
                case IN_HOME_WIFI:
                case OUT_OF_HOME_WIFI:
                    activateControls();
                    break;
                default:
                    deactivateControls();
                    break;
            }
        }
        else
        {
            deactivateControls();
        }
    }

    @Override
    protected int getCardLayout()
    {
        return R.layout.watch_on_tv_layout;
    }

    @Override
    protected PlayableCard provideCard()
    {
        PlayableCard playableCard;
        ProgramStateViewData programStateViewData = watchOnTvController.getProgramStateViewData();
        // NONE gives an empty card, and LIVE pairs the schedule item with channel info built from
        // the tuned channel. A playable type without a case here throws at runtime.
        switch (programStateViewData.playableType())
        {
            case NONE:
                playableCard = getCardService().createEmptyCard();
                break;
            case LIVE:
                playableCard = getCardService().createWatchOnTv(programStateViewData.scheduleItem(),
                        ChannelInfo.fromEpgChannel(programStateViewData.tunedChannel()));
                break;
            case VOD:
                playableCard = getCardService().createWatchVodOnTv(programStateViewData.vodAssetExcerpt());
                break;
            case PVR:
                playableCard = getCardService().createWatchRecordingOnTv(programStateViewData.recordingAsset());
                break;
            default:
                throw new RuntimeException("Invalid PlayableType, implement the new type.");
        }
        return playableCard;
    }

    @Override
    protected boolean areSectionsScrollable()
    {
        // Sections of this card are laid out without scrolling.
        return false;
    }

    @OnClick({R.id.watch_on_tv_play_on_device_button})
    public void onPlayDeviceClick()
    {
        showWatchableDeviceSelectionDialog();
    }

    @Override
    protected void showWatchableDeviceSelectionDialog()
    {
        // The disabled device set is computed from the current show. The dialog is anchored on the
        // controller's tuned channel, not on the cached channel field.
        PlayOnWatchableDeviceSelectionDialogFragment dialog = PlayOnWatchableDeviceSelectionDialogFragment.newInstance(
                getDisabledTypes(),
                watchOnTvController.getTunedChannel()
        );
        dialog.show(getFragmentManager(), "ReceiversDialogFragment");
    }

    private EnumSet<WatchableDeviceType> getDisabledTypes()
    {
        EnumSet<WatchableDeviceType> disableDevices;
        // Non-live content disables every device type. Live content that cannot play on a device
        // disables only handhelds, and otherwise nothing is disabled.
        if (!watchOnTvController.isCurrentShowLive())
        {
            disableDevices = WatchableDeviceType.all();
        }
        else if (!watchOnTvController.isPlayableOnDevice())
        {
            disableDevices = WatchableDeviceType.handhelds();
        }
        else
        {
            disableDevices = WatchableDeviceType.none();
        }
        return disableDevices;
    }

    @Override
    public void onSkipForwardClick()
    {
        watchOnTvController.skipForward();
    }

    @Override
    public void onSkipBackClick()
    {
        watchOnTvController.skipBack();
    }

    @Override
    public void onChannelDownClick()
    {
        watchOnTvController.channelDown();
    }

    @Override
    public void onChannelUpClick()
    {
        watchOnTvController.channelUp();
    }

    @Override
    public void onForwardClick()
    {
        watchOnTvController.forward();
    }

    @Override
    public void onRewindClick()
    {
        watchOnTvController.rewind();
    }

    @Override
    public void onPlayClick()
    {
        // The button is flipped to the opposite of the current playing state before the toggle is
        // sent, so the icon shows the expected state right away.
        remoteControls.setButtonState(!watchOnTvController.isPlaying());
        watchOnTvController.playPause();
    }

    @Override
    public void onRecordClick()
    {
        // Recording opens a recording card, or a recording-conflict card, that the current card
        // builds. The true flag is passed to navigateToCard.
        getSectionLoader().navigateToCard(getCard().createRecordingOrRecordingConflictCard(), true);
    }

    @Override
    public void onStopClick()
    {
        watchOnTvController.stop();
    }

    @Override
    public void onLastChannelClick()
    {
        watchOnTvController.lastChannel();
    }

    @Override
    public void onSimpleRemoteClick()
    {
        getSectionLoader().loadSimpleRemote(SimpleRemotePurpose.BASIC_NAVIGATION);
    }

    //---------------------
    // Tv Controller state
    //---------------------

    @Override
    public void onStateChanged()
    {
        // When the box is on, a state change rebuilds the card. When it is off, the screen closes.
        // Title, channel number and layout are refreshed in both cases.
        if (watchOnTvController.isStbOn())
        {
            reloadCard();
        }
        else
        {
            closeWatchOnTv();
        }
        updateTitleAndChannelNumber();
        refreshLayout();
    }

    @Override
    public void onProgramTimeChanged()
    {
        refreshTimePortionLayout(watchOnTvController.getProgramStateViewData());

        // The play controls need both the box to allow playback and the card to be playable.
        // Record needs a recordable card and data from the box, and the third flag reports
        // existing recording settings.
        remoteControls.setState(watchOnTvController.isPlayable() && getCard().isContentPlayable(),
                getCard().isRecordable() && watchOnTvController.getProgramStateViewData().isDataFromStb(),
                getHasRecordingSettings()
        );

        remoteControls.setButtonState(watchOnTvController.isPlaying());
    }

    private void refreshLayout()
    {
        ProgramStateViewData programStateViewData = watchOnTvController.getProgramStateViewData();
        // Without program data the layout is left as it is.
        if (programStateViewData != null)
        {
            evaluateReplayTvVisibility();
            // Enabling mirrors the visibility rule: the button is usable only when replay or
            // restart is possible. Play on device requires a live show.
            replayTvButton.setEnabled(watchOnTvController.isReplayable() || watchOnTvController.isRestartable());
            watchOnButton.setEnabled(watchOnTvController.isCurrentShowLive());
            remoteControls.setButtonState(programStateViewData.isPlaying());
            refreshTimePortionLayout(programStateViewData);
        }
    }

    private void refreshTimePortionLayout(ProgramStateViewData programStateViewData)
    {
        if (programStateViewData.isDataFromStb())
        {
            episodeProgressTextLeftSpacer.setText(programStateViewData.currentLeftSpeed());
            episodeProgressTextRightSpacer.setText(programStateViewData.currentRightSpeed());
            episodeEndTime.setText(programStateViewData.endText());
            episodeStartTime.setText(programStateViewData.startText());
            // Once playback is completed, the current-time label shows the end text instead of the
            // current text.
            if (watchOnTvController.isCompleted())
            {
                episodeProgressText.setText(programStateViewData.endText());
            }
            else
            {
                episodeProgressText.setText(programStateViewData.currentText());
            }
            updateProgress(programStateViewData);
        }
        else
        {
            // Non-box data clears every time label and hides the bar and its text with INVISIBLE,
            // which keeps their layout space.
            resetTimePortionLayoutToEmpty();
        }
    }

    private void resetTimePortionLayoutToEmpty()
    {
        episodeProgressTextLeftSpacer.setText("");
        episodeProgressTextRightSpacer.setText("");
        episodeEndTime.setText("");
        episodeStartTime.setText("");
        episodeProgressText.setText("");
        episodeProgressText.setVisibility(View.INVISIBLE);
        episodeProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void reloadCard()
    {
        // The old card stops notifying this fragment before it is replaced, so only the new card's
        // updates arrive. The new card's updates are dispatched through the UI-thread queue.
        card.unregisterOnCardUpdatedListener(this);
        card = provideCard();
        // prepareCardForReuse always hides the empty state. The check below shows it again when
        // the new playback has no playable card.
        prepareCardForReuse();
        card.registerOnCardUpdatedListener(this, UiThreadDispatchQueue.getSharedInstance());
        if (watchOnTvController.currentPlaybackHasAPlayableCard())
        {
            hideEmptyState();
        }
        else
        {
            displayEmptyState(watchOnTvController.getProgramStateViewData().emptyPlaybackInfo());
        }
    }

    private void displayEmptyState(EmptyPlaybackInfo emptyPlaybackInfo)
    {
        configureEmptyView(emptyPlaybackInfo);
        // The top section becomes INVISIBLE rather than GONE, and the animator switches to child
        // 1, the empty state.
        if (watchOnTvTopSection != null)
        {
            watchOnTvTopSection.setVisibility(View.INVISIBLE);
        }
        watchOnTvViewAnimator.setDisplayedChild(1);
    }

    private void hideEmptyState()
    {
        if (watchOnTvTopSection != null)
        {
            watchOnTvTopSection.setVisibility(View.VISIBLE);
        }
        // Child 0 of the animator holds the card content.
        watchOnTvViewAnimator.setDisplayedChild(0);
    }

    private void prepareCardForReuse()
    {
        // Resets the view to a blank card: content visible, image sized, image loader and lower
        // section prepared, time labels and channel number cleared, artwork recycled.
        hideEmptyState();
        prepareCardImageSize();
        prepareCardImageLoader();
        prepareLowerSection();
        resetTimePortionLayoutToEmpty();
        channelNumberText.setText("");
        channelArtworkView.prepareForReuse();
    }

    private void prepareCardImageSize()
    {
        CardPlaceHolderProvider cardSecondaryImagePlaceHolderProvider = getCardPlaceHolderProvider();
        // The secondary image is resized only when a placeholder provider exists. Its width is
        // derived from its current height through the chosen ratio.
        if (cardSecondaryImagePlaceHolderProvider != null)
        {
            ArtworkRatio ratio = getArtworkRatio();
            ViewGroup.LayoutParams imagePosterLP = secondaryImage.getLayoutParams();
            imagePosterLP.width = ratio.calculateWidth(imagePosterLP.height);
            secondaryImage.setLayoutParams(imagePosterLP);
        }
    }

    private ArtworkRatio getArtworkRatio()
    {
        ArtworkRatio ratio = null;
        // Movies always use 2x3. Other shows use 4x3 when a 400x300 poster URL exists, 2x3 when
        // only a 200x300 URL exists, and 4x3 when neither exists.
        if (card.getShowType() == ShowType.MOVIE)
        {
            ratio = ArtworkRatio.RATIO_2x3;
        }
        else
        {
            if (card.getCardArtworkManager().getPosterArtworkUrl(400, 300) != null)
            {
                ratio = ArtworkRatio.RATIO_4x3;
            }
            if (ratio == null)
            {
                if (card.getCardArtworkManager().getPosterArtworkUrl(200, 300) != null)
                {
                    ratio = ArtworkRatio.RATIO_2x3;
                }
            }
            if (ratio == null)
            {
                ratio = ArtworkRatio.RATIO_4x3;
            }
        }
        return ratio;
    }

    @Override
    public void onNetworkStateChanged(final NetworkState newNetworkState)
    {
        // The evaluation changes views, so it is posted to the UI thread. The final parameter lets
        // the runnable read the new state.
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                evaluateControlsForNetworkState(newNetworkState);
            }
        });
    }

    @Override
    public void onInfoChanged()
    {
        // An info change only refreshes the layout. Unlike a state change, it does not rebuild the
        // card.
        refreshLayout();
    }

    private void deactivateControls()
    {
        remoteControls.disable();
        replayTvButton.setEnabled(false);
    }

    private void activateControls()
    {
        if (watchOnTvShowcardButton != null)
        {
            // The showcard button is usable only when the current playback has a playable card.
            watchOnTvShowcardButton.setEnabled(watchOnTvController.currentPlaybackHasAPlayableCard());
        }
        remoteControls.enable();
        remoteControls.setState(watchOnTvController.isPlayable() &&                                      // the stb allow the stream (vod/ live/ recording)
                                        getCard().isContentPlayable(),                                   // the user has access to the stream (vod/ live/ recording)
                getCard().isRecordable() &&                                                         // the user has access to pvr action
                        watchOnTvController.getProgramStateViewData().isDataFromStb(),                   // the program data comes from the stb
                getHasRecordingSettings()                                                               // the user has recordings
        );

        // Here the play button is driven by not being paused, while the program time callback uses
        // isPlaying.
        remoteControls.setButtonState(!watchOnTvController.isOnPause());
        // Once controls are active, the replay button follows the card's playability rather than
        // the replay and restart checks.
        replayTvButton.setEnabled(getCard().isContentPlayable());
    }

    @Override
    protected void doCloseButtonClick(View view)
    {
        closeWatchOnTv();
    }

    @Override
    protected void doShowCardContentOnStbAndStartCompanion()
    {
        // Do nothing. Card content is already on a Stb.
    }

    private void closeWatchOnTv()
    {
        // An opened card is closed before the watch-on-TV screen itself.
        if (getSectionLoader().isCardOpened())
        {
            getSectionLoader().closeOpenedCard();
        }
        getSectionLoader().closeWatchOnTv();
    }

    @Override
    protected void doLoadWatchOnDevice()
    {
        closeWatchOnTv();
        // After closing, watching moves to this device on the tuned channel with the resume
        // action.
        getSectionLoader().loadWatchOnDevice(watchOnTvController.getTunedChannel(), ConsumptionAction.RESUME);
    }

    @Override
    protected PlayOnWatchableDeviceSelectionDialogFragment getPlayOnWatchableDeviceSelectionDialogForCardContent()
    {
        // On-demand content passes the cached asset. Everything else passes the cached channel,
        // and both pass the handheld device set.
        return (vodAsset != null) ? PlayOnWatchableDeviceSelectionDialogFragment.newInstance(WatchableDeviceType.handhelds(), vodAsset)
                       : PlayOnWatchableDeviceSelectionDialogFragment.newInstance(WatchableDeviceType.handhelds(), channel);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        Animation anim = null;
        try
        {
            // Copied into a final local so the listener can read it when the animation ends.
            final boolean entering = enter;
            anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // This runs at the end of every loaded animation, entering or leaving, but
                    // the remote loads only once, after an entering animation. Only the VOD
                    // factory can set showRemote to true.
                    boolean showRemote = getArguments().getBoolean("showRemote");
                    if (showRemote && entering)
                    {
                        // The flag is cleared before the remote loads, so a later entering
                        // animation does not open the remote a second time.
                        getArguments().putBoolean("showRemote", false);
                        getSectionLoader().loadSimpleRemote(SimpleRemotePurpose.RENT_MOVIE);
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Any failure to load or set up the animation returns null instead of an animation, so
            // the exception does not escape the transition.
            anim = null;
        }
        return anim;
    }

    @Override
    protected int getHeaderLayoutResource()
    {
        return R.layout.cardheader_watchontv_layout;
    }

    @Override
    protected int getSquashedHeaderLayoutResource()
    {
        return R.layout.cardheader_watchontv_squashed_layout;
    }

    @Override
    protected CardPlaceHolderProvider getCardPlaceHolderProvider()
    {
        return new CardPlaceHolderProvider()
        {
            @Override
            public int provideLoadingImagePlaceHolderResource()
            {
                // The loading placeholder only distinguishes movies from other shows.
                final boolean isAMovie = getCard().getShowType() == ShowType.MOVIE;

                return isAMovie ? R.drawable.empty_state_loading_wide_picture_movie : R.drawable.empty_state_loading_wide_picture_generic;
            }

            @Override
            public int provideNoDataImagePlaceHolderResource()
            {
                final boolean isAMovie = getCard().getShowType() == ShowType.MOVIE;
                final int placeHolderResource;

                // For missing artwork, content the user cannot play gets the subscription image.
                // Otherwise the no-artwork image is used, each in a movie or generic form.
                if (!getCard().isContentPlayable())
                {
                    placeHolderResource = (isAMovie ? R.drawable.empty_state_need_subscription_wide_picture_movie 
                                                            : R.drawable.empty_state_need_subscription_wide_picture_generic);
                }
                else
                {
                    placeHolderResource = (isAMovie ? R.drawable.empty_state_no_artwork_wide_picture_movie 
                                                            : R.drawable.empty_state_no_artwork_wide_picture_generic);
                }

                return placeHolderResource;
            }
        };
    }

    @Override
    protected CardPlaceHolderProvider getCardBackgroundPlaceHolderProvider()
    {
        return new CardPlaceHolderProvider()
        {
            @Override
            public int provideLoadingImagePlaceHolderResource()
            {
                return R.drawable.empty_state_background_loading;
            }

            @Override
            public int provideNoDataImagePlaceHolderResource()
            {
                final int placeHolderResource;
                // The background follows the same rule as the artwork without the movie split:
                // subscription image when the content is not playable, plain empty image
                // otherwise.
                if (!getCard().isContentPlayable())
                {
                    placeHolderResource = R.drawable.empty_state_background_need_subscription;
                }
                else
                {
                    placeHolderResource = R.drawable.empty_state_background_empty;
                }
                return placeHolderResource;
            }
        };
    }

    @Override
    protected int getCardSectionTitleResId(CardSection cardSection)
    {
        // Section types not listed here, such as DYNAMIC, get 0 as their title id.
        int titleResId = 0;
        switch(cardSection.getSectionType())
        {
            case SHOWTIMES:
                titleResId = R.string.watchontv_showtimes_section_title;
                break;
            case PEOPLE:
                titleResId =  R.string.watchontv_people_section_title;
                break;
            case ON_DEMAND:
                titleResId =  R.string.watchontv_vod_section_title;
                break;
        }
        return titleResId;
    }

    @Override
    protected Fragment getCardSectionFragment(CardSection cardSection)
    {
        final Fragment fragment;
        // Each section is cast to the concrete type its fragment expects. Unlisted types return
        // null, so no fragment is built for them.
        switch(cardSection.getSectionType())
        {
            case SHOWTIMES:
                fragment = ScheduleItemListCardSectionFragment.newInstance((ScheduleItemListCardSection) cardSection, 2131099955);
                break;
            case PEOPLE:
                fragment = PersonListCardSectionFragment.newInstance((PeopleCardSection) cardSection);
                break;
            case ON_DEMAND:
                fragment = VodAssetsListShowTypeCardSectionFragment.newInstance((VodAssetsListCardSection) cardSection, 2131099871);
                break;
            case DYNAMIC:
                fragment = DynamicCardSubSectionsFragment.newInstance((DynamicCardSectionImpl) cardSection);
                break;
            default:
                fragment= null;
                break;
        }
        return fragment;
    }

    @Override
    protected void cardUpdated(PlayableCard card)
    {
        // Controls are activated unconditionally. If playback is not completed, the network check
        // below may disable them again, so completed playback keeps them active on any network.
        activateControls();
        if (!watchOnTvController.isCompleted())
        {
            evaluateControlsForNetworkState(watchOnTvController.getCurrentNetworkState());
        }
        updateTitleAndChannelNumber();
    }

    /**
     * Update the channel number, channel artwork, and programme title
     */
    private void updateTitleAndChannelNumber()
    {
        ProgramStateViewData programStateViewData = watchOnTvController.getProgramStateViewData();

        // The text is replaced only when the title differs ignoring case. An unchanged title
        // leaves the view and its marquee untouched.
        if (!programStateViewData.title().equalsIgnoreCase(showTitle.getText().toString()))
        {
            showTitle.setText(programStateViewData.title());
            showTitle.setSelected(true); // enable marquee
        }

        if (watchOnTvController.getTunedChannel() != null)
        {
            int channelNumber = watchOnTvController.getTunedChannel().getChannelNumber();
            // A channel number of 0 or below leaves the previous label and artwork in place.
            if (channelNumber > 0)
            {
                String newChannelNumber = String.valueOf(watchOnTvController.getTunedChannel().getChannelNumber());

                if (!newChannelNumber.equalsIgnoreCase(channelNumberText.getText().toString()))
                {
                    channelNumberText.setText(newChannelNumber);
                }

                // Channel artwork is handled only when the card is a LinkedChannelItem.
                if (card instanceof LinkedChannelItem)
                {
                    handleChannelArtworkFromLinkedChannelItem(channelArtworkView, (LinkedChannelItem) card);
                }
            }
        }
    }
}
