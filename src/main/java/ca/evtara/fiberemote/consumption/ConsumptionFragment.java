/*
 * Plays a Playable on the handheld and lets the user hand it off to a set-top box, driving a
 * ConsumptionView from a WatchOnDeviceController that the hosting activity supplies. onCreate
 * fetches the controller and restores the playable, and onCreateView builds the view.
 * onViewCreated subscribes the view to the controller's observables until onDestroyView cancels
 * them. onResume attaches the control and error listeners and starts or restarts the session; an
 * authorised session configuration then reaches startVideo, which waits for the view's done signal
 * before initialising the player. onPause stops playback and resets isFirstRun, so the next start
 * calls startPlayable again instead of restartPlayable.
 */
package ca.evtara.fiberemote.consumption;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.consumption.view.ConsumptionView;
import ca.evtara.fiberemote.consumption.view.ConsumptionViewData;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.onboarding.OnBoardingStep;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionConfiguration;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionConfigurationBundle;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionInfo;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSessionPlayerConfig;
import ca.evtara.fiberemote.core.playback.entity.PlayerInteractiveNotification;
import ca.evtara.fiberemote.core.playback.service.PlaybackUIControlsConfiguration;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionCallback;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.core.stbcontrol.TunedChannelController;
import ca.evtara.fiberemote.core.ui.dynamic.ErrorPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.operation.SetVodBookmarkOperation;
import ca.evtara.fiberemote.core.watchon.PlayableInformation;
import ca.evtara.fiberemote.core.watchon.PlayableProgress;
import ca.evtara.fiberemote.core.watchon.device.AudioTrackSelector;
import ca.evtara.fiberemote.core.watchon.device.PlaybackErrorHandler;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;
import ca.evtara.fiberemote.util.GVHacksHelper;

import com.crashlytics.android.Crashlytics;
import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import javax.inject.Inject;

import junit.framework.Assert;

/**
 * Registers itself as the audio-focus listener in requestAudioFocus and unregisters in
 * releaseAudioFocus.
 */
public class ConsumptionFragment extends BaseSupportV4Fragment implements AudioManager.OnAudioFocusChangeListener
{
    @Inject
    NetworkStateService networkStateService;
    @Inject
    LegacyStbHelperController legacyStbHelperController;
    @Inject
    TunedChannelController tunedChannelController;

    @Inject
    WatchableDeviceService watchableDeviceService;
    @Inject
    SCRATCHObservable<SessionConfiguration> sessionConfiguration;

    @Inject
    ApplicationPreferences applicationPreferences;

    private ConsumptionView consumptionView;
    /**
     * These final listener instances are attached in onResume and detached in onPause, so view
     * events reach the controller only while the fragment is resumed.
     */
    private final ConsumptionControlListenerAdapter controlListener = new ConsumptionControlListenerAdapter();
    private final ConsumptionErrorListenerAdapter errorListener = new ConsumptionErrorListenerAdapter();
    private WatchOnDeviceController watchOnDeviceController;
    /**
     * Session type of the playable present when the view was built; isPlayableSupported compares
     * later playables against it. It stays null if there was no playable at that point.
     */
    private PlaybackSessionType supportedPlaybackSessionType;
    /**
     * Current playable. It is restored in onCreate, replaced by every currentPlayable event and
     * written to the saved state.
     */
    private Playable playable;
    /**
     * True until startVideo has run once since creation or since the last onPause. It chooses
     * startPlayable over restartPlayable and decides whether startVideo stops the view.
     */
    private boolean isFirstRun = true;
    private boolean isClosed = false;
    /**
     * Cleared in onStop only when shouldBlockAutoResumeVideo is true, and never set back. After
     * that, resumes wait for the user to press start.
     */
    private boolean autoStartOnResume = true;
    /**
     * Holds the subscriptions tied to the view. onDestroyView replaces it with a fresh manager so
     * the next onViewCreated starts from an empty one.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Holds only the onboarding-step subscription; it is replaced on each video start and
     * cancelled in onDestroyView.
     */
    private SCRATCHSubscriptionManager onBoardingSubscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Recreated in each onResume and set to null in onPause.
     */
    private PlaybackSessionCallbackAdapter playbackSessionCallback = new PlaybackSessionCallbackAdapter();

    /**
     * The playable and the panel flag go into the arguments Bundle so they survive recreation,
     * which requires the playable to be Serializable.
     */
    public static Fragment newInstance(Playable playableParameter, boolean shouldShowWatchOnDetailPanel)
    {
        ConsumptionFragment consumptionFragment = new ConsumptionFragment();
        Bundle args = new Bundle();
        args.putSerializable("argPlaybackSessionParameter", playableParameter);
        // The flag is boxed to a Boolean here and read back with getBoolean in
        // getWatchOnDetailPanelShownFromArgs.
        args.putSerializable("argWatchOnPanelSavedParameter", shouldShowWatchOnDetailPanel);
        consumptionFragment.setArguments(args);

        return consumptionFragment;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return ConsumptionFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();

        // The host activity must own the controller; the instanceof test below guards the cast
        // whatever the validation does.
        Validate.isTrue(activity instanceof WatchOnDeviceControllerOwner);

        if (activity instanceof WatchOnDeviceControllerOwner)
        {
            watchOnDeviceController = ((WatchOnDeviceControllerOwner) activity).getWatchOnDeviceController();

            Validate.notNull(watchOnDeviceController);
        }

        registerController(legacyStbHelperController);

        // Retaining the instance keeps fields such as playable and the controller across
        // configuration changes instead of rebuilding the fragment.
        setRetainInstance(true);

        // Saved state wins over the arguments. With no saved state, or a null saved playable, the
        // playable passed to newInstance is used.
        if (savedInstanceState != null)
        {
            playable = (Playable) savedInstanceState.getSerializable("savedPlaybackSessionParameter");
        }
        if (playable == null)
        {
            playable = getPlaybackSessionParameterArg();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Built from the activity, the controller and the playable, which may still be null here.
        consumptionView = ConsumptionViewFactory.newInstance(getActivity(), watchOnDeviceController, playable);
        if (playable != null)
        {
            supportedPlaybackSessionType = playable.getPlaybackSessionType();
        }

        consumptionView.setFocusable(true);
        consumptionView.setFocusableInTouchMode(true);
        // Playback events from the view are reported through the controller's reporter.
        consumptionView.setPlaybackEventsReporter(watchOnDeviceController.getPlaybackEventsReporter());
        consumptionView.setBackgroundColor(Color.BLACK);
        // The collapse state starts from the flag given to newInstance.
        consumptionView.updateCollapseState(getWatchOnDetailPanelShownFromArgs());

        return consumptionView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Subscriptions start only once the view exists, because every callback writes to
        // consumptionView.
        subscribeToObservables();
    }

    @Override
    public void onDestroyView()
    {
        // Cancels every view-bound subscription before the view goes away. The onboarding manager
        // is cancelled but not replaced here, because onVideoStarted replaces it itself.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        onBoardingSubscriptionManager.cancel();

        super.onDestroyView();
    }

    public boolean isPlayableSupported(Playable playable)
    {
        // Compares session types only, so for example any two VOD assets count as supported. The
        // playable argument must be non-null.
        return supportedPlaybackSessionType == playable.getPlaybackSessionType();
    }

    private boolean isLive(Playable playable)
    {
        // A null playable counts as not live.
        return (playable != null) && playable.getPlaybackSessionType().isLivePlaybackSessionType();
    }

    private boolean getWatchOnDetailPanelShownFromArgs()
    {
        return getArguments().getBoolean("argWatchOnPanelSavedParameter");
    }

    private boolean isWatchableOnTv(Playable playable)
    {
        // Any non-null playable qualifies; watchOnTv then throws for types it does not handle.
        return playable != null;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Focus is requested on every resume and given up in onPause.
        requestAudioFocus();

        consumptionView.setControlListener(controlListener);
        consumptionView.setErrorListener(errorListener);
        // A fresh callback replaces the one cleared in onPause.
        playbackSessionCallback = new PlaybackSessionCallbackAdapter();

        // With autoStartOnResume set, the session starts right away, and loading shows even if
        // there is no playable yet. Otherwise the start controls shown in onStop wait for the
        // user.
        if (autoStartOnResume)
        {
            if (playable != null)
            {
                startStreamingSession();
            }

            consumptionView.showLoading();
        }
    }

    private void subscribeToObservables()
    {
        // Every subscription goes into subscriptionManager, so onDestroyView ends them all at
        // once. Callbacks given UiThreadDispatchQueue run on the UI thread, where the view may be
        // touched.
        subscriptionManager.add(watchOnDeviceController.recordingState().subscribe(new SCRATCHObservable.Callback<RecordingState>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, RecordingState recordingState)
            {
                consumptionView.updateRecordingState(recordingState);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnDeviceController.isRecordable().subscribe(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean isRecordable)
            {
                consumptionView.updateRecordingAvailability(isRecordable);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnDeviceController.currentPlayable().subscribe(new SCRATCHObservable.Callback<Playable>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Playable playable)
            {
                // Only the field changes; the new playable is used by the next start, save or
                // watch-on-TV action. supportedPlaybackSessionType keeps its earlier value.
                ConsumptionFragment.this.playable = playable;
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnDeviceController.playbackSessionInfo().subscribe(new SCRATCHObservable.Callback<PlaybackSessionInfo>()
        {

            @Override
            public void onEvent(SCRATCHObservable.Token token, PlaybackSessionInfo playbackSessionInfo)
            {
                consumptionView.updatePlaybackSessionInfo(playbackSessionInfo);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        // Authorised session configurations turn into playback through the callback built by
        // newPlaybackSessionConfiguration.
        subscriptionManager.add(watchOnDeviceController.playbackSessionConfigurationBundle().subscribe(newPlaybackSessionConfiguration(), UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnDeviceController.pagePlaceholder().subscribe(new SCRATCHObservable.Callback<PagePlaceholder>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, final PagePlaceholder pagePlaceholder)
            {
                ThreadUtil.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Only error placeholders are shown; any other placeholder is ignored.
                        if (pagePlaceholder instanceof ErrorPagePlaceholder)
                        {
                            consumptionView.setErrorPagePlaceholder((ErrorPagePlaceholder) pagePlaceholder, subscriptionManager);
                        }
                    }
                });
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnDeviceController.prepareForNextPlayback().subscribe(new SCRATCHObservable.Callback<SCRATCHNoContent>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHNoContent scratchNoContent)
            {
                // Readies the view for the next asset, shows loading and stops the current
                // playback.
                consumptionView.prepareForAssetChange();
                consumptionView.showLoading();
                closeConsumptionView();
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnDeviceController.closePlayer().subscribe(new SCRATCHObservable.Callback<SCRATCHNoContent>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHNoContent scratchNoContent)
            {
                // A close request from the controller follows the same path as the view's close
                // control.
                terminate();
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnDeviceController.playbackUIControlsConfiguration().subscribe(new SCRATCHObservable.Callback<PlaybackUIControlsConfiguration>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, PlaybackUIControlsConfiguration playbackUIControlsConfiguration)
            {
                consumptionView.applyNewControlsConfiguration(playbackUIControlsConfiguration);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnDeviceController.playableProgress().subscribe(new SCRATCHObservable.Callback<PlayableProgress>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, PlayableProgress playableProgress)
            {
                consumptionView.updateProgress(playableProgress);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(sessionConfiguration.subscribe(new SCRATCHObservable.Callback<SessionConfiguration>()
        {

            @Override
            public void onEvent(SCRATCHObservable.Token token, SessionConfiguration sessionConfiguration)
            {
                // The switch-to-TV control is enabled only when the session has the
                // receiver-pairing feature.
                consumptionView.setCanSwitchToTv(sessionConfiguration.isFeatureEnabled(Feature.CAN_PAIR_WITH_A_RECEIVER));
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnDeviceController.playableInformation().subscribe(new SCRATCHObservable.Callback<PlayableInformation>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, PlayableInformation playableInformation)
            {
                consumptionView.setPlayableInformation(playableInformation);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnDeviceController.playbackSessionPlayerConfig().subscribe(new SCRATCHObservable.Callback<PlaybackSessionPlayerConfig>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, PlaybackSessionPlayerConfig playbackSessionPlayerConfig)
            {
                consumptionView.setPlaybackSessionPlayerConfig(playbackSessionPlayerConfig);
                // Stop playback; the view is re-initialised once it reports it is done.
                consumptionView.stop();
                consumptionView.setDoneListener(new ConsumptionView.ConsumptionDoneListener()
                {
                    @Override
                    public void done()
                    {
                        // Cleared first so that the listener acts once for each player config.
                        consumptionView.setDoneListener(null);
                        consumptionView.reinit();
                    }
                });
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnDeviceController.stopPlaybackEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHNoContent>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHNoContent eventData)
            {
                // Stops only the view; the subscriptions stay in place.
                consumptionView.stop();
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnDeviceController.getPlayerInteractiveNotificationDispatcher().playerInteractiveNotification().subscribe(new SCRATCHObservable.Callback<PlayerInteractiveNotification>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, PlayerInteractiveNotification eventData)
            {
                consumptionView.updateInteractiveNotification(subscriptionManager, eventData);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnDeviceController.getPlayerInteractiveNotificationDispatcher().shouldDismissPlayer().subscribe(new SCRATCHObservable.Callback<SCRATCHNoContent>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHNoContent eventData)
            {
                // Closes the view only; unlike terminate, it leaves the card and the activity
                // alone.
                consumptionView.close();
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnDeviceController.resumePlayback().subscribe(new SCRATCHObservable.Callback<SCRATCHNoContent>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHNoContent eventData)
            {
                consumptionView.resume();
            }
        }));
    }

    private SCRATCHObservable.Callback<PlaybackSessionConfigurationBundle> newPlaybackSessionConfiguration()
    {
        return new SCRATCHObservable.Callback<PlaybackSessionConfigurationBundle>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, final PlaybackSessionConfigurationBundle playbackSessionConfiguration)
            {
                // Logs every configuration that arrives, including those ignored below.
                Crashlytics.log(android.util.Log.INFO, ConsumptionFragment.class.getName(), "Session created");
                // Ignored while the fragment is not attached to an activity.
                if (getActivity() != null)
                {
                    switch (playbackSessionConfiguration.getPlaybackSessionConfiguration().getAuthorizationStatus())
                    {
                    // An authorised session dismisses any open dialog and then starts video with
                    // its configuration.
                    case AUTHORIZED:
                        dismissDialog();
                        startVideo(playbackSessionConfiguration.getPlaybackSessionConfiguration());
                        break;
                    // Any other status reaches Assert.fail, which throws an AssertionFailedError.
                    default:
                        Assert.fail("We should never reach this code, getAuthorizationStatus() should be removed from PlaybackSessionConfiguration in a future refactor.");
                        break;
                    }
                }
            }
        };
    }

    public boolean isClosed()
    {
        return isClosed;
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // When shouldBlockAutoResumeVideo is true, playback does not restart on its own. Loading
        // hides and start controls appear, and their start() does what onResume would otherwise
        // have done.
        if (shouldBlockAutoResumeVideo())
        {
            autoStartOnResume = false;
            consumptionView.hideLoading();
            consumptionView.showStartControls(new ConsumptionView.StartListener()
            {
                @Override
                public void start()
                {
                    if (playable != null)
                    {
                        startStreamingSession();
                    }
                    consumptionView.showLoading();
                }
            });
        }
    }

    private boolean shouldBlockAutoResumeVideo()
    {
        return GVHacksHelper.isGalaxyView();
    }

    @Override
    public void onPause()
    {
        // Releases focus, has the controller stop the playable and stops the view, all before the
        // listeners are detached.
        releaseAudioFocus();

        watchOnDeviceController.stopPlayable();
        closeConsumptionView();

        consumptionView.setControlListener(null);
        consumptionView.setErrorListener(null);
        playbackSessionCallback = null;

        // Reset so that the next startStreamingSession calls startPlayable with the stored
        // playable rather than restartPlayable.
        isFirstRun = true;

        super.onPause();
    }

    private void startVideo(final PlaybackSessionConfiguration playbackSessionConfiguration)
    {
        Crashlytics.log(android.util.Log.INFO, ConsumptionFragment.class.getName(), "Session created we have an activity");
        // The player is initialised only when the view calls done, not here. The listener clears
        // itself, so one done leads to one init.
        consumptionView.setDoneListener(new ConsumptionView.ConsumptionDoneListener()
        {
            @Override
            public void done()
            {
                // A done that arrives after the fragment detaches is ignored, since getActivity is
                // needed to build the player config.
                if (getActivity() != null)
                {
                    Crashlytics.log(android.util.Log.INFO, ConsumptionFragment.class.getName(), "Removing the done listener because we just got notify.");

                    consumptionView.setDoneListener(null);
                    // Posted to the UI thread whatever thread done arrives on.
                    ThreadUtil.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            PlaybackSession sessionInfo = playbackSessionConfiguration.getPlaybackSession();
                            // The owner id and user token from the session go into the player
                            // config.
                            consumptionView.setPlayerConfig(new ConsumptionPlayerConfig(getActivity(), sessionInfo.getOwnerId(), sessionInfo.getUserToken()));
                            consumptionView.setPlaybackSessionPlayerConfig(sessionInfo.getPlayerConfig());

                            // The starting, maximum and minimum bitrates, all in kbps, come from
                            // the configuration.
                            int startingBitrate = playbackSessionConfiguration.getStartingBitrateInKbps();
                            int maxBitrateInKbps = playbackSessionConfiguration.getMaxBitrateInKbps();
                            int minBitrateInKbps = playbackSessionConfiguration.getMinBitrateInKbps();
                            boolean isClosedCaptionEnabled = watchOnDeviceController.isClosedCaptionEnabled();
                            AudioTrackSelector audioTrackSelector = watchOnDeviceController.getAudioTrackSelector();
                            String streamingId = playbackSessionConfiguration.getPlaybackSession().getStreamingId();
                            // The bookmark comes from the session, closed captions and the audio
                            // track from the controller, and the debug flag from preferences.
                            ConsumptionViewData consumptionViewData = new ConsumptionViewData(
                                    startingBitrate,
                                    sessionInfo.getBookmark(),
                                    maxBitrateInKbps,
                                    minBitrateInKbps,
                                    isClosedCaptionEnabled,
                                    audioTrackSelector,
                                    streamingId,
                                    applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.CYTETOR_DEBUG_MODE));
                            consumptionView.init(consumptionViewData);
                        }
                    });
                }
            }
        });

        // After the first run, the running view is stopped, which leads it to report done and
        // receive the new data; on the first run nothing is stopped here.
        if (!isFirstRun)
        {
            closeConsumptionView();
        }
        isFirstRun = false;
    }

    private void requestAudioFocus()
    {
        // Requests permanent focus gain for the music stream; getActivity must be non-null here.
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void releaseAudioFocus()
    {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Abandons focus with the same listener instance that requested it.
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saved under a key separate from the argument key; onCreate reads this one first.
        outState.putSerializable("savedPlaybackSessionParameter", playable);

        super.onSaveInstanceState(outState);
    }

    private void startStreamingSession()
    {
        // The first run starts the stored playable, and later runs ask the controller to restart
        // its current one.
        if (isFirstRun)
        {
            watchOnDeviceController.startPlayable(playable);
        }
        else
        {
            watchOnDeviceController.restartPlayable();
        }
        consumptionView.showLoading();
    }

    private Playable getPlaybackSessionParameterArg()
    {
        // Returns the original argument, which later currentPlayable updates do not change.
        return ((Playable) getArguments().getSerializable("argPlaybackSessionParameter"));
    }

    private void closeConsumptionView()
    {
        // Closing means stopping the view; the view itself stays in place for reuse.
        consumptionView.stop();
    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {
        // AUDIO FOCUS DISABLED
    }

    /**
     * The channel the controller would tune for watch on TV; the live device dialog uses it.
     */
    public EpgChannel getCurrentChannel()
    {
        return watchOnDeviceController.getEpgChannelForWatchOnTv();
    }

    public ConsumptionView getConsumptionView()
    {
        return consumptionView;
    }

    /**
     * Answers the session's queries from the view's state.
     */
    private class PlaybackSessionCallbackAdapter implements PlaybackSessionCallback
    {
        @Override
        public int onBitrateRequested()
        {
            return consumptionView.getBitrate();
        }

        @Override
        public int onBookmarkRequested()
        {
            // Live sessions always report bookmark 0. Liveness is read from the original argument,
            // so a fragment started on a live channel keeps reporting 0 even after currentPlayable
            // switches to a VOD asset.
            return isLive(getPlaybackSessionParameterArg()) ? 0 : consumptionView.getBookmark();
        }
    }

    private class ConsumptionControlListenerAdapter implements ConsumptionControlListener
    {
        @Override
        public void onChannelUp()
        {
            watchOnDeviceController.channelUp();
        }

        @Override
        public void onChannelDown()
        {
            watchOnDeviceController.channelDown();
        }

        @Override
        public void onLastChannel()
        {
            watchOnDeviceController.lastChannel();
        }

        @Override
        public void onRestart()
        {
            restart();
        }

        @Override
        public void onVideoPause()
        {
            watchOnDeviceController.onPause();
        }

        @Override
        public void onVideoResume()
        {
            watchOnDeviceController.onPlay();
        }

        @Override
        public int seekAndGetAbsoluteStreamPosition(int seconds)
        {
            return watchOnDeviceController.seekAndGetAbsoluteStreamPosition(seconds);
        }

        @Override
        public void onVideoStarted()
        {
            watchOnDeviceController.playableStarted();
            // Each video start replaces the subscription to the onboarding step. NO_STEP hides the
            // controls. Any other step keeps them visible while the step is shown.
            onBoardingSubscriptionManager.cancel();
            onBoardingSubscriptionManager = new SCRATCHSubscriptionManager();
            onBoardingSubscriptionManager.add(watchOnDeviceController.getNextOnBoardingStep().subscribe(new SCRATCHObservable.Callback<OnBoardingStep>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token token, OnBoardingStep onBoardingStep)
                {
                    if (onBoardingStep == OnBoardingStep.NO_STEP)
                    {
                        consumptionView.forceHideControls();
                    }
                    else
                    {
                        consumptionView.forceShowControls();
                        showOnboardingStep(onBoardingStep, watchOnDeviceController);
                    }
                }
            }, UiThreadDispatchQueue.getSharedInstance()));
        }

        @Override
        public void onVideoCompleted()
        {
            watchOnDeviceController.playableEndReached();
        }

        @Override
        public void onClosedCaptionEnabledChanged(boolean isClosedCaptionEnabled)
        {
            watchOnDeviceController.setClosedCaptionEnabled(isClosedCaptionEnabled);
        }

        @Override
        public void onRecord()
        {
            // The host must be a ConsumptionActivity. A hidden detail panel is first opened empty,
            // then the recording section opens.
            final ConsumptionActivity consumptionActivity = (ConsumptionActivity) getActivity();
            if (!consumptionActivity.isWatchOnDetailPanelShown())
            {
                consumptionActivity.toggleEmptyWatchOnDetailPanel();
            }
            consumptionActivity.openRecordingSection();
        }

        @Override
        public void onToggleWatchOnDetailPanel()
        {
            Activity activity = getActivity();
            // Unlike onRecord, this checks for a detached fragment first.
            if (activity != null)
            {
                ((ConsumptionActivity) activity).toggleWatchOnDetailPanel();
            }
        }

        @Override
        public void onWatchOnTv()
        {
            // When the helper asks for a device choice, a selection dialog opens; otherwise
            // watchOnTv hands off to the last active STB.
            if (isWatchableOnTv(playable))
            {
                if (legacyStbHelperController.shouldAskWhichStbToUse())
                {
                    displayPlayOnTvSelectionDialog(playable.getPlaybackSessionType());
                }
                else
                {
                    ConsumptionFragment.this.watchOnTv();
                }
            }
        }

        @Override
        public void onClose()
        {
            terminate();
        }
    }

    private class ConsumptionErrorListenerAdapter implements ConsumptionErrorListener
    {
        @Override
        public void onError(int errorCode, String errorMessage)
        {
            if (getActivity() != null)
            {
                // Errors that arrive after the fragment detaches are dropped. Otherwise they are
                // reported to the controller with reason CYTETOR and the view's code and message.
                watchOnDeviceController.playableStoppedDueToError(PlaybackErrorHandler.PlayableStoppedError.CYTETOR, errorCode, errorMessage);
            }
        }
    }

    private void watchOnTv()
    {
        // The last active STB becomes the active device, and the first STB is made available,
        // before anything is tuned.
        watchableDeviceService.setActiveWatchableDevice(watchableDeviceService.getLastActiveStb().getWatchableDeviceInfo());
        legacyStbHelperController.ensureFirstStbIsAvailable();
        // Dispatches on the playable's type. Channels are tuned by number, VOD saves a bookmark
        // first, and recordings resume at the current position; any other type throws.
        if (playable instanceof EpgChannel)
        {

            final EpgChannel currentChannel = (EpgChannel) playable;
            int channelNumber = currentChannel.getChannelNumber();
            tunedChannelController.tuneChannel(channelNumber);
            getSectionLoader().loadWatchOnTv();
        }
        else if (playable instanceof VodAsset)
        {
            final VodAsset currentVodAsset = (VodAsset) playable;
            // The bookmark save uses the controller's VOD asset and current session info. When no
            // operation is created, the hand-off goes ahead at once.
            SetVodBookmarkOperation saveBookMarkOperation = legacyStbHelperController.tryCreateANewSaveBookmarkOperation(getCurrentVodAsset(), getCurrentPlaybackSessionInfo());
            if (saveBookMarkOperation != null)
            {

                // Subscribed before start so the finish event is seen; the hand-off runs whatever
                // the result is.
                saveBookMarkOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SetVodBookmarkOperation.Result>()
                {

                    @Override
                    public void onEvent(SCRATCHObservable.Token token, SetVodBookmarkOperation.Result eventData)
                    {
                        executeWatchOnTv(currentVodAsset);
                    }
                }, UiThreadDispatchQueue.getSharedInstance());
                saveBookMarkOperation.start();
            }
            else
            {
                executeWatchOnTv(currentVodAsset);
            }
        }
        else if (playable instanceof RecordingAsset)
        {
            final RecordingAsset recordingAsset = (RecordingAsset) playable;
            executeWatchOnTv(recordingAsset);

        }
        else
        {
            throw new RuntimeException("Invalid playable type");
        }
    }

    private void executeWatchOnTv(final RecordingAsset recordingAsset)
    {

        // Waits for one progress event to find the user's current position.
        watchOnDeviceController.playableProgress().subscribeOnce(new SCRATCHObservable.Callback<PlayableProgress>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, PlayableProgress eventData)
            {
                // The position is in seek-bar units. For example, progress 0.25 with a maximum of
                // 3600 gives 900.0, which the cast truncates to 900.
                float position = eventData.getProgressPercentage() * eventData.getSeekBarMaxValue();
                legacyStbHelperController.tuneRecordingAsset(recordingAsset, (int) position);
                // Recordings pass false; VOD passes the helper's shouldShowRemote answer instead.
                getSectionLoader().loadWatchOnTv(false);
            }
        });
    }

    private void executeWatchOnTv(final VodAsset currentVodAsset)
    {

        legacyStbHelperController.tuneVodAsset(currentVodAsset);
        getSectionLoader().loadWatchOnTv(legacyStbHelperController.shouldShowRemote(currentVodAsset));
    }

    private VodAsset getCurrentVodAsset()
    {
        return watchOnDeviceController.getVodAssetForWatchOnTv();
    }

    private PlaybackSessionInfo getCurrentPlaybackSessionInfo()
    {
        // The current session info, or null when the observable holds no value yet.
        return SCRATCHObservableUtil.captureInnerValueOrNull(watchOnDeviceController.playbackSessionInfo());
    }

    private void displayPlayOnTvSelectionDialog(PlaybackSessionType playbackSessionType)
    {

        // Only live, VOD and NPVR sessions open a dialog; any other type does nothing.
        if (playbackSessionType.isLivePlaybackSessionType())
        {
            // Live playback passes the controller's current channel.
            PlayOnWatchableDeviceSelectionDialogFragment watchableDeviceDialogFragment = PlayOnWatchableDeviceSelectionDialogFragment.newInstance(WatchableDeviceType.handhelds(), getCurrentChannel());

            watchableDeviceDialogFragment.show(getFragmentManager(), "ReceiversDialogFragment");
        }
        else if (playbackSessionType == PlaybackSessionType.VOD)
        {
            // VOD passes the asset, the session-info observable itself rather than a captured
            // value, and RESUME.
            PlayOnWatchableDeviceSelectionDialogFragment watchableDeviceDialogFragment = PlayOnWatchableDeviceSelectionDialogFragment
                    .newInstance(WatchableDeviceType.handhelds(),
                            getCurrentVodAsset(),
                            watchOnDeviceController.playbackSessionInfo(),
                            ConsumptionAction.RESUME);
            watchableDeviceDialogFragment.show(getFragmentManager(), "ReceiversDialogFragment");
        }
        else if (playbackSessionType == PlaybackSessionType.NPVR)
        {

            watchOnDeviceController.playableProgress().subscribeOnce(new SCRATCHObservable.Callback<PlayableProgress>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token token, PlayableProgress eventData)
                {
                    // Uses the same formula as executeWatchOnTv for recordings; for example 0.5 ×
                    // 1200 gives 600. For NPVR the playable must be a RecordingAsset.
                    int position = (int) (eventData.getProgressPercentage() * eventData.getSeekBarMaxValue());

                    PlayOnWatchableDeviceSelectionDialogFragment watchableDeviceDialogFragment =
                            PlayOnWatchableDeviceSelectionDialogFragment.newInstance(WatchableDeviceType.handhelds(),
                                    ((RecordingAsset) playable).getRecordingId(),
                                    position);
                    watchableDeviceDialogFragment.show(getFragmentManager(), "ReceiversDialogFragment");
                }
            });
        }
    }

    public void terminate()
    {
        // Closes the card, stops playback and marks the fragment closed before going back, so
        // isClosed already reads true while the activity handles the back press.
        getSectionLoader().closeOpenedCard();
        closeConsumptionView();
        isClosed = true;
        getActivity().onBackPressed();
    }

    private void restart()
    {
        // Stops the view first, then asks the controller to replay from the beginning.
        closeConsumptionView();
        watchOnDeviceController.restartPlayableAtTheBeginning();
    }
}
