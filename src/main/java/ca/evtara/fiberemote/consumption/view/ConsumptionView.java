/*
 * Runs one video playback session. It owns the ImcManager player instance, hosts that player's
 * surface inside videoContainer and drives the overlay controls, the interactive notification and
 * the error page. Callers set the player config, the session config and the listeners, then call
 * init, which builds and initialises the manager. Events then come back through an adapter into
 * the event-listener overrides such as onStateChange, onVideoStarted and the surface callbacks.
 * currentState, the isStarted, isStopped and isInit flags, lastKnownPosition and
 * timeshiftScheduleOffset are shared by the start, stop, seek and position methods. Two
 * main-looper handlers run the control auto-hide and a once-per-second refresh of
 * playbackInfoProvider.
 */
package ca.evtara.fiberemote.consumption.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.consumption.ConsumptionControlListener;
import ca.evtara.fiberemote.consumption.ConsumptionErrorListener;
import ca.evtara.fiberemote.consumption.ConsumptionPlayerConfig;
import ca.evtara.fiberemote.consumption.ImcManagerListenerUiThreadWrapper;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsErrorType;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.analytics.PlaybackEventsReporter;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionInfo;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSessionPlayerConfig;
import ca.evtara.fiberemote.core.playback.entity.PlayerInteractiveNotification;
import ca.evtara.fiberemote.core.playback.service.PlaybackUIControlsConfiguration;
import ca.evtara.fiberemote.core.ui.dynamic.ErrorPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.watchon.ChannelInformation;
import ca.evtara.fiberemote.core.watchon.PlayableInformation;
import ca.evtara.fiberemote.core.watchon.PlayableProgress;
import ca.evtara.fiberemote.core.watchon.device.AudioTrackSelector;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.core.watchon.device.impl.PlaybackInfoProviderImpl;
import ca.evtara.fiberemote.util.FibeLayoutUtil;
import ca.evtara.fiberemote.view.TintedStateButton;
import ca.evtara.fiberemote.view.meta.MetaViewBinder;

import com.cytetor.android.imc.IMCConf;
import com.cytetor.android.imc.ImcManager;
import com.crashlytics.android.Crashlytics;
import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Hosts the video surface and the player controls and receives the player callbacks declared by
 * CytetorEventListener. Subclasses supply the player mode, the buffer bounds for skipping, the
 * start-control extras and the recording state. Player state is kept in currentState as the raw
 * integer last passed to onStateChange; the checks below compare against those integers directly.
 */
public abstract class ConsumptionView extends RelativeLayout implements CytetorEventListener
{
    /**
     * Period of the refresh loop in notifyStreamingInformation: one second, which is 1000 ms.
     */
    private static final long UPDATE_TIME_DELAY = TimeUnit.SECONDS.toMillis(1);
    //Views
    @InjectView(R.id.video_container) RelativeLayout videoContainer;
    @InjectView(R.id.empty_consumption_image) ImageView emptyConsumptionImage;
    @InjectView(R.id.empty_consumption_container) View emptyConsumptionContainer;
    @InjectView(R.id.empty_consumption_title) TextView emptyConsumptionTitle;
    @InjectView(R.id.empty_consumption_message) TextView emptyConsumptionMessage;
    @InjectView(R.id.empty_consumption_unlock_button) Button emptyConsumptionUnlockButton;
    @InjectView(R.id.title) TextView title;
    @InjectView(R.id.logo) ArtworkView logo;
    @InjectView(R.id.consumption_controls_layout) ViewGroup consumptionControlsLayout;
    @InjectView(R.id.consumption_controls) ViewGroup consumptionControls;
    @InjectView(R.id.loading_indicator) ProgressBar loadingIndicator;
    @InjectView(R.id.network_info) TextView networkInfo;
    @InjectView(R.id.start_time) TextView startTime;
    @InjectView(R.id.end_time) TextView endTime;
    @InjectView(R.id.current_time) TextView currentTime;
    @InjectView(R.id.current_time_left_spacer) TextView currentTimeLeftSpacer;
    @InjectView(R.id.current_time_right_spacer) TextView currentTimeRightSpacer;
    @InjectView(R.id.current_time_container) View currentTimeContainer;
    @InjectView(R.id.cc_button) TintedStateButton closeCaptureButton;
    @InjectView(R.id.collapse_expand_button) TintedStateButton collapseExpandButton;
    @InjectView(R.id.start_button) TintedStateButton startButton;
    @InjectView(R.id.start_button_description) TextView startButtonDescription;
    @InjectView(R.id.play_button) TintedStateButton playButton;
    /**
     * These are optional, so layouts without skip buttons leave the fields null;
     * updateControlsActivation checks for null before touching them.
     */
    @Optional @InjectView(R.id.skip_back_button) TintedStateButton skipBackButton;
    @Optional @InjectView(R.id.skip_forward_button) TintedStateButton skipForwardButton;
    @InjectView(R.id.watch_on_tv_button) TintedStateButton watchOnTvButton;
    @InjectView(R.id.interactive_notification_title) TextView interactiveNotificationTitleTextView;
    @InjectView(R.id.interactive_notification_countdown_progress_bar) ProgressBar interactiveNotificationCountdownProgressBar;
    @InjectView(R.id.interactive_notification_countdown_text) TextView interactiveNotificationCountdownTextView;
    @InjectView(R.id.interactive_notification_subtitle) TextView interactiveNotificationSubtitleTextView;
    @InjectView(R.id.interactive_notification_container) RelativeLayout interactiveNotificationContainer;
    @InjectView(R.id.interactive_notification_buttons) LinearLayout interactiveNotificationButtons;
    @InjectView(R.id.center_controls) ViewGroup centerControls;

    /**
     * Set from consumptionViewData in init. It gates debugLog, the manager's log level and the
     * network info text.
     */
    private boolean debug = false;

    //Animation
    protected final int animDuration;

    //Margin from the view edges in which flings are ignored
    private int edgeMargin;

    /**
     * Main-looper handler that runs hideControlsRunnable. hideControls(long) and
     * cancelDelayedHideControl post and remove that single runnable, so at most one delayed hide
     * is pending at a time.
     */
    private Handler hideControlDelayHandler = new Handler(Looper.getMainLooper());
    private final GestureDetectorCompat gestureDetectorCompat;

    /**
     * Last state passed to onStateChange; it is 0 before any callback arrives. start, init and
     * setDoneListener act only in state 0 or 16, seek is skipped in 16, and getBookmark reads the
     * live position only in 1 or 3.
     */
    private int currentState = 0;

    //Player
    protected WatchOnDeviceController watchOnDeviceController;
    private ConsumptionViewData consumptionViewData;
    private String streamingId;

    private final int logoWidth;

    private final int logoHeight;

    private ConsumptionErrorListener errorListener;
    private ConsumptionDoneListener doneListener;
    private boolean isStarted = false;
    /**
     * Starts true, so stop() before a successful init leaves any manager alone; init clears it
     * just before building a new manager.
     */
    private boolean isStopped = true;
    /**
     * Mirrors the card state passed to updateCollapseState. The collapse icon and the fling
     * handlers read it.
     */
    private boolean cardContainerOpened = false;
    /**
     * True for any orientation other than portrait. adjustVideoContainerForConfiguration sets it,
     * and onFling uses it to choose the swipe axis.
     */
    private boolean cardContainerIsOnRightSide = false;

    /**
     * When false, neither hideControls variant hides anything. The no-argument forceShowControls
     * clears it; forceHideControls and hideStartButton set it back.
     */
    private boolean canHideControls = true;
    private ConsumptionControlListener controlListener;
    private boolean canSwitchToTv = false;
    private boolean isPlaying = false;
    /**
     * Set by onVideoCompleted and cleared by start. While it is true, a play click restarts
     * instead of resuming.
     */
    private boolean isVideoCompleted = false;
    /**
     * Set when a non-null error placeholder is shown and cleared by init; while it is set,
     * updateCenterControlsVisibility keeps the center controls GONE.
     */
    protected boolean controlsHiddenByError;
    protected boolean isPauseEnabled = true;

    private PlaybackSessionInfo sessionInfo;

    private final Handler updateTimeHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards the refresh loop: startLayoutUpdater sets it once, and the loop reposts itself only
     * while it stays true.
     */
    private boolean isUpdaterStarted = false;

    private AudioTrackSelector audioTrackSelector;

    private final Drawable playDrawable;

    private final Drawable pauseDrawable;

    /**
     * True while init runs; stop() leaves the manager in place during that window.
     */
    private boolean isInit;

    /**
     * Seconds subtracted from the manager's position in getVideoPosition. It is captured in
     * onVideoStarted when timeshift is enabled and the offset is still 0.
     */
    protected int timeshiftScheduleOffset = 0;

    private boolean isSkipBackEnabled = false;
    private boolean isSkipForwardEnabled = false;

    protected int skipBackValueInSeconds;
    protected int skipForwardValueInSeconds;
    protected PlaybackInfoProviderImpl playbackInfoProvider;
    private ImcManager imcManager;
    /**
     * The surface handed over by surfaceViewCreated, kept so init can remove it from
     * videoContainer before building a new manager.
     */
    private View imcSurfaceView;
    private boolean isClosedCaptionEnabled;
    private int maxBandwidthKbps;
    private int minBandwidthKbps;

    private ConsumptionPlayerConfig playerConfig;
    private PlaybackSessionPlayerConfig playbackSessionPlayerConfig;
    private PlaybackEventsReporter playbackEventsReporter;

    /**
     * Position in seconds that getBookmark falls back to. init, seeks, skips and getVideoPosition
     * update it.
     */
    protected int lastKnownPosition = 0;
    /**
     * Used to hide the controls after a delay
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            // Calls the immediate hideControls(), which still does nothing if auto-hide was
            // disabled after this runnable was posted.
            hideControls();
        }
    };

    /**
     * Makes the view clickable and focusable in touch mode, so it receives touch events and can
     * take focus when init or the error page call requestFocus. watchOnDeviceController must be
     * non-null, since onTouchEvent and onVideoStarted call it without a check.
     */
    public ConsumptionView(Context context, WatchOnDeviceController watchOnDeviceController, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The platform's medium animation time, used for the control fades.
        animDuration = getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);

        logoWidth = this.getResources().getDimensionPixelSize(R.dimen.screen_consumption_background_channel_logo_size);
        // The logo is requested at a 2:1 aspect ratio: a 200 px dimension gives a 200 x 100
        // request in setPlayableInformation.
        logoHeight = logoWidth / 2;

        edgeMargin = context.getResources().getDimensionPixelSize(R.dimen.screen_consumption_video_edge_margins);

        // Taps and flings on this view are handled by the inner gesture listener, fed from
        // onTouchEvent.
        gestureDetectorCompat = new GestureDetectorCompat(context, new ConsumptionOnGestureListener());

        // Whenever the system UI visibility changes, for example when the bars reappear after a
        // swipe, the hide flags are applied again.
        setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideNavigationBar();
            }
        });
        hideNavigationBar();
        this.watchOnDeviceController = watchOnDeviceController;
        this.playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.btn_consumption_play);
        this.pauseDrawable = ContextCompat.getDrawable(getContext(), R.drawable.btn_consumption_pause);
    }

    /**
     * A null notification fades the panel out. Otherwise the panel is shown and subscribed to the
     * notification's title, countdown, subtitle and button list. Every subscription token goes
     * into subscriptionManager, so the caller's manager decides when these updates stop. Calling
     * this again adds new subscriptions without removing earlier ones.
     */
    public void updateInteractiveNotification(final SCRATCHSubscriptionManager subscriptionManager,
                                              PlayerInteractiveNotification playerInteractiveNotification) {
        if (playerInteractiveNotification == null) {
            hideInteractiveNotification();
        } else {
            showInteractiveNotification();
            subscriptionManager.add(playerInteractiveNotification.title().subscribe(new SCRATCHObservable.Callback<String>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, String title) {
                    interactiveNotificationTitleTextView.setSelected(true); //enables marquee effect
                    interactiveNotificationTitleTextView.setText(title);
                }
            }, UiThreadDispatchQueue.getSharedInstance()));
            subscriptionManager.add(playerInteractiveNotification.timeRemainingInSeconds().subscribe(new SCRATCHObservable.Callback<Long>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Long secondsRemaining) {
                    // Each countdown value restarts the fill animation from 0, so the bar sweeps
                    // once per emitted value while the text shows the seconds remaining.
                    animateCountdownProgressBar();
                    interactiveNotificationCountdownTextView.setText(String.valueOf(secondsRemaining));
                }
            }, UiThreadDispatchQueue.getSharedInstance()));
            subscriptionManager.add(playerInteractiveNotification.subtitle().subscribe(new SCRATCHObservable.Callback<String>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, String subtitle) {
                    interactiveNotificationSubtitleTextView.setSelected(true); //enables marquee effect
                    interactiveNotificationSubtitleTextView.setText(subtitle);
                }
            }, UiThreadDispatchQueue.getSharedInstance()));
            subscriptionManager.add(playerInteractiveNotification.buttons().subscribe(new SCRATCHObservable.Callback<List<MetaButton>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, List<MetaButton> eventData) {
                    // The whole button row is rebuilt on each emission: old views are removed and
                    // one view is inflated per MetaButton, in list order. An empty list leaves the
                    // row empty.
                    interactiveNotificationButtons.removeAllViews();
                    for (final MetaButton button : eventData) {
                        // Inflating with attachToRoot false returns the button itself, carrying
                        // the row's layout params, so it can be set up before addView.
                        final TintedStateButton buttonView = (TintedStateButton) LayoutInflater
                                .from(ConsumptionView.this.getContext())
                                .inflate(R.layout.consumption_interactive_notification_button, interactiveNotificationButtons, false);
                        // Each button's image follows its own observable; these subscriptions also
                        // go into subscriptionManager.
                        subscriptionManager.add(button.image().subscribe(new SCRATCHObservable.Callback<MetaButton.Image>() {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaButton.Image eventData) {
                                buttonView.setImageResource(getInteractiveNotificationButtonImageResource(eventData));
                            }
                                                      }
                        ));
                        buttonView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A click runs the MetaButton's own action; the view adds no
                                // behaviour of its own.
                                button.execute();
                            }
                        });
                        interactiveNotificationButtons.addView(buttonView);
                    }
                }
            }));
        }
    }

    /**
     * Maps the three known images to drawables; any other value returns 0.
     */
    private int getInteractiveNotificationButtonImageResource(MetaButton.Image image) {
        switch (image) {
            case PLAYBACK_NEXT_EPISODE_PLAY:
                return R.drawable.ic_player;
            case PLAYBACK_NEXT_EPISODE_STOP:
                return R.drawable.ic_stop;
            case PLAYBACK_STILL_WATCHING_CONTINUE:
                return R.drawable.ic_watching;
        }
        return 0;
    }

    private void showInteractiveNotification() {
        final Animation bottomUp = AnimationUtils.loadAnimation(getContext(),
                R.anim.consumption_interactive_notification_slide_up);
        // Cancels a fade-out started by hideInteractiveNotification, so it cannot keep lowering
        // the alpha after the panel is shown.
        if (interactiveNotificationAnimator != null) {
            interactiveNotificationAnimator.cancel();
        }
        // Alpha is reset to 1 because a previous hide leaves it at 0. bringToFront puts the panel
        // above the controls layout; hiding the panel brings the controls layout back to the
        // front.
        interactiveNotificationContainer.startAnimation(bottomUp);
        interactiveNotificationContainer.setAlpha(1f);
        interactiveNotificationContainer.setClickable(true);
        interactiveNotificationContainer.bringToFront();
    }

    /**
     * The last fade-out animator, kept so showInteractiveNotification can cancel it.
     */
    private ViewPropertyAnimator interactiveNotificationAnimator;

    private void hideInteractiveNotification() {
        // The fade takes 1000 ms, but clicks are disabled at once, so the panel cannot be tapped
        // while it fades.
        interactiveNotificationAnimator = interactiveNotificationContainer.animate().alpha(0f).setDuration(1000);
        interactiveNotificationAnimator.start();
        interactiveNotificationContainer.setClickable(false);
        consumptionControlsLayout.bringToFront();
    }

    private void animateCountdownProgressBar() {
        // Animates the bar's progress property from 0 to 100 in 999 ms, just under one second.
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(interactiveNotificationCountdownProgressBar, "progress", 0, 100);
        progressAnimator.setDuration(999L);
        progressAnimator.start();
    }

    /**
     * Every event goes to the gesture detector first, then the controller is told of the user's
     * interaction. The result comes from RelativeLayout, which consumes events because the view is
     * clickable.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetectorCompat.onTouchEvent(event);
        watchOnDeviceController.userInteraction();
        return super.onTouchEvent(event);
    }

    /**
     * Messages are dropped unless init turned debug mode on.
     */
    @Override
    public void debugLog(String message) {
        if (debug) {
            Crashlytics.log(Log.DEBUG, getDebugTag(), message);
        }
    }

    @Override
    public void onVideoStopped() {

    }

    /**
     * Stores the new flags and skip amounts, then applies enabled state and visibility to the
     * buttons straight away.
     */
    public void applyNewControlsConfiguration(PlaybackUIControlsConfiguration configuration) {
        isPauseEnabled = configuration.isPauseEnabled();
        isSkipBackEnabled = configuration.isSkipBackEnabled();
        isSkipForwardEnabled = configuration.isSkipForwardEnabled();
        skipBackValueInSeconds = configuration.skipBackValueInSeconds();
        skipForwardValueInSeconds = configuration.skipForwardValueInSeconds();
        updateControlsActivation();
    }

    /**
     * Reads the flags through the protected getters, so subclasses can override them. A disabled
     * control is also made GONE, not just greyed out.
     */
    private void updateControlsActivation(){
        playButton.setEnabled(isPauseEnabled());
        playButton.setVisibility(isPauseEnabled() ? VISIBLE : GONE);
        if (skipBackButton != null) {
            skipBackButton.setEnabled(isSkipBackEnabled());
            skipBackButton.setVisibility(isSkipBackEnabled() ? VISIBLE : GONE);
        }

        if (skipForwardButton != null) {
            skipForwardButton.setEnabled(isSkipForwardEnabled());
            skipForwardButton.setVisibility(isSkipForwardEnabled() ? VISIBLE : GONE);
        }
    }

    protected boolean isPauseEnabled(){
        return isPauseEnabled;
    }

    protected boolean isSkipBackEnabled(){
        return isSkipBackEnabled;
    }

    protected boolean isSkipForwardEnabled(){
        return isSkipForwardEnabled;
    }

    /**
     * Brings the collapse icon and video layout in line with the current card state, and starts
     * the notification panel hidden.
     */
    protected void onViewReady() {
        updateCollapseState(cardContainerOpened);
        hideInteractiveNotification();
    }

    /**
     * The manager is started only in state 0 or 16 and only if one exists, though isStarted is set
     * in those states even without a manager. isVideoCompleted is cleared in every case.
     */
    @Override
    public void start() {
        if (currentState == 0 || currentState == 16) {
            if (this.imcManager != null) {
                imcManager.start();
            }
            isStarted = true;
        }
        isVideoCompleted = false;
    }

    /**
     * Tears the manager down only when one exists, it has not already been stopped and init is not
     * running. The manager is stopped, reset and dropped, so every call that checks imcManager
     * becomes a no-op until init builds a new one. isStarted and the refresh loop are cleared in
     * every case.
     */
    public void stop() {
        if (imcManager != null && !isStopped && !isInit) {
            isStopped = true;
            imcManager.stop();
            imcManager.reset();
            imcManager = null;
        }

        isStarted = false;
        stopLayoutUpdater();
    }

    /**
     * Schedules the controls to hide in 2 s and reapplies the caption and audio choices before
     * switching the button to the pause icon.
     */
    @Override
    public void onVideoResumed() {
        hideControls(2000L);
        refreshImcManagerCloseCaptioning();
        refreshImcManagerAudioTrack();
        isPlaying = true;
        playButton.setImageDrawable(pauseDrawable);
    }

    /**
     * The timeshift offset is captured first, while it is still 0, so getVideoPosition returns the
     * raw position. For example, a manager position of 125000 ms stores 125, and a later 185000 ms
     * then reads as 60. Afterwards the start button is hidden, the layout is fitted using the
     * manager's video size, and a new playbackInfoProvider is registered with the controller and
     * given the duration in seconds.
     */
    @Override
    public void onVideoStarted() {
        if(imcManager != null){
            if(imcManager.timeshiftEnabled() && timeshiftScheduleOffset == 0){
                timeshiftScheduleOffset = getVideoPosition();
            }

        }
        updateCenterControlsVisibility();
        hideControls(2000L);
        hideStartButton();
        loadControls();
        if (getControlListener() != null) {
            getControlListener().onVideoStarted();
        }
        adjustVideoContainerForConfiguration(getResources().getConfiguration());
        refreshImcManagerCloseCaptioning();
        refreshImcManagerAudioTrack();
        isPlaying = true;
        playButton.setImageDrawable(pauseDrawable);

        //create new object
        playbackInfoProvider = new PlaybackInfoProviderImpl();
        watchOnDeviceController.setPlaybackInfoProvider(playbackInfoProvider);
        playbackInfoProvider.setDurationInSeconds(getVideoDuration());
    }

    /**
     * Offers the manager's track names to audioTrackSelector and applies its choice. A null list
     * or a null choice leaves the current track. init sets audioTrackSelector before this can
     * reach the selector.
     */
    private void refreshImcManagerAudioTrack() {
        if (imcManager != null) {
            String[] audioTracks = imcManager.getAudioTracks();
            if (audioTracks != null) {
                String audioTrackToSelect = audioTrackSelector.audioTrackToSelect(Arrays.asList(audioTracks));
                if (audioTrackToSelect != null) {
                    imcManager.setAudio(audioTrackToSelect);
                }
            }
        }
    }

    private void refreshImcManagerCloseCaptioning() {
        if (imcManager != null) {
            imcManager.setCC(isClosedCaptionEnabled);
        }
    }

    /**
     * Any pending hide is removed first, so repeated calls push the deadline back instead of
     * stacking. With auto-hide disabled, nothing new is scheduled, but the pending hide is still
     * cancelled.
     */
    public void hideControls(long delay) {
        cancelDelayedHideControl();
        if (canHideControls) {
            hideControlDelayHandler.postDelayed(hideControlsRunnable, delay);
        }
    }

    protected void cancelDelayedHideControl() {
        hideControlDelayHandler.removeCallbacks(hideControlsRunnable);
    }

    protected void disableControlAutoHide() {
        canHideControls = false;
    }

    protected void enableControlAutoHide() {
        canHideControls = true;
    }

    public ImcManager getImcManager() {
        return this.imcManager;
    }

    /**
     * Acts only in state 0 or 16. playerConfig and playbackSessionPlayerConfig must be set
     * beforehand, since both are dereferenced. If playerConfig has no activity, the method returns
     * before creating anything. isInit stays true for the whole build, so stop() cannot tear the
     * manager down partway.
     */
    public void init(ConsumptionViewData consumptionViewData) {
        this.consumptionViewData = consumptionViewData;
        requestFocus();
        isInit = true;
        if (currentState == 0 || currentState == 16) {
            debug = consumptionViewData.isDebugMode();
            if (playerConfig.activity == null) {
                isInit = false;
                return;
            }

            // Removes the surface left by the previous manager, so surfaceViewCreated does not add
            // a second one at index 0.
            if (imcSurfaceView != null) {
                videoContainer.removeView(imcSurfaceView);
                imcSurfaceView = null;
            }
            controlsHiddenByError = false;
            emptyConsumptionContainer.setVisibility(GONE);
            setSwipeToTvVisibility(VISIBLE);

            // The configuration is built from the session URL and the player config's owner id and
            // token. Bandwidth limits are then added, and CDN values only when they are not blank.
            IMCConf imcConf = new IMCConf(playbackSessionPlayerConfig.getAccUrl(), playerConfig.ownerUid, playerConfig.userToken);

            this.minBandwidthKbps = consumptionViewData.getMinBitrateInKbps();
            this.maxBandwidthKbps = consumptionViewData.getMaxBandwidthKbps();

            imcConf.setMinBandwidth(this.minBandwidthKbps);
            imcConf.setMaxBandwidth(this.maxBandwidthKbps);
            if (StringUtils.isNotBlank(playbackSessionPlayerConfig.getCdnProfile())) {
                imcConf.setCdnProfile(playbackSessionPlayerConfig.getCdnProfile());

            }
            if (StringUtils.isNotBlank(playbackSessionPlayerConfig.getCdnUrl())) {
                imcConf.setCdnUrl(playbackSessionPlayerConfig.getCdnUrl());
            }

            this.streamingId = consumptionViewData.getStreamingId();

            isStopped = false;
            isClosedCaptionEnabled = consumptionViewData.isClosedCaptionEnabled();
            audioTrackSelector = consumptionViewData.getAudioTrackSelector();
            setCCDrawable();

            imcConf.logImcConf();

            // Built and configured in a local variable, and stored in the field only just before
            // init() is called.
            final ImcManager imcManager = new ImcManager(playerConfig.activity, imcConf);

            imcManager.setProperty("IMC_PROPERTY_PLAYER", 3);
            imcManager.setProperty("IMC_PROPERTY_START_BITRATE", consumptionViewData.getStartingBitrate());
            imcManager.setProperty("IMC_PROPERTY_ANALYTICS", true);
            imcManager.setProperty("IMC_PROPERTY_BOOKMARK", true);
            int startingPosition = consumptionViewData.getStartingPosition();
            lastKnownPosition = startingPosition;
            // The starting position is in seconds and the bookmark takes milliseconds, so 90
            // becomes 90000. lastKnownPosition gets the same seconds, so getBookmark has a value
            // before playback starts.
            imcManager.setBookmark(playbackSessionPlayerConfig.getCytetorMediaId(), startingPosition * 1000);

            if (debug) {
                imcManager.setLogLevel(2);
            }

            // Manager events go to ConsumptionImcManagerAdapter, which holds this view and the
            // events reporter, wrapped in ImcManagerListenerUiThreadWrapper.
            ConsumptionImcManagerAdapter imcManagerAdapter = new ConsumptionImcManagerAdapter(this, playbackEventsReporter);
            imcManager.setListener(new ImcManagerListenerUiThreadWrapper(imcManagerAdapter, debug));
            // The field is set before init() is called, so any callback that reaches this view
            // during init finds the manager.
            this.imcManager = imcManager;
            this.imcManager.init();
        }
        isInit = false;
    }

    /**
     * The center controls are GONE while an error placeholder has set controlsHiddenByError.
     */
    protected void updateCenterControlsVisibility() {
        centerControls.setVisibility(controlsHiddenByError ? View.GONE : View.VISIBLE);
    }

    /**
     * The requested visibility applies only when switching to TV is allowed; otherwise the button
     * is always GONE.
     */
    protected void setSwipeToTvVisibility(int visible) {
        if (canSwitchToTv) {
            watchOnTvButton.setVisibility(visible);
        } else {
            watchOnTvButton.setVisibility(GONE);
        }
    }

    public void setPlayerConfig(ConsumptionPlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    public ConsumptionPlayerConfig getPlayerConfig() {
        return this.playerConfig;
    }

    public void setPlaybackSessionPlayerConfig(PlaybackSessionPlayerConfig playbackSessionPlayerConfig) {
        this.playbackSessionPlayerConfig = playbackSessionPlayerConfig;
    }

    @OnClick(R.id.skip_back_button)
    void onSkipBackClicked() {
        if (getImcManager() != null) {
            // Positions here are in milliseconds. With the video at 30000 ms, a 10 s skip and a
            // buffer start of 25000, max gives 25000, so the seek never goes before the buffer
            // start. lastKnownPosition keeps whole seconds, 25.
            int newPosition = Math.max(getImcManager().getVideoPosition() - (int) TimeUnit.SECONDS.toMillis(skipBackValueInSeconds), getBufferStartVideoPosition());
            getImcManager().seek(newPosition);
            lastKnownPosition = newPosition / 1000;
        }
    }

    @OnClick(R.id.skip_forward_button)
    void onSkipForwardClicked() {
        if (getImcManager() != null) {
            // Mirrors skip back, capped by the buffer end: 50000 ms plus 10 s against an end of
            // 55000 seeks to 55000.
            int newPosition = Math.min(getImcManager().getVideoPosition() + (int) TimeUnit.SECONDS.toMillis(skipForwardValueInSeconds), getBufferEndVideoPosition());
            getImcManager().seek(newPosition);
            lastKnownPosition = newPosition / 1000;
        }
    }

    @OnClick(R.id.minimize_button)
    void onMinimiseButtonClicked(){
        close();
    }

    @OnClick(R.id.watch_on_tv_button)
    void onWatchOnTvClicked() {
        // Hides the controls right away, if auto-hide allows it, before handing over to the
        // listener.
        hideControls();
        if (getControlListener() != null) {
            getControlListener().onWatchOnTv();
        }
    }

    @OnClick(R.id.cc_button)
    void onClosedCaption() {
        // The flag and icon flip first, then the value is pushed to the manager. The listener
        // hears the new value even when there is no manager.
        isClosedCaptionEnabled = !isClosedCaptionEnabled;
        setCCDrawable();
        setClosedCaptionEnabled(isClosedCaptionEnabled);
        if (getControlListener() != null) {
            getControlListener().onClosedCaptionEnabledChanged(isClosedCaptionEnabled);
        }
    }

    @OnClick(R.id.collapse_expand_button)
    void onCollapseExpand() {
        expandOrCollapse();
    }

    /**
     * The view does not open or close the card itself; it asks the listener, and the resulting
     * state comes back through updateCollapseState.
     */
    private void expandOrCollapse() {
        if (getControlListener() != null) {
            getControlListener().onToggleWatchOnDetailPanel();
        }
    }

    /**
     * Toggles only when the card is closed, so a fling that would open an already open card does
     * nothing; closeCardContainerIsNeeded is the reverse.
     */
    private void openCardIfNeeded() {
        if (!cardContainerOpened) {
            expandOrCollapse();
        }
    }

    private void closeCardContainerIsNeeded() {
        if (cardContainerOpened) {
            expandOrCollapse();
        }
    }

    private void setCCDrawable() {
        closeCaptureButton.setImageResource(isClosedCaptionEnabled ? R.drawable.btn_consumption_cc_on : R.drawable.btn_consumption_cc);
    }

    /**
     * Without a manager nothing happens, not even the listener call. The play icon is changed only
     * in onVideoPaused, not here.
     */
    public void pause() {
        if (imcManager != null) {
            if (getControlListener() != null) {
                getControlListener().onVideoPause();
            }
            imcManager.pause();
        }
    }

    public void resume() {
        if (imcManager != null) {
            if (getControlListener() != null) {
                getControlListener().onVideoResume();
            }
            imcManager.resume();
        }
    }

    /**
     * Pausing keeps the controls up by cancelling the pending hide; resuming schedules the hide
     * again after 2 s.
     */
    protected void keepControlsDisplayedOnPause() {
        cancelDelayedHideControl();
    }

    protected void restartControlsDisplayOnResume() {
        hideControls(2000L);
    }

    /**
     * Unlike forceShowControls(), this leaves auto-hide enabled, so a later hideControls call can
     * still hide the controls.
     */
    protected void forceShowControls(boolean animate) {
        cancelDelayedHideControl();
        showControls(animate);
    }

    /**
     * Stops any running fade on the layout before setting alpha and visibility. In the animated
     * case the layout is made VISIBLE at alpha 0 and faded in; when the fade ends, the error
     * container is raised above it.
     */
    protected void showControls(boolean animate) {
        final ViewPropertyAnimator consumptionControlsAnimator = consumptionControlsLayout.animate();
        consumptionControlsAnimator.cancel();
        hideNavigationBar();
        updateControlsActivation();

        if (animate) {
            consumptionControlsLayout.setAlpha(0);
            consumptionControlsLayout.setVisibility(VISIBLE);
            consumptionControlsLayout.animate()
                    .alpha(1)
                    .setDuration(animDuration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            emptyConsumptionContainer.bringToFront();
                        }
                    });
        } else {
            consumptionControlsLayout.setAlpha(1);
            consumptionControlsLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Fades the layout to alpha 0 over animDuration and only then makes it INVISIBLE, so its space
     * is kept. The end listener removes itself, because View.animate() returns the same animator
     * object, listener included, on later calls.
     */
    public void hideControls() {
        cancelDelayedHideControl();
        if (canHideControls) {
            hideNavigationBar();
            final ViewPropertyAnimator consumptionControlsAnimator = consumptionControlsLayout.animate();
            consumptionControlsAnimator.cancel();

            consumptionControlsAnimator.alpha(0).setDuration(animDuration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            consumptionControlsAnimator.setListener(null);

                            consumptionControlsLayout.setVisibility(INVISIBLE);
                        }
                    }
                    );
        }
    }

    /**
     * Below API 19 this only dims the bars. From API 19 on, it hides the navigation and status
     * bars in sticky immersive mode and lays the content out behind them.
     */
    private void hideNavigationBar() {
        // Hides the navigation bar
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // below api 19
            this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Restarting is left entirely to the listener; nothing happens without one.
     */
    protected void restart() {
        if (getControlListener() != null) {
            getControlListener().onRestart();
        }
    }

    public boolean isStarted() {
        return this.isStarted;
    }

    protected void updateProgressbar(PlayableProgress progress) {
        if (getPlaybackSessionInfo() != null) {
            adjustTimeLeftPosition(progress.getProgressPercentage());
        }
    }

    /**
     * Places the current-time label by splitting its row between two spacers by weight: at 0.4 the
     * left spacer gets 0.39 and the right one 0.6. positionPercentage is read as a fraction from 0
     * to 1, since the right weight is 1 minus it.
     */
    protected void adjustTimeLeftPosition(float positionPercentage) {
        LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) currentTimeLeftSpacer.getLayoutParams();
        paramsLeft.weight = positionPercentage - 0.01F;
        currentTimeLeftSpacer.setLayoutParams(paramsLeft);

        LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) currentTimeRightSpacer.getLayoutParams();
        paramsRight.weight = 1 - positionPercentage;
        currentTimeRightSpacer.setLayoutParams(paramsRight);
        currentTimeContainer.invalidate();
    }

    /**
     * Shows the manager's bitrate divided by 1024 next to the configured limits; nothing is
     * written outside debug mode or without a manager.
     */
    @SuppressLint("SetTextI18n")
    protected void updateNetworkInfo() {
        if (this.imcManager != null) {
            if (debug) {
                int bitrate = this.imcManager.getBitrate();
                networkInfo.setText("bitrate: " + bitrate / 1024 + " kbps | min: " + minBandwidthKbps + " kbps | max: " + maxBandwidthKbps);
            }
        }
    }

    /**
     * The first non-null info shows the controls with a fade. A later info with a different
     * channel number cancels the pending hide. A null info resets the field, so the next one
     * counts as first again.
     */
    public void updatePlaybackSessionInfo(PlaybackSessionInfo sessionInfo) {
        if (sessionInfo != null) {
            boolean isFirstSessionInfo = this.sessionInfo == null;

            boolean isNewChannel = !isFirstSessionInfo && this.sessionInfo.getChannelNumber() != sessionInfo.getChannelNumber();
            this.sessionInfo = sessionInfo;

            if (isFirstSessionInfo) showControls(true);
            if (isNewChannel) cancelDelayedHideControl();
        } else {
            this.sessionInfo = null;
        }
    }

    /**
     * The texts are set from the progress as given; the label moves only once session info exists.
     */
    public void updateProgress(PlayableProgress progress) {
        startTime.setText(progress.getStartTime());
        currentTime.setText(progress.getCurrentTime());
        endTime.setText(progress.getEndTime());
        updateProgressbar(progress);
    }

    public PlaybackSessionInfo getPlaybackSessionInfo() {
        return this.sessionInfo;
    }

    public void setErrorListener(ConsumptionErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Called when the video starts and when buffering stops; by default it only hides the loading
     * indicator.
     */
    protected void loadControls() {
        hideLoading();
    }

    /**
     * seekTo is passed to the listener, which returns the absolute stream position in seconds.
     * That value is converted to milliseconds for the manager, so 75 becomes 75000, and stored as
     * lastKnownPosition. No seek happens without a manager, without a listener, or in state 16.
     */
    protected void seek(int seekTo) {
        if (imcManager != null && currentState != 16) {
            if (getControlListener() != null) {
                int newPosition = getControlListener().seekAndGetAbsoluteStreamPosition(seekTo);
                int newPositionInMilliseconds = (int) TimeUnit.SECONDS.toMillis(newPosition);
                imcManager.seek(newPositionInMilliseconds);
                lastKnownPosition = newPosition;
            }
        }
    }

    protected abstract int getMode();

    protected abstract ProgressBar getTimeProgressBar();

    protected abstract void doShowStartControls();

    protected abstract void doHideStartControls();

    /**
     * The skip handlers compare these bounds with millisecond positions.
     */
    protected abstract int getBufferStartVideoPosition();

    protected abstract int getBufferEndVideoPosition();

    public void showLoading() {
        loadingIndicator.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingIndicator.setVisibility(GONE);
    }

    /**
     * In state 0 or 16 the new listener is notified at once, in addition to any later onStateDone
     * call.
     */
    public void setDoneListener(ConsumptionDoneListener listener) {
        this.doneListener = listener;

        if (currentState == 0 || currentState == 16) {
            if (doneListener != null) {
                doneListener.done();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On every configuration change the manager is given orientation 0, whatever the new
        // orientation is.
        if (this.imcManager != null) {
            this.imcManager.setOrientation(0);
        }
    }

    @Override
    public abstract String getDebugTag();

    /**
     * Clears any error page and restores the TV button, subject to canSwitchToTv.
     */
    public void prepareForAssetChange() {
        emptyConsumptionContainer.setVisibility(GONE);
        setSwipeToTvVisibility(VISIBLE);
    }

    @Override
    public void surfaceViewCreated(SurfaceView surfaceView) {
        // Inserted at index 0, so the video draws beneath every other child of videoContainer; the
        // stored reference lets init remove it later.
        this.imcSurfaceView = surfaceView;
        videoContainer.addView(surfaceView, 0);
    }

    /**
     * These surface callbacks only forward to the manager and do nothing when there is none.
     */
    @Override
    public void surfaceDestroyed() {
        if (imcManager != null) {
            imcManager.surfaceDestroyed();
        }
    }

    @Override
    public void surfaceChanged(int width, int height) {
        if (imcManager != null) {
            imcManager.setSurfaceViewSize(width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (imcManager != null) {
            imcManager.surfaceCreated(holder);
        }
    }

    /**
     * Two transitions are logged to analytics before the state is stored: from 1 or 7 into 6, and
     * from 6 into 4. The checks need the previous state, so the assignment has to come last.
     */
    @Override
    public void onStateChange(int state) {
        if ((currentState == 1 || currentState == 7) && state == 6) {
            FonseAnalyticsLog.error(FonseAnalyticsErrorType.VIDEO_PLAYER, "Buffer underflow");
        } else if (currentState == 6 && state == 4) {
            FonseAnalyticsLog.error(FonseAnalyticsErrorType.VIDEO_PLAYER, "Stream loading time exceeded acceptable threshold");
        }

        currentState = state;
    }

    @Override
    public void onPlayerError(int errorCode, String userDisplayedErrorMessage) {
        // Errors are only forwarded; without a listener they are dropped.
        if (errorListener != null) {
            errorListener.onError(errorCode, userDisplayedErrorMessage);
        }
    }

    /**
     * A non-null placeholder shows the error page with its title, text, optional image and button.
     * It also sets controlsHiddenByError, so the center controls go GONE. A null placeholder hides
     * the page. Both paths end by reapplying center-control visibility from the flag.
     */
    public void setErrorPagePlaceholder(ErrorPagePlaceholder errorPagePlaceholder, SCRATCHSubscriptionManager subscriptionManager) {
        if (errorPagePlaceholder != null) {
            controlsHiddenByError = true;
            emptyConsumptionContainer.setVisibility(VISIBLE);
            emptyConsumptionTitle.setText(errorPagePlaceholder.getTitle());
            emptyConsumptionMessage.setText(errorPagePlaceholder.getDescription());

            // The image is shown only on tablets and only for the two known kinds; every other
            // case clears it.
            if (FibeLayoutUtil.isTablet(getContext())) {
                PagePlaceholder.Image image = errorPagePlaceholder.getImage();

                switch (image) {
                    case ERROR:
                        GoImageLoader.loadOptimizedResource(R.drawable.img_consumption_error, emptyConsumptionImage, getContext());
                        break;
                    case PARENTAL_CONTROL_LOCK:
                        GoImageLoader.loadOptimizedResource(R.drawable.img_page_placeholder_parental_control_lock, emptyConsumptionImage, getContext());
                        break;
                    default:
                        emptyConsumptionImage.setImageDrawable(null);
                }
            } else {
                emptyConsumptionImage.setImageDrawable(null);
            }

            // A present button is bound through MetaViewBinder; without one, the unlock button is
            // hidden.
            MetaButton button = errorPagePlaceholder.getButton();

            if (button != null) {
                MetaViewBinder.bindRectangleLookMetaButton(button, emptyConsumptionUnlockButton, subscriptionManager);
            } else {
                emptyConsumptionUnlockButton.setVisibility(GONE);
            }

            hideLoading();
            // The controls hide after 2 s if auto-hide is on; the TV button is hidden and the view
            // takes focus.
            hideControls(2000L);
            setSwipeToTvVisibility(GONE);
            requestFocus();
        } else {
            centerControls.setVisibility(VISIBLE);
            emptyConsumptionContainer.setVisibility(GONE);
        }

        updateCenterControlsVisibility();
    }

    /**
     * Passes the subclass's mode, the media id and the play token, with an empty ad list and an
     * empty series URL. Nothing happens before init has built a manager.
     */
    @Override
    public void createPlayer() {
        String[] adsId = {};
        String serieAssetUrl = "";
        if (imcManager != null) {
            imcManager.createPlayer(getMode(), playbackSessionPlayerConfig.getCytetorMediaId(), serieAssetUrl, playbackSessionPlayerConfig.getPlayToken(), adsId);
        }
    }

    /**
     * Notifies the done listener, then detaches the provider from the controller and drops it, so
     * the refresh loop stops updating it.
     */
    @Override
    public void onStateDone() {
        if (doneListener != null) {
            doneListener.done();
        }

        playbackInfoProvider = null;
        watchOnDeviceController.setPlaybackInfoProvider(null);
    }

    /**
     * Same path as the video starting: the loading indicator is hidden.
     */
    @Override
    public void onBufferingStopped() {
        loadControls();
    }

    /**
     * The listener hears first. Then the flags make the next play click call restart. The icon
     * swap goes through ThreadUtil.runOnUiThread, unlike onVideoResumed, which sets the icon
     * directly.
     */
    @Override
    public void onVideoCompleted() {
        if (getControlListener() != null) {
            getControlListener().onVideoCompleted();
        }
        isVideoCompleted = true;
        isPlaying = false;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playButton.setImageDrawable(playDrawable);
            }
        });
    }

    /**
     * startLayoutUpdater does nothing unless isStarted is true and the loop is not already
     * running.
     */
    @Override
    public void onBufferingStarted() {
        showLoading();
        startLayoutUpdater();
    }

    @Override
    public void onVideoPaused() {
        isPlaying = false;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playButton.setImageDrawable(playDrawable);
            }
        });
    }

    /**
     * Without a manager the flag is left unchanged as well.
     */
    protected void setClosedCaptionEnabled(boolean isEnabled) {
        if (imcManager != null) {
            isClosedCaptionEnabled = isEnabled;
            imcManager.setCC(isEnabled);
        }
    }

    protected ConsumptionControlListener getControlListener() {
        return controlListener;
    }

    public void setControlListener(ConsumptionControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * Get the kbps bitrate
     *
     * @return bitrate in kbps
     */
    public int getBitrate() {
        // The manager's value divided by 1000, so 2500000 becomes 2500. It returns 0 before start
        // or without a manager.
        return imcManager != null && isStarted ?
                imcManager.getBitrate() / 1000 : 0;
    }

    /**
     * In state 1 or 3 with a manager, this reads the live position, so 95000 ms gives 95. At any
     * other time it returns lastKnownPosition. The live read is not reduced by
     * timeshiftScheduleOffset.
     */
    public int getBookmark() {
        int position = lastKnownPosition;
        boolean isCurrentlyPlaying = this.currentState == 1 || this.currentState == 3;
        if (imcManager != null && isCurrentlyPlaying) {
            position = imcManager.getVideoPosition() / 1000;
        }
        return position;
    }

    /**
     * Returns 0, without touching lastKnownPosition, when there is no manager or its position is 0
     * or less. Otherwise it returns whole seconds minus the timeshift offset and stores that in
     * lastKnownPosition.
     */
    protected int getVideoPosition() {
        int position = 0;
        if (imcManager != null && imcManager.getVideoPosition() > 0) {
            position = imcManager.getVideoPosition() / 1000 - timeshiftScheduleOffset;
            lastKnownPosition = position;
        }
        return position;
    }

    /**
     * The manager's duration in whole seconds, or 0 without a manager.
     */
    protected int getVideoDuration() {
        return imcManager != null ? imcManager.getVideoDuration() / 1000 : 0;
    }

    @Override
    public String getStreamingId() {
        return streamingId;
    }

    public void setPlaybackEventsReporter(PlaybackEventsReporter playbackEventsReporter) {
        this.playbackEventsReporter = playbackEventsReporter;
    }

    public abstract void updateRecordingAvailability(boolean isRecordingAvailable);

    public abstract void updateRecordingState(RecordingState recordingState);

    /**
     * Stores the card state, refreshes the icon as if the button were enabled, and refits the
     * video layout for the current orientation.
     */
    public void updateCollapseState(boolean opened) {
        this.cardContainerOpened = opened;
        setCollapseExpandIcon(true);
        adjustVideoContainerForConfiguration(getResources().getConfiguration());
    }

    public boolean isCardContainerOpened() {
        return this.cardContainerOpened;
    }

    /**
     * A disabled button always shows the expand icon.
     */
    public void setCollapseExpandState(boolean enable) {
        collapseExpandButton.setEnabled(enable);
        setCollapseExpandIcon(enable);
    }

    private void setCollapseExpandIcon(boolean enable) {
        if (enable && cardContainerOpened) {
            collapseExpandButton.setImageResource(R.drawable.btn_collapse);
        } else {
            collapseExpandButton.setImageResource(R.drawable.btn_expand);
        }
    }

    /**
     * With the card open in landscape, the video width is the usable screen width minus the card
     * width, and the height follows the source ratio. For example, a 1920 px screen with a 720 px
     * card gives 1200, and a 1280x720 source gives a ratio of 0.5625, so the height is 675. With
     * the card closed, or in portrait, fixed sizing rules apply instead.
     */
    public void adjustVideoContainerForConfiguration(Configuration configuration) {
        this.cardContainerIsOnRightSide = configuration.orientation != Configuration.ORIENTATION_PORTRAIT;

        if (cardContainerOpened) {
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ViewGroup.LayoutParams videoContainerLayoutParams = videoContainer.getLayoutParams();
                videoContainerLayoutParams.width = LayoutParams.MATCH_PARENT;
                videoContainerLayoutParams.height = LayoutParams.WRAP_CONTENT;
                videoContainer.setLayoutParams(videoContainerLayoutParams);
            } else {
                float cardContainerWidth;

                // Tablets use a fixed card width from resources; other devices use the smallest
                // screen width converted from dp to pixels.
                if (getResources().getBoolean(R.bool.is_tablet_mode_used)) {
                    cardContainerWidth = getResources().getDimensionPixelSize(R.dimen.detail_view_width);
                } else {
                    cardContainerWidth = ViewHelper.dpToPixels(configuration.smallestScreenWidthDp);
                }

                float videoWidth = getUsableWidth() - cardContainerWidth;
                float videoRatio = 0;

                if (imcManager != null) {
                    float sourceWidth = imcManager.getVideoWidth();
                    float sourceHeight = imcManager.getVideoHeight();
                    if (sourceWidth > 0) {
                        videoRatio = sourceHeight / sourceWidth;
                    }
                }

                float videoHeight = videoWidth * videoRatio;

                ViewGroup.LayoutParams videoContainerLayoutParams = videoContainer.getLayoutParams();
                // Without a manager or a video width, the ratio stays 0 and so does the height,
                // and the container falls back to filling its parent.
                if (videoHeight > 0) {
                    videoContainerLayoutParams.width = (int) videoWidth;
                    videoContainerLayoutParams.height = (int) videoHeight;
                } else {
                    videoContainerLayoutParams.height = LayoutParams.MATCH_PARENT;
                    videoContainerLayoutParams.width = LayoutParams.MATCH_PARENT;
                }

                videoContainer.setLayoutParams(videoContainerLayoutParams);
            }
        } else {
            ViewGroup.LayoutParams videoContainerLayoutParams = videoContainer.getLayoutParams();
            videoContainerLayoutParams.height = LayoutParams.MATCH_PARENT;
            videoContainerLayoutParams.width = LayoutParams.MATCH_PARENT;
            videoContainer.setLayoutParams(videoContainerLayoutParams);
        }
    }

    /**
     * From API 17, real metrics include the area taken by the system bars; older versions use
     * getMetrics.
     */
    @SuppressLint("NewApi")
    private int getUsableWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        } else {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    /**
     * Pins the controls visible with auto-hide off, hides the time, TV and center controls, and
     * shows the start button. A click undoes this through hideStartButton before calling the
     * listener. Subclasses add their own parts through doShowStartControls.
     */
    public void showStartControls(final StartListener listener) {
        forceShowControls();
        setSwipeToTvVisibility(GONE);
        currentTimeContainer.setVisibility(GONE);
        startTime.setVisibility(GONE);
        endTime.setVisibility(GONE);
        centerControls.setVisibility(GONE);
        startButton.setVisibility(VISIBLE);
        startButtonDescription.setVisibility(VISIBLE);

        doShowStartControls();

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStartButton();
                listener.start();
            }
        });
    }

    /**
     * Auto-hide is disabled before showing and the pending hide is cancelled afterwards, so the
     * controls stay up until auto-hide is enabled again.
     */
    public void forceShowControls() {
        disableControlAutoHide();
        showControls(false);
        cancelDelayedHideControl();
    }

    public void forceHideControls() {
        enableControlAutoHide();
        hideControls();
    }

    /**
     * Reverses showStartControls and re-enables auto-hide; onVideoStarted calls it too.
     */
    private void hideStartButton() {
        enableControlAutoHide();
        centerControls.setVisibility(VISIBLE);
        startButton.setVisibility(GONE);
        startButtonDescription.setVisibility(GONE);
        currentTimeContainer.setVisibility(VISIBLE);
        startTime.setVisibility(VISIBLE);
        endTime.setVisibility(VISIBLE);
        setSwipeToTvVisibility(VISIBLE);

        doHideStartControls();
    }


    public void setCanSwitchToTv(boolean canSwitchToTv) {
        this.canSwitchToTv = canSwitchToTv;
    }

    /**
     * The text and focus change only when the title differs from what is shown.
     */
    public void setTitle(String title) {
        if (!this.title.getText().equals(title)) {
            this.title.setText(title);
            this.title.requestFocus();
        }
    }

    public void setPlayableInformation(PlayableInformation playableInformation) {
        setTitle(playableInformation.getTitle());

        ChannelInformation channelInformation = playableInformation.getChannelInformation();

        logo.setArtworkUrl(channelInformation.getArtworkUrl(logoWidth, logoHeight));
        logo.setPlaceHolderText(channelInformation.getPlaceholder());
    }

    /**
     * Rebuilds the data from the previous one with 0 as the second constructor argument and the
     * current caption setting, then runs init again. It does nothing before the first init, and
     * init still acts only in state 0 or 16.
     */
    public void reinit() {
        if (consumptionViewData != null) {
            init(new ConsumptionViewData(
                    consumptionViewData.getStartingBitrate(),
                    0,
                    consumptionViewData.getMaxBandwidthKbps(),
                    consumptionViewData.getMinBitrateInKbps(),
                    isClosedCaptionEnabled,
                    consumptionViewData.getAudioTrackSelector(),
                    consumptionViewData.getStreamingId(),
                    consumptionViewData.isDebugMode()
            ));
        }
    }

    /**
     * Closing is left to the listener; the view itself does not stop playback here.
     */
    public void close() {
        if (getControlListener() != null) {
            getControlListener().onClose();
        }
    }

    /**
     * A completed video restarts through the listener. A started one toggles pause and resume
     * based on isPlaying, which the pause, resume and start callbacks maintain. Otherwise start()
     * is called.
     */
    @OnClick(R.id.play_button)
    void onPlayPauseClicked() {
        if (isVideoCompleted) {
            restart();
        } else if (isStarted()) {
            if (isPlaying) {
                pause();
                keepControlsDisplayedOnPause();
            } else {
                resume();
                restartControlsDisplayOnResume();
            }
        } else {
            start();
        }
    }

    /**
     * Turns flings into card open and close requests, and taps into showing or hiding the
     * controls.
     */
    private class ConsumptionOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Flings that begin within edgeMargin of any edge are ignored. In landscape a leftward
            // fling opens the card; in portrait an upward one does. Flings too diagonal to count
            // on either axis do nothing.
            if (!startEventCloseToEdges(e1)) {
                if (isFlingHorizontal(velocityX, velocityY) && cardContainerIsOnRightSide) {
                    if (isFlingingToTheRight(velocityX)) {
                        closeCardContainerIsNeeded();
                    } else if (isFlingingToTheLeft(velocityX)) {
                        openCardIfNeeded();
                    }
                } else if (isFlingVertical(velocityX, velocityY) && !cardContainerIsOnRightSide) {
                    if (isFlingingToTheBottom(velocityY)) {
                        closeCardContainerIsNeeded();
                    } else if (isFlingingToTheTop(velocityY)) {
                        openCardIfNeeded();
                    }
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (consumptionControlsLayout.getVisibility() != View.VISIBLE) { //if not visible, we show it
                forceShowControls(true);
                hideControls(3000L);
            } else {
                // A press lasting 300 ms hides the controls at once; one lasting 700 ms only moves
                // the hide to 1.5 s from now.
                if (event.getEventTime() - event.getDownTime() < 500L) { //if visible and it's a tap, hide the buttons
                    hideControls();
                } else { //if visible and it's a non-tap event, just push back the delayed timeout
                    hideControls(1500L);
                }
            }
            return super.onSingleTapUp(event);
        }

        /**
         * The rect is in the parent's coordinates, so the event's local position is shifted by
         * getLeft and getTop. With a 40 px margin and a view spanning 0 to 1000, a fling starting
         * at x=20 falls outside 40 to 960 and counts as close to an edge.
         */
        private boolean startEventCloseToEdges(MotionEvent e1) {
            Rect rect = new Rect(getLeft() + edgeMargin, getTop() + edgeMargin, getRight() - edgeMargin, getBottom() - edgeMargin);
            return !rect.contains((int) (getLeft() + e1.getX()), (int) (getTop() + e1.getY()));
        }

        private boolean isFlingingToTheTop(float velocityY) {
            return velocityY < 0;
        }

        private boolean isFlingingToTheBottom(float velocityY) {
            return velocityY > 0;
        }

        private boolean isFlingingToTheLeft(float velocityX) {
            return velocityX < 0;
        }

        private boolean isFlingingToTheRight(float velocityX) {
            return velocityX > 0;
        }

        /**
         * Velocities are in pixels per second. A fling counts as vertical only when |vy| exceeds
         * |vx| by more than 200: vy 900 against vx 600 qualifies, vy 700 against vx 600 does not.
         */
        private boolean isFlingVertical(float velocityX, float velocityY) {
            return Math.abs(velocityY) - Math.abs(velocityX) > 200.0F;
        }

        private boolean isFlingHorizontal(float velocityX, float velocityY) {
            return Math.abs(velocityX) - Math.abs(velocityY) > 200.0F;
        }
    }

    /**
     * Only clears the flag; the runnable already posted still runs once, sees it false and does
     * not post again.
     */
    protected void stopLayoutUpdater() {
        isUpdaterStarted = false;
    }

    /**
     * Requires isStarted, and the flag prevents a second chain of posts from starting.
     */
    protected void startLayoutUpdater() {
        if(!isUpdaterStarted && isStarted()) {
            isUpdaterStarted = true;
            notifyStreamingInformation();
        }
    }

    /**
     * Each run posts the next one a second later, so a single chain runs while the flag holds. The
     * provider gets the bitrate in kbps and the offset-adjusted position, and reading that
     * position also refreshes lastKnownPosition.
     */
    private void notifyStreamingInformation() {
        updateTimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isUpdaterStarted) {
                    if(playbackInfoProvider != null) {
                        //update all provider values
                        playbackInfoProvider.setBitrateInKbps(getBitrate());
                        playbackInfoProvider.setPositionInSeconds(getVideoPosition());
                    }
                    notifyStreamingInformation();
                }
            }
        }, UPDATE_TIME_DELAY);
    }

    /**
     * Called from onStateDone, and from setDoneListener in state 0 or 16.
     */
    public interface ConsumptionDoneListener {
        void done();
    }

    /**
     * Called when the start button is clicked, after the start controls have been hidden.
     */
    public interface StartListener {
        void start();
    }
}
