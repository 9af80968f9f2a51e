/*
 * Shows what is playing on a TV receiver: title, channel, status, progress and artwork, together
 * with a playback remote. It lets the user restart, replay, send the item to another device or
 * collapse the panel. The injected WatchOnTvController is the main source. onViewCreated
 * subscribes to its observables, and each callback updates views through the UI dispatch queue,
 * while button and remote clicks call straight back into it. Every subscription token goes into
 * subscriptionManager, which onDestroyView cancels and replaces. toggleExpandCollapseAnimation
 * flips isCurrentlyFullScreen after starting an animation that resizes the on-now pane in
 * landscape, or the container and images in portrait.
 */
package ca.evtara.fiberemote.watchon.tv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.card.CardHelper;
import ca.evtara.fiberemote.consumption.ConsumptionAction;
import ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.CardStatusLabel;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.simpleremote.SimpleRemotePurpose;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.watchon.ChannelInformation;
import ca.evtara.fiberemote.core.watchon.PlayableArtworks;
import ca.evtara.fiberemote.core.watchon.PlayableInformation;
import ca.evtara.fiberemote.core.watchon.PlayableProgress;
import ca.evtara.fiberemote.core.watchon.tv.RemoteControlInformation;
import ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;
import ca.evtara.fiberemote.view.TintedStateButton;
import ca.evtara.fiberemote.watchon.tv.view.WatchOnTvRemoteControlsView;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * A fragment containing all the watch now on Tv information
 */
public class WatchOnTvFragment extends BaseSupportV4Fragment implements WatchOnTvRemoteControlsView.OnRemoteControlsListener
{
    /**
     * Argument key read in onViewCreated to decide whether the simple remote is loaded along with
     * the view.
     */
    private static final String ARG_SHOW_REMOTE = "ARG_SHOW_REMOTE";
    /**
     * Tag for the on-now child fragment so the landscape expand animation can find it again with
     * findFragmentByTag.
     */
    private static final String TAG_ON_NOW      = "TAG_ON_NOW";

    /**
     * Filled in by member injection; onCreate, every subscription and every click handler
     * dereference it.
     */
    @Inject
    WatchOnTvController watchOnTvController;

    @InjectView(R.id.watch_on_tv_container)
    RelativeLayout watchOnTvContainer;
    @InjectView(R.id.watch_on_tv_on_now_container)
    FrameLayout onNowContainer;
    @InjectView(R.id.watch_on_tv_watch_on_device_button)
    TintedStateButton watchOnDeviceButton;
    @InjectView(R.id.watch_on_tv_show_info_expanded_image_container)
    FrameLayout showInfoExpandedImageContainer;
    @InjectView(R.id.watch_on_tv_show_info_expanded_image)
    ImageView showInfoExpandedImage;
    @InjectView(R.id.watch_on_tv_background)
    ImageView background;
    @InjectView(R.id.watch_on_tv_show_info_compact_image)
    ImageView showInfoCompactImage;
    @InjectView(R.id.watch_on_tv_channel_logo)
    ArtworkView channelLogo;
    @InjectView(R.id.watch_on_tv_show_status)
    TextView statusLabelView;
    @InjectView(R.id.watch_on_tv_channel_number)
    TextView channelNumberView;
    @InjectView(R.id.watch_on_tv_title)
    TextView titleView;
    @InjectView(R.id.watch_on_tv_start_time)
    TextView startTimeView;
    @InjectView(R.id.watch_on_tv_current_time)
    TextView currentTimeView;
    @InjectView(R.id.watch_on_tv_end_time)
    TextView endTimeView;
    @InjectView(R.id.watch_on_tv_show_progress)
    ProgressBar progressBar;
    @InjectView(R.id.watch_on_tv_current_time_space_left)
    View currentTimeLeftSpacer;
    @InjectView(R.id.watch_on_tv_current_time_space_right)
    View currentTimeRightSpacer;
    @InjectView(R.id.watch_on_tv_current_time_container)
    View currentTimeContainer;
    @InjectView(R.id.watch_on_tv_playback_remote_controls)
    WatchOnTvRemoteControlsView remoteControlsView;
    @InjectView(R.id.watch_on_tv_restart_button)
    TintedStateButton restartButton;
    @InjectView(R.id.watch_on_tv_replay_button)
    TintedStateButton replayButton;

    /**
     * This value and channelLogoHeight come from dimension resources and are passed to
     * ChannelInformation.getArtworkUrl, so the requested logo matches the logo view's size.
     */
    private int channelLogoWidth;
    private int channelLogoHeight;
    /**
     * Landscape layout weight the on-now pane animates to when it is shown; weight 0 collapses it.
     */
    private int onNowWeight;
    /**
     * Collects every subscription token. After onDestroyView cancels it, a new manager is created,
     * so the next onViewCreated adds to one that has not been cancelled.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Read from a bool resource; it picks which measured side is recorded and which branch of the
     * toggle animation runs.
     */
    private boolean isLandscape;
    /**
     * Describes the state before the next toggle. It starts true and is reset to true in
     * onDestroyView so that it matches a freshly inflated layout.
     */
    private boolean isCurrentlyFullScreen = true;
    /**
     * First positive measured height (portrait) or width (landscape) of watchOnTvContainer,
     * recorded once by a layout listener; the portrait toggle animates back to it when expanding.
     */
    private int watchOnTvContainerInitialSize;

    /**
     * Creates a fragment for watch on tv section
     * @return the fragment instance
     */
    public static Fragment newInstance(boolean showRemote)
    {
        // The flag travels in the arguments bundle, which the framework restores with the
        // fragment, instead of in a field that recreation would lose.
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_REMOTE, showRemote);
        WatchOnTvFragment watchOnTvFragment = new WatchOnTvFragment();
        watchOnTvFragment.setArguments(args);
        return watchOnTvFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The same resource decides the layout orientation, so this flag stays consistent with the
        // layout that gets inflated.
        isLandscape = getResources().getBoolean(R.bool.watch_on_tv_is_landscape);

        onNowWeight = getResources().getInteger(R.integer.watch_on_tv_show_info_weight_expanded);
        channelLogoWidth = getResources().getDimensionPixelSize(R.dimen.watch_on_tv_channel_logo_width);
        channelLogoHeight = getResources().getDimensionPixelSize(R.dimen.watch_on_tv_channel_logo_height);

        // On a restore, the child fragment manager brings the on-now fragment back by itself, so
        // adding it only on a fresh start avoids a second copy under TAG_ON_NOW.
        if (savedInstanceState == null)
        {
            getChildFragmentManager().beginTransaction().replace(R.id.watch_on_tv_on_now_container, WatchOnTvOnNowSectionFragment.newInstance(), TAG_ON_NOW).commit();
        }

        registerController(watchOnTvController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_watch_on_tv, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The fragment receives every remote-control press through the OnRemoteControlsListener
        // methods below.
        remoteControlsView.setOnRemoteControlsListener(this);

        watchOnTvContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                int height = watchOnTvContainer.getMeasuredHeight();
                int width = watchOnTvContainer.getMeasuredWidth();

                // A layout pass can run before the container has a size. The listener stays
                // registered until both sides are positive, then records the value and removes
                // itself, so later layouts never overwrite it.
                if (height > 0 && width > 0)
                {
                    watchOnTvContainerInitialSize = isLandscape ? width : height;

                    watchOnTvContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        showInfoExpandedImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                final int height = showInfoExpandedImage.getMeasuredHeight();
                final int width = showInfoExpandedImage.getMeasuredWidth();

                if (height > 0 && width > 0)
                {
                    // The listener is removed before subscribing so that a later layout pass
                    // cannot add a second subscription. The captured width and height are then
                    // used for every artwork event.
                    showInfoExpandedImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    subscriptionManager.add(watchOnTvController.playableArtworks().subscribe(new SCRATCHObservable.Callback<PlayableArtworks>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, PlayableArtworks event)
                        {
                            // Artwork is chosen for the expanded image's measured size; a null
                            // result leaves both images as they were.
                            ArtworkInfo artworkInfo = event.getArtworkInfo(width, height);
                            if (artworkInfo != null)
                            {
                                String url = artworkInfo.getArtworkUrl();
                                int placeHolderRes = getResourceForPlaceholder(artworkInfo.getPlaceholder());

                                // The compact image gets the same URL and placeholder as the
                                // expanded one, even though only the expanded image's size was
                                // measured.
                                GoImageLoader.newInstance(url, showInfoExpandedImage, getActivity()).setPlaceholder(placeHolderRes).startLoading();
                                GoImageLoader.newInstance(url, showInfoCompactImage, getActivity()).setPlaceholder(placeHolderRes).startLoading();

                            }
                        }
                    }, UiThreadDispatchQueue.getSharedInstance()));
                }
            }
        });

        background.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                final int height = background.getMeasuredHeight();
                final int width = background.getMeasuredWidth();

                if (height > 0 && width > 0)
                {
                    background.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    subscriptionManager.add(watchOnTvController.playableArtworks().subscribe(new SCRATCHObservable.Callback<PlayableArtworks>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, PlayableArtworks event)
                        {
                            // Background artwork is requested at the background view's own
                            // measured size.
                            ArtworkInfo artworkInfo = event.getBackgroundArtworkInfo(width, height);
                            String backgroundUrl = artworkInfo != null ? artworkInfo.getArtworkUrl() : null;

                            // Three cases: a non-blank URL is loaded resized to the view and
                            // center-cropped over bg_background; a blank URL with artwork info
                            // shows that info's placeholder drawable; null artwork info changes
                            // nothing.
                            if (StringUtils.isBlank(backgroundUrl))
                            {
                                if (artworkInfo != null)
                                {
                                    ArtworkInfo.Placeholder placeholder = artworkInfo.getPlaceholder();
                                    background.setImageResource(getResourceForPlaceholder(placeholder));
                                }
                            }
                            else
                            {
                                GoImageLoader.newInstance(backgroundUrl, background, getActivity()).setPlaceholder(R.drawable.bg_background)
                                        .setResizeDimensions(width, height).centerCrop().startLoading();
                            }
                        }
                    }, UiThreadDispatchQueue.getSharedInstance()));
                }
            }
        });

        // Defaults to false when the key is absent; true loads the simple remote in its RENT_MOVIE
        // mode.
        Boolean showRemote = getArguments().getBoolean(ARG_SHOW_REMOTE, false);
        if (showRemote)
        {
            // load the remote as expected
            getSectionLoader().loadSimpleRemote(SimpleRemotePurpose.RENT_MOVIE);
        }

        // Each subscription passes the shared UiThreadDispatchQueue, since every callback writes
        // to views.
        subscriptionManager.add(watchOnTvController.playableInformation()
                .subscribe(onPlayableInformationChanged(), UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnTvController.playableProgress()
                .subscribe(onPlayableProgressChanged(), UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnTvController.remoteControlInformation()
                .subscribe(onRemoteControlInformationChanged(), UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnTvController.replayabilityInformation()
                .subscribe(onReplayabilityInfoChanged(), UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnTvController.displayCard()
                .subscribe(onShowCardEvent(), UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(watchOnTvController.currentPlayable()
        .subscribe(new SCRATCHObservable.Callback<Playable>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Playable event)
            {
                // When the fragment is not attached, getFragmentManager returns null and the event
                // is ignored.
                FragmentManager childFragmentManager = getFragmentManager();
                if (childFragmentManager != null)
                {
                    // These are the same two types onWatchOnDeviceClicked handles, so the button
                    // is enabled only when a click can open the device dialog.
                    boolean enableWatchOnDeviceButton = event instanceof EpgChannel || event instanceof VodAsset;
                    watchOnDeviceButton.setEnabled(enableWatchOnDeviceButton);
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    /**
     * Maps a placeholder kind to a drawable; for example, MOVIE_GREY gives ic_fallback_movie_grey.
     * A value not listed returns 0, and a null placeholder throws NullPointerException at the
     * switch.
     */
    private int getResourceForPlaceholder(ArtworkInfo.Placeholder placeholder)
    {
        int placeHolderRes = 0;
        switch (placeholder)
        {
            case TV_SHOW:
                placeHolderRes = R.drawable.ic_fallback_tv_show;
                break;
            case TV_SHOW_GREY:
                placeHolderRes = R.drawable.ic_fallback_tv_show_grey;
                break;
            case MOVIE:
                placeHolderRes = R.drawable.ic_fallback_movie;
                break;
            case MOVIE_GREY:
                placeHolderRes = R.drawable.ic_fallback_movie_grey;
                break;
            case WATCH_ON_TV_BACKGROUND:
                placeHolderRes = R.drawable.bg_background;
                break;
            case WATCH_ON_TV_BACKGROUND_GREY:
                placeHolderRes = R.drawable.bg_background_grey;
                break;
        }
        return placeHolderRes;
    }

    /**
     * percent is the fraction that the progress callback also multiplies by 100. For 0.4, the left
     * spacer gets weight 0.39 and the right one 0.6, which moves currentTimeContainer along the
     * bar.
     */
    protected void adjustTimeLeftPosition(float percent)
    {
        // Move the currentTimeContainer horizontally
        LinearLayout.LayoutParams currentTimeLeftLayoutParams = (LinearLayout.LayoutParams) currentTimeLeftSpacer.getLayoutParams();
        currentTimeLeftLayoutParams.weight = percent - 0.01f;
        currentTimeLeftSpacer.setLayoutParams(currentTimeLeftLayoutParams);

        LinearLayout.LayoutParams currentTimeRightLayoutParams = (LinearLayout.LayoutParams) currentTimeRightSpacer.getLayoutParams();
        currentTimeRightLayoutParams.weight = 1 - percent;
        currentTimeRightSpacer.setLayoutParams(currentTimeRightLayoutParams);

        // Setting new layout params requests a layout; the container is also invalidated so it
        // redraws at the new position.
        currentTimeContainer.invalidate();
    }

    @Override
    public void onDestroyView()
    {
        // Cancelling drops every pending callback that would touch the destroyed views, including
        // a one-shot watch-on-device request.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        // The new view is inflated in its initial layout, so the toggle state goes back to its
        // starting value.
        isCurrentlyFullScreen = true;
        super.onDestroyView();
    }

    @OnClick(R.id.watch_on_tv_close)
    @SuppressWarnings({"UnusedDeclaration"})
    void onCloseClicked()
    {
        getSectionLoader().closeWatchOnTv();
    }

    @OnClick(R.id.watch_on_tv_restart_button)
    @SuppressWarnings({"UnusedDeclaration"})
    void onRestartClicked()
    {
        // Restart and replay only forward to the controller; which of their buttons is visible is
        // decided in onReplayabilityInfoChanged.
        watchOnTvController.restart();
    }

    @OnClick(R.id.watch_on_tv_replay_button)
    @SuppressWarnings({"UnusedDeclaration"})
    void onReplayClicked()
    {
        watchOnTvController.replay();
    }

    @OnClick(R.id.watch_on_tv_expand_collapse_button)
    @SuppressWarnings({"UnusedDeclaration"})
    void onCollapseExpand(TintedStateButton button)
    {
        toggleExpandCollapseAnimation(button);
    }

    @OnClick(R.id.watch_on_tv_watch_on_device_button)
    @SuppressWarnings({"UnusedDeclaration"})
    void onWatchOnDeviceClicked()
    {
        // The one-shot token is kept in subscriptionManager so that destroying the view cancels it
        // if the current playable has not arrived yet.
        subscriptionManager.add(
                watchOnTvController.currentPlayable()
                        .subscribeOnce(new SCRATCHObservable.Callback<Playable>()
                        {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, Playable event)
                            {
                                FragmentManager childFragmentManager = getFragmentManager();
                                if (childFragmentManager != null)
                                {
                                    if (event instanceof EpgChannel)
                                    {
                                        EpgChannel epgChannel = (EpgChannel) event;
                                        // A live channel opens the device chooser for that
                                        // channel; a VOD asset opens it with the RESUME action.
                                        // Any other playable does nothing, which matches the
                                        // disabled button state.
                                        PlayOnWatchableDeviceSelectionDialogFragment.newInstance(getDisabledTypes(), epgChannel)
                                                .show(childFragmentManager, "ReceiversDialogFragment");
                                    }
                                    else if (event instanceof VodAsset)
                                    {
                                        VodAsset vodAsset = (VodAsset) event;

                                        PlayOnWatchableDeviceSelectionDialogFragment.newInstance(getDisabledTypes(), vodAsset, null, ConsumptionAction.RESUME)
                                                .show(childFragmentManager, "ReceiversDialogFragment");
                                    }
                                }
                            }
                        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    private Set<WatchableDeviceType> getDisabledTypes()
    {
        // When the item can play on this device, no device type is disabled; otherwise every
        // handheld type is disabled in the chooser.
        return watchOnTvController.isCurrentlyPlayableOnDevice() ? WatchableDeviceType.none() : WatchableDeviceType.handhelds();
    }

    /**
     * Each remote-controls callback maps one-to-one onto a controller command, except
     * onSimpleRemoteClick, which opens the simple remote instead.
     */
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
        watchOnTvController.playPause();
    }

    @Override
    public void onRecordClick()
    {
        watchOnTvController.record();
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
        // Opens the simple remote for basic navigation, unlike the RENT_MOVIE purpose used when
        // the fragment is created with showRemote.
        getSectionLoader().loadSimpleRemote(SimpleRemotePurpose.BASIC_NAVIGATION);
    }

    private void toggleExpandCollapseAnimation(final TintedStateButton button)
    {
        // Collects the animators for one branch so that they all start together in a single
        // AnimatorSet.
        List<Animator> animators = new ArrayList<>();

        if (isLandscape)
        {
            // Going from full screen animates the on-now weight from 0 up to onNowWeight, and
            // going back animates it from onNowWeight down to 0.
            final int onNowContainerInitialWeight = isCurrentlyFullScreen ? 0 : onNowWeight;
            final int onNowContainerTargetWeight = isCurrentlyFullScreen ? onNowWeight : 0;
            ValueAnimator onNowContainerAnimator = ValueAnimator.ofInt(onNowContainerInitialWeight, onNowContainerTargetWeight);
            onNowContainerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    Integer val = (Integer)animation.getAnimatedValue();
                    LinearLayout.LayoutParams onNowContainerParams = (LinearLayout.LayoutParams)onNowContainer.getLayoutParams();
                    // Changing the weight has no effect until the params are set again, so
                    // setLayoutParams runs on every frame.
                    onNowContainerParams.weight = val;
                    onNowContainer.setLayoutParams(onNowContainerParams);
                }
            });
            animators.add(onNowContainerAnimator);
        }
        else
        {
            // Collapsing shrinks the container to the row touch-height dimension, and expanding
            // returns it to the size recorded at first layout. The local declared on the next line
            // is not yet in scope here, so this reads the field.
            final int watchOnTvContainerTargetSize = isCurrentlyFullScreen ? getContext().getResources()
                    .getDimensionPixelSize(R.dimen.interactive_guide_grid_row_touch_height) : watchOnTvContainerInitialSize;
            // The animation starts from the container's current measured size; isLandscape is
            // false in this branch, so this is the height.
            final int watchOnTvContainerInitialSize = isLandscape ? watchOnTvContainer.getMeasuredWidth() : watchOnTvContainer.getMeasuredHeight();

            ValueAnimator watchOnTvContainerAnimator = ValueAnimator.ofInt(watchOnTvContainerInitialSize, watchOnTvContainerTargetSize);
            watchOnTvContainerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    Integer val = (Integer)animation.getAnimatedValue();
                    ViewGroup.LayoutParams onNowContainerParams = watchOnTvContainer.getLayoutParams();
                    // Only the height is animated, matching the portrait value stored in
                    // watchOnTvContainerInitialSize.
                    onNowContainerParams.height = val;
                    watchOnTvContainer.setLayoutParams(onNowContainerParams);
                }
            });
            animators.add(watchOnTvContainerAnimator);

            final float largeImageInitialAlpha = isCurrentlyFullScreen ? 1f : 0f;
            final float largeImageTargetAlpha = isCurrentlyFullScreen ? 0f : 1f;
            final int largeImageVisibility = isCurrentlyFullScreen ? View.GONE : View.VISIBLE;
            // The container is made visible and set to its start alpha before animating, so the
            // fade shows even if it was GONE. It ends GONE when collapsing and VISIBLE when
            // expanding.
            showInfoExpandedImageContainer.setVisibility(View.VISIBLE);
            showInfoExpandedImageContainer.setAlpha(largeImageInitialAlpha);
            ValueAnimator largeImageAnimator = ValueAnimator.ofFloat(largeImageInitialAlpha, largeImageTargetAlpha);
            largeImageAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float val = (float) animation.getAnimatedValue();
                    showInfoExpandedImageContainer.setAlpha(val);
                }
            });
            largeImageAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    showInfoExpandedImageContainer.setVisibility(largeImageVisibility);
                }
            });
            animators.add(largeImageAnimator);

            final float compactImageInitialAlpha = isCurrentlyFullScreen ? 0f : 1f;
            final float compactImageTargetAlpha = isCurrentlyFullScreen ? 1f : 0f;
            // When expanding, the compact image ends INVISIBLE after its weight has also animated
            // down to 0.
            final int compactImageVisibility = isCurrentlyFullScreen ? View.VISIBLE : View.INVISIBLE;
            // When collapsing, the compact image fades in from 0 to 1 while its weight grows from
            // 0 to this compact weight; expanding reverses both.
            final int compactImageTargetWeightExpanded = getResources().getInteger(R.integer.watch_on_tv_show_info_weight_compact);
            final int compactImageInitialWeight = isCurrentlyFullScreen ? 0 : compactImageTargetWeightExpanded;
            final int compactImageTargetWeight = isCurrentlyFullScreen ? compactImageTargetWeightExpanded : 0;

            showInfoCompactImage.setVisibility(View.VISIBLE);
            showInfoCompactImage.setAlpha(compactImageInitialAlpha);
            ValueAnimator compactImageAlphaAnimator = ValueAnimator.ofFloat(compactImageInitialAlpha, compactImageTargetAlpha);
            compactImageAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float val = (float) animation.getAnimatedValue();
                    showInfoCompactImage.setAlpha(val);
                }
            });
            compactImageAlphaAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    showInfoCompactImage.setVisibility(compactImageVisibility);
                }
            });
            animators.add(compactImageAlphaAnimator);

            ValueAnimator compactImageWeightAnimator = ValueAnimator.ofInt(compactImageInitialWeight, compactImageTargetWeight);
            compactImageWeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    Integer val = (Integer)animation.getAnimatedValue();
                    LinearLayout.LayoutParams compactImageParams = (LinearLayout.LayoutParams)showInfoCompactImage.getLayoutParams();
                    compactImageParams.weight = val;
                    showInfoCompactImage.setLayoutParams(compactImageParams);
                }
            });
            animators.add(compactImageWeightAnimator);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // Every animator in the set runs at once over 250 ms.
        animatorSet.setDuration(250);
        // Only expanding the on-now pane in landscape refreshes its content; collapsing it just
        // animates the weight.
        if (isCurrentlyFullScreen && isLandscape)
        {
            animatorSet.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    super.onAnimationStart(animation);
                    // The lookup uses the tag set in onCreate; it returns null if the child
                    // fragment is not present, and that case is skipped.
                    WatchOnTvOnNowSectionFragment onNowFragment = (WatchOnTvOnNowSectionFragment) getChildFragmentManager().findFragmentByTag(TAG_ON_NOW);
                    if (onNowFragment != null)
                    {
                        onNowFragment.showLoading();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);

                    final WatchOnTvOnNowSectionFragment onNowFragment = (WatchOnTvOnNowSectionFragment) getChildFragmentManager().findFragmentByTag(TAG_ON_NOW);
                    if (onNowFragment != null)
                    {
                        // Content is refreshed once the pane has reached its full weight, and
                        // showContent runs 300 ms later on the main looper. The final local lets
                        // the delayed runnable reach the same fragment.
                        onNowFragment.forceRefreshContent();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onNowFragment.showContent();
                            }
                        }, 300);
                    }
                }
            });
        }

        animatorSet.start();

        // The icon follows the state before the flip: collapsing from full screen shows the up
        // arrow, and expanding shows the down arrow.
        int imageResource = isCurrentlyFullScreen ? R.drawable.ic_up_arrow_white : R.drawable.ic_bottom_arrow_white;
        button.setImageResource(imageResource);

        // The flag is flipped only after all the start and target values have been captured in
        // finals, so the running animators are not affected by it.
        isCurrentlyFullScreen = !isCurrentlyFullScreen;
    }

    private SCRATCHObservable.Callback<Card> onShowCardEvent()
    {
        return new SCRATCHObservable.Callback<Card>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Card event)
            {
                // Every card the controller emits opens that card through the section loader.
                getSectionLoader().navigateToCard(event, true);
            }
        };
    }

    private SCRATCHObservable.Callback<WatchOnTvController.ReplayabilityInformation> onReplayabilityInfoChanged()
    {
        return new SCRATCHObservable.Callback<WatchOnTvController.ReplayabilityInformation>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, WatchOnTvController.ReplayabilityInformation event)
            {
                // RESTART shows only the restart button and REPLAY only the replay button; any
                // other value hides both.
                switch (event)
                {
                    case RESTART:
                        restartButton.setVisibility(View.VISIBLE);
                        replayButton.setVisibility(View.GONE);
                        break;
                    case REPLAY:
                        restartButton.setVisibility(View.GONE);
                        replayButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        restartButton.setVisibility(View.GONE);
                        replayButton.setVisibility(View.GONE);
                        break;
                }
            }
        };
    }

    private SCRATCHObservable.Callback<RemoteControlInformation> onRemoteControlInformationChanged()
    {
        return new SCRATCHObservable.Callback<RemoteControlInformation>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, RemoteControlInformation event)
            {
                // The remote's enabled state, its record button and its recording-settings state
                // all come from this one event.
                remoteControlsView.setState(event.isEnabled(),
                        event.isRecordingButtonEnabled(), event.hasRecordingSettings());

                // The remote shows its playing state only for PlayState.PLAY; every other state
                // counts as not playing.
                remoteControlsView.setIsPlaying(event.getPlayState() == RemoteControlInformation.PlayState.PLAY);
            }
        };
    }

    private SCRATCHObservable.Callback<PlayableProgress> onPlayableProgressChanged()
    {
        return new SCRATCHObservable.Callback<PlayableProgress>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PlayableProgress event)
            {
                String startTimeText = event.getStartTime();
                ViewHelper.setTextOrGone(startTimeView, startTimeText);

                // The speed indicators are joined directly around the current time with no
                // separator, and the result goes into a single text view.
                String currentTime = event.getLeftSpeedIndicator()
                        + event.getCurrentTime()
                        + event.getRightSpeedIndicator();
                ViewHelper.setTextOrGone(currentTimeView, currentTime);

                String endTime = event.getEndTime();
                ViewHelper.setTextOrGone(endTimeView, endTime);

                float percent = event.getProgressPercentage();
                // A percentage of 0.4 gives a progress of 40; the same value then positions the
                // current time label through adjustTimeLeftPosition.
                progressBar.setProgress(Math.round(percent * 100));
                adjustTimeLeftPosition(percent);
            }
        };
    }

    private SCRATCHObservable.Callback<PlayableInformation> onPlayableInformationChanged()
    {
        return new SCRATCHObservable.Callback<PlayableInformation>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PlayableInformation event)
            {
                String title = event.getTitle();
                titleView.setText(title);

                ChannelInformation channelInformation = event.getChannelInformation();
                // The channel number and logo both come from the channel information, which is
                // dereferenced without a null check.
                String channelNumber = channelInformation.getChannelNumber();
                channelNumberView.setText(channelNumber);
                final String channelLogoUrl = channelInformation.getArtworkUrl(channelLogoWidth, channelLogoHeight);
                channelLogo.setArtworkUrl(channelLogoUrl);

                CardStatusLabel watchOnTvStatusLabel = event.getStatusLabel();
                // The label text, its background color and its visibility all come from the same
                // status label. The color is a resource id, resolved against the activity by
                // ContextCompat, and the label is shown only when its text is not blank.
                int backgroundColor = CardHelper.getTopLabelColor(watchOnTvStatusLabel);
                String watchOnTvStatusText = CardHelper.getTopLabelText(watchOnTvStatusLabel);
                ViewHelper.visbleOrGone(statusLabelView, StringUtils.isNotBlank(watchOnTvStatusText));
                statusLabelView.setText(watchOnTvStatusText);
                statusLabelView.setBackgroundColor(ContextCompat.getColor(getActivity(), backgroundColor));
            }
        };
    }
}
