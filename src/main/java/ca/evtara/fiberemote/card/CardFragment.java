/*
 * Shows one Card as a collapsing, tabbed screen and acts as the card's CardView. The card is
 * passed as a serialized argument, and onCreate wraps it in a MobileCardDecorator. onViewCreated
 * subscribes view-updating callbacks to the decorator's observables on the UI dispatch queue and
 * keeps them all in one subscription manager, which onDestroyView cancels and then replaces. Card
 * buttons either run their own action or, when they can't, fall back to tuning the set-top box,
 * playing on a device or opening a recording card. Scrolling the app bar drives fading, button
 * position and marquee text. The fragment also builds confirmation dialogs, handles the older
 * delete-recording flow, and keeps the parental-control unlock dialog open across pause and
 * recreation.
 */
package ca.evtara.fiberemote.card;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.R;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.consumption.ConsumptionAction;
import ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.CardStatusLabel;
import ca.evtara.fiberemote.core.card.ChannelCard;
import ca.evtara.fiberemote.core.card.RecordingAssetCard;
import ca.evtara.fiberemote.core.card.SeriesCard;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.card.VodAssetCard;
import ca.evtara.fiberemote.core.card.cardbutton.CardButton;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController;
import ca.evtara.fiberemote.core.card.mobile.MobileCardDecorator;
import ca.evtara.fiberemote.core.card.mobile.MobileCardDecoratorFactory;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialog;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogWithUserCredentials;
import ca.evtara.fiberemote.core.onboarding.OnBoardingStep;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.pvr.BasePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.RecordingError;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingListener;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.core.stbcontrol.TunedChannelController;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;
import ca.evtara.fiberemote.internal.SimpleFonseDialogFragment;
import ca.evtara.fiberemote.internal.view.BlockingProgressDialog;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlUnlockManager;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlUnlockManagerImpl;
import ca.evtara.fiberemote.util.CoreResourceMapper;
import ca.evtara.fiberemote.util.FragmentAnimationUtil;
import ca.evtara.fiberemote.view.CardButtonView;
import ca.evtara.fiberemote.view.ViewLoaderPreDrawListener;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

import javax.inject.Inject;

/**
 * The card calls back through the Card.CardView methods (loading indicator, confirmations,
 * closeCard) while it is attached in onViewCreated. It is detached again in onDestroyView.
 */
public class CardFragment extends BaseSupportV4Fragment implements Card.CardView
{
    /**
     * Delay in milliseconds before a label starts its marquee scroll. The app-bar listener
     * restarts this wait on every offset change, so text only scrolls once the bar has been still
     * for 1.6 s.
     */
    private static final int SHOW_MARQUEE_DELAY = 1600; // ms

    /**
     * The view fields are filled by the view injector and nulled by its reset, so they are only
     * usable between onViewCreated and onDestroyView.
     */
    @InjectView(R.id.appbar)
    AppBarLayout appBarLayout;

    @InjectView(R.id.back_button)
    View backButton;

    @InjectView(R.id.close_button)
    View closeButton;

    @InjectView(R.id.squashed_container)
    ViewGroup squashedContainer;

    @InjectView(R.id.squashed_title)
    TextView squashedTitle;

    @InjectView(R.id.squashed_subtitle)
    TextView squashedSubtitle;

    @InjectView(R.id.toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @InjectView(R.id.controls_container)
    View controlsContainer;

    @InjectView(R.id.status_label)
    TextView statusLabel;

    @InjectView(R.id.channel_number)
    TextView channelNumber;
    
    @InjectView(R.id.channel_artwork)
    ArtworkView channelArtwork;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.subtitle)
    TextView subtitle;

    @InjectView(R.id.progress_bar)
    ProgressBar progressBar;

    @InjectView(R.id.buttons_container)
    LinearLayout buttonsContainer;

    @InjectView(R.id.artwork)
    ImageView artwork;

    @InjectView(R.id.background)
    ImageView background;

    @InjectView(R.id.view_animator)
    ViewAnimator viewAnimator;

    @InjectView(R.id.tabs)
    TabLayout tabLayout;

    @InjectView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * The service fields are filled by members injection before any view callback uses them.
     */
    @Inject
    ParentalControlService parentalControlService;

    @Inject
    LegacyStbHelperController legacyStbHelperController;

    @Inject
    TunedChannelController tunedChannelController;

    @Inject
    PvrService pvrService;

    /**
     * Built in onCreate rather than per view, so it outlives view recreation. Every view
     * subscription reads from it.
     */
    private MobileCardDecorator cardDecorator;
    /**
     * Recreated in every onViewCreated. onPause and displayUnlockParentalControlForContent use
     * whichever instance the current view created.
     */
    private ParentalControlUnlockManager parentalControlUnlockManager;
    /**
     * True while the unlock dialog should be showing. It is saved in onSaveInstanceState, restored
     * in onViewCreated and acted on in onResume, so the dialog comes back after rotation.
     */
    private boolean isDisplayingUnlockParentalControlScreen;
    /**
     * Created lazily by getProgressDialog and reused for every later loading indicator.
     */
    private BlockingProgressDialog blockingProgressDialog;
    /**
     * Collects every subscription made while the view exists. onDestroyView cancels it and puts a
     * fresh manager in its place, so the next onViewCreated adds to a live one.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Bound to the main looper so delayed marquee runnables run on the UI thread. Passing null to
     * removeCallbacksAndMessages drops every pending runnable.
     */
    private Handler marqueeLabelsActivationHandler = new Handler(Looper.getMainLooper());

    /**
     * The card must be Serializable. getCard reads it back from the same "ARG_CARD" key every time
     * it is called.
     */
    public static Fragment newInstance(Card card)
    {
        Bundle arg = new Bundle();
        arg.putSerializable("ARG_CARD", card);

        CardFragment fragment = new CardFragment();
        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Relies on newInstance having set the arguments; the decorator is created once per
        // fragment instance.
        Card card = getCard();
        cardDecorator = MobileCardDecoratorFactory.createFromCard(card);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // The layout id is used as given.
        return inflater.inflate(2130903114, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // On first creation the bundle is null and the flag keeps its default of false.
        if (savedInstanceState != null)
        {
            isDisplayingUnlockParentalControlScreen = savedInstanceState.getBoolean("STATE_DISPLAYING_PARENTAL_CONTROL_UNLOCK");
        }

        parentalControlUnlockManager = new ParentalControlUnlockManagerImpl();

        // Shows the loading child until the first card-sections emission calls showViewPager.
        showLoading();
        channelArtwork.setPlaceHolderGravity(Gravity.CENTER_VERTICAL);
        // The pre-draw listener waits until the view has a measured size, so the decorator can be
        // asked for artwork at the real width and height.
        artwork.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(artwork)
        {
            @Override
            protected void loadView(int viewWidth, int viewHeight)
            {
                subscriptionManager.add(cardDecorator.thumbnailArtworkInfo(viewWidth, viewHeight, false).subscribe(new SCRATCHObservable.Callback<ArtworkInfo>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, ArtworkInfo eventData)
                    {
                        CardPlaceHolderProvider cardPlaceHolderProvider = new CoreResourceMapper.CardPlaceHolderProvider_Foreground(eventData);
                        int loadingPlaceholder = cardPlaceHolderProvider.provideLoadingImagePlaceHolderResource();
                        int noDataPlaceholder = cardPlaceHolderProvider.provideNoDataImagePlaceHolderResource();
                        final String artworkUrl = eventData.getArtworkUrl();
                        // A resource id of 0 means no placeholder. The view is hidden only when
                        // there is no URL and neither placeholder exists. For example, an empty
                        // URL with a non-zero loading placeholder keeps the view visible and shows
                        // that placeholder.
                        if (SCRATCHStringUtils.isNullOrEmpty(artworkUrl) && loadingPlaceholder == 0 && noDataPlaceholder == 0)
                        {
                            artwork.setVisibility(View.GONE);
                        }
                        else
                        {
                            artwork.setVisibility(View.VISIBLE);
                            GoImageLoader goImageLoader = GoImageLoader.newInstance(artworkUrl, artwork, artwork.getContext());
                            // Only non-zero placeholders are passed to the loader, so a missing
                            // one leaves the loader's default in place.
                            if (loadingPlaceholder != 0)
                            {
                                goImageLoader.setPlaceholder(loadingPlaceholder);
                            }
                            if (noDataPlaceholder != 0)
                            {
                                goImageLoader.setError(noDataPlaceholder);
                            }
                            goImageLoader.startLoading();
                        }
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));
            }
        });

        background.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(background)
        {
            @Override
            protected void loadView(int viewWidth, int viewHeight)
            {
                // Unlike the foreground artwork, the background passes both placeholders straight
                // through and is never hidden.
                subscriptionManager.add(cardDecorator.backgroundArtworkInfo(viewWidth, viewHeight).subscribe(new SCRATCHObservable.Callback<ArtworkInfo>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, ArtworkInfo eventData)
                    {
                        CardPlaceHolderProvider cardPlaceHolderProvider = new CoreResourceMapper.CardPlaceHolderProvider_Background(eventData);
                        GoImageLoader.newInstance(eventData.getArtworkUrl(), background, background.getContext())
                                .setPlaceholder(cardPlaceHolderProvider.provideLoadingImagePlaceHolderResource())
                                .setError(cardPlaceHolderProvider.provideNoDataImagePlaceHolderResource())
                                .startLoading();
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));
            }
        });

        channelArtwork.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(channelArtwork)
        {
            @Override
            protected void loadView(int viewWidth, int viewHeight)
            {
                subscriptionManager.add(cardDecorator.channelLogoInfo(viewWidth, viewHeight).subscribe(new SCRATCHObservable.Callback<LogoInfo>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, LogoInfo logoInfo)
                    {
                        final String artworkUrl = logoInfo.getArtworkUrl();
                        final String placeholderText = logoInfo.getPlaceholderText();

                        // Placeholder text is set before the URL, so the logo view has text to
                        // show while the image loads or if there is no image.
                        channelArtwork.setPlaceHolderText(placeholderText);
                        channelArtwork.setArtworkUrl(artworkUrl);

                        // The logo is hidden only when both the URL and the placeholder text are
                        // null or empty; either one alone keeps it visible.
                        if (SCRATCHStringUtils.isNullOrEmpty(artworkUrl) && SCRATCHStringUtils.isNullOrEmpty(placeholderText))
                        {
                            channelArtwork.setVisibility(View.GONE);
                        }
                        else
                        {
                            channelArtwork.setVisibility(View.VISIBLE);
                        }
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
            {
                // Example: with a toolbar 600 px high and a minimum height of 200, maxDistance is
                // 400. An offset of -200 gives a ratio of 0.5; with a topMargin of 20, the
                // buttons' Y is max(20, (100 - 20) * 0.5) = 40.
                int toolbarMinHeight = ViewCompat.getMinimumHeight(collapsingToolbarLayout);
                int maxDistance = collapsingToolbarLayout.getHeight() - toolbarMinHeight;
                float ratio = (float) Math.abs(verticalOffset) / maxDistance;

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
                int topMargin = params.topMargin;
                // Y never drops below the layout's top margin. At full collapse (ratio 1) it
                // reaches half the minimum height minus the margin, with integer division on the
                // half.
                float buttonsY = Math.max(topMargin, (toolbarMinHeight / 2 - topMargin) * ratio);

                backButton.setY(buttonsY);
                closeButton.setY(buttonsY);

                // The background dims by at most 20%, from alpha 1.0 expanded to 0.8 collapsed.
                float imageAlpha = 1 - 0.2f * ratio;
                background.setAlpha(imageAlpha);

                squashedContainer.setAlpha(ratio);
                // The controls fade three times faster than the squashed header fades in. At a
                // ratio of 1/3 or more they are fully transparent, and Math.max keeps alpha from
                // going negative: a ratio of 0.5 gives -0.5, which becomes 0.
                float controlsAlpha = 1 - 3 * ratio;
                controlsContainer.setAlpha(Math.max(0, controlsAlpha));
                artwork.setAlpha(Math.max(0, controlsAlpha));

                // Clears pending activations first, so only the state of the latest offset can
                // start a marquee.
                marqueeLabelsActivationHandler.removeCallbacksAndMessages(null);
                // Whichever header is more opaque gets its marquee. When both alphas are equal,
                // none of the labels is activated.
                setMarqueeLabelActivation(squashedTitle, squashedContainer.getAlpha() > controlsContainer.getAlpha());
                setMarqueeLabelActivation(title, squashedContainer.getAlpha() < controlsContainer.getAlpha());
                setMarqueeLabelActivation(subtitle, squashedContainer.getAlpha() < controlsContainer.getAlpha());
            }
        });

        // Decided once per view creation from the section loader; the button stays hidden when
        // there is nowhere to go back to.
        boolean canGoBackInCard = getSectionLoader().canGoBackInCard();
        backButton.setVisibility(canGoBackInCard ? View.VISIBLE : View.GONE);

        // Each callback touches views, so every subscription is delivered on the shared UI
        // dispatch queue.
        subscriptionManager.add(cardDecorator.squashedCardSubTitle().subscribe(onSquashedSubtitleChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(cardDecorator.squashedCardTitle().subscribe(onSquashedCardTitleChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(cardDecorator.title().subscribe(onTitleChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(cardDecorator.subtitle().subscribe(onSubtitleChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(cardDecorator.channelDisplayNumber().subscribe(onChannelDisplayNumberChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(cardDecorator.progressPercentage().subscribe(onProgressPercentageChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(cardDecorator.isProgressVisible().subscribe(onProgressVisibilityChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(cardDecorator.buttons().subscribe(onButtonsChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(cardDecorator.cardSections().subscribe(onCardSectionsChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(cardDecorator.statusLabel().subscribe(onStatusLabelChanged(), UiThreadDispatchQueue.getSharedInstance()));

        // The subscription returned by attach goes into the same manager, so onDestroyView ends it
        // along with the others.
        subscriptionManager.add(cardDecorator.attach());
        
        // Registers this view with the card. onDestroyView detaches it with the card read from the
        // arguments again.
        getCard().attachCardView(this);
    }

    /**
     * Activation waits SHOW_MARQUEE_DELAY before selecting the label, while deactivation is
     * immediate. A TextView's marquee only scrolls while the view is selected.
     */
    private void setMarqueeLabelActivation(final TextView marqueeLabel, boolean activate)
    {
        if (activate)
        {
            marqueeLabelsActivationHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    marqueeLabel.setSelected(true);
                }
            }, SHOW_MARQUEE_DELAY);
        }
        else
        {
            marqueeLabel.setSelected(false);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reopens the unlock dialog that was hidden in onPause or restored from saved state.
        if (isDisplayingUnlockParentalControlScreen)
        {
            displayUnlockParentalControlForContent();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Hides the dialog but leaves the flag set, so onResume shows it again.
        if (isDisplayingUnlockParentalControlScreen)
        {
            parentalControlUnlockManager.hideCurrentDialog();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the flag so onViewCreated can restore it after recreation.
        outState.putSerializable("STATE_DISPLAYING_PARENTAL_CONTROL_UNLOCK", isDisplayingUnlockParentalControlScreen);
    }

    @Override
    public void onDestroyView()
    {
        // Cancels pending image loads before the views go away, so no load lands on a detached
        // ImageView.
        GoImageLoader.cancelRequest(background.getContext(), background);
        GoImageLoader.cancelRequest(artwork.getContext(), artwork);
        getCard().detachCardView(this);
        // After cancel, a new manager is put in place so subscriptions from a later onViewCreated
        // are not added to a cancelled one.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();

        // Drops queued marquee runnables so none runs against views that have been released.
        marqueeLabelsActivationHandler.removeCallbacksAndMessages(null);

        super.onDestroyView();
    }

    private Card getCard()
    {
        // Reads the card from the arguments on every call instead of caching it; the cast assumes
        // newInstance stored a Card.
        return (Card) getArguments().getSerializable("ARG_CARD");
    }

    private void tuneCardOnStb()
    {
        // When the user must choose a set-top box, only the chooser dialog is shown and nothing is
        // tuned here. Otherwise the first box is made available and then tuned directly.
        if (legacyStbHelperController.shouldAskWhichStbToUse())
        {
            displayPlayOnTvSelectionDialog();
        }
        else
        {
            legacyStbHelperController.ensureFirstStbIsAvailable();
            showCardContentOnStbAndStartCompanion();
        }
    }

    private void showCardContentOnStbAndStartCompanion()
    {
        Card card = getCard();
        // Each branch tunes, closes the opened card and opens the watch-on-TV section. A card of
        // any other type does nothing.
        if (card instanceof SeriesCard)
        {
            SeriesCard seriesCard = (SeriesCard) card;
            tunedChannelController.tuneChannel(seriesCard.getChannel().getChannelNumber());
            closeAllCards();
            getSectionLoader().loadWatchOnTv();
        }
        else if (card instanceof ChannelCard)
        {
            ChannelCard channelCard = (ChannelCard) card;
            tunedChannelController.tuneChannel(channelCard.getChannel().getChannelNumber());
            closeAllCards();
            getSectionLoader().loadWatchOnTv();
        }
        else if (card instanceof VodAssetCard)
        {
            VodAssetCard vodAssetCard = (VodAssetCard) card;
            VodAsset vodAsset = vodAssetCard.getAsset();
            legacyStbHelperController.tuneVodAsset(vodAsset);
            closeAllCards();
            // For VOD, the loader is also told whether to show the remote for this asset.
            getSectionLoader().loadWatchOnTv(legacyStbHelperController.shouldShowRemote(vodAsset));
        }
        else if (card instanceof ShowCard)
        {
            ShowCard showCard = (ShowCard) card;
            // A show with a recording id tunes the recording; without one it tunes the show's
            // channel.
            if (showCard.getRecordingId() != null)
            {
                tunedChannelController.tuneRecording(showCard.getRecordingId());
                closeAllCards();
                getSectionLoader().loadWatchOnTv();
            }
            else
            {
                tunedChannelController.tuneChannel(showCard.getChannel().getChannelNumber());
                closeAllCards();
                getSectionLoader().loadWatchOnTv();
            }
        }
    }

    /**
     * Starts playback on this device. A ShowCard plays its channel, not its recording, and cards
     * of other types, SeriesCard included, do nothing.
     */
    private void playOnDevice()
    {
        Card card = getCard();
        if (card instanceof ChannelCard)
        {
            ChannelCard channelCard = (ChannelCard) card;
            getSectionLoader().loadWatchOnDevice(channelCard.getChannel(), ConsumptionAction.START);
        }
        else if (card instanceof VodAssetCard)
        {
            VodAssetCard vodCard = (VodAssetCard) card;
            getSectionLoader().loadWatchOnDevice(vodCard.getAsset(), ConsumptionAction.START);
        }
        else if (card instanceof RecordingAssetCard)
        {
            RecordingAssetCard recordingAssetCard = (RecordingAssetCard) card;
            getSectionLoader().loadWatchOnDevice(recordingAssetCard.getRecordingAsset(), ConsumptionAction.START);
        }
        else if (card instanceof ShowCard)
        {
            ShowCard showCard = (ShowCard) card;
            getSectionLoader().loadWatchOnDevice(showCard.getChannel(), ConsumptionAction.START);
        }
    }

    public void displayPlayOnTvSelectionDialog()
    {
        Card card = getCard();
        // Stays null for card types not handled below, in which case no dialog is shown.
        PlayOnWatchableDeviceSelectionDialogFragment receiversDialog = null;
        if (card instanceof SeriesCard)
        {
            SeriesCard seriesCard = (SeriesCard) card;
            receiversDialog = PlayOnWatchableDeviceSelectionDialogFragment.newInstance(
                    WatchableDeviceType.handhelds(),
                    seriesCard.getChannel()
            );
        }
        else if (card instanceof ChannelCard)
        {
            ChannelCard channelCard = (ChannelCard) card;

            receiversDialog = PlayOnWatchableDeviceSelectionDialogFragment.newInstance(
                    WatchableDeviceType.handhelds(),
                    channelCard.getChannel()
            );
        }
        else if (card instanceof VodAssetCard)
        {
            VodAssetCard vodAssetCard = (VodAssetCard) card;

            receiversDialog = PlayOnWatchableDeviceSelectionDialogFragment.newInstance(
                    WatchableDeviceType.handhelds(),
                    vodAssetCard.getAsset(),
                    null,
                    ConsumptionAction.START
            );
        }
        else if (card instanceof ShowCard)
        {
            ShowCard showCard = (ShowCard) card;
            // As in showCardContentOnStbAndStartCompanion, a recording id takes precedence over
            // the channel.
            if (showCard.getRecordingId() != null)
            {
                receiversDialog = PlayOnWatchableDeviceSelectionDialogFragment.newInstance(
                        WatchableDeviceType.handhelds(),
                        showCard.getRecordingId(),
                        0
                );
            }
            else
            {
                receiversDialog = PlayOnWatchableDeviceSelectionDialogFragment.newInstance(
                        WatchableDeviceType.handhelds(),
                        showCard.getChannel()
                );
            }
        }

        if (receiversDialog != null)
        {
            receiversDialog.show(getFragmentManager(), "ReceiversDialogFragment");
        }
    }

    protected void displayUnlockParentalControlForContent()
    {
        // The flag is set before the dialog opens so a pause in between still counts it as
        // showing. Both success and cancel clear it.
        isDisplayingUnlockParentalControlScreen = true;
        parentalControlUnlockManager.unlockParentalControlsForContent(
                getCard(),
                parentalControlService,
                getActivity(),
                new ParentalControlUnlockManager.ParentalControlUnlockManagerEventListener()
        {
            @Override
            public void onUnlockSuccess()
            {
                isDisplayingUnlockParentalControlScreen = false;
            }

            @Override
            public void onUnlockCancel()
            {
                isDisplayingUnlockParentalControlScreen = false;
            }
        });
    }

    @Override
    public void askConfirmation(MetaConfirmationDialog confirmationDialog)
    {
    }

    /**
     * Posts to the UI thread so the card can call this from any thread. The message passed in
     * replaces the dialog's default.
     */
    @Override
    public void displayLoadingIndicator(final String message)
    {
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                final BlockingProgressDialog progressDialog = getProgressDialog();
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        });
    }

    @Override
    public void hideLoadingIndicator()
    {
        // Dismisses the shared dialog on the UI thread; it calls getProgressDialog, so the dialog
        // is created first if it did not yet exist.
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                final BlockingProgressDialog progressDialog = getProgressDialog();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Requires an attached activity on first use. The default saving-recording message is set only
     * when the dialog is created.
     */
    protected BlockingProgressDialog getProgressDialog()
    {
        if (blockingProgressDialog == null)
        {
            blockingProgressDialog = new BlockingProgressDialog(getActivity());
            blockingProgressDialog.setMessage(CoreLocalizedStrings.SHOWCARD_RECORDING_PROGRESS_MESSAGE_SAVING_RECORDING.get());
        }
        return blockingProgressDialog;
    }

    @Override
    public void askConfirmationWithCredentials(MetaConfirmationDialogWithUserCredentials confirmationDialog)
    {
    }

    @Override
    public void closeCard()
    {
        // Goes back one level, while closeAllCards closes the opened card altogether.
        getSectionLoader().goBack();
    }

    /**
     * Also wired to the close button by the view injector, and called after every tune and after
     * every outcome of a delete.
     */
    @OnClick(R.id.close_button)
    public void closeAllCards()
    {
        getSectionLoader().closeOpenedCard();
    }

    @OnClick(R.id.back_button)
    void goBack()
    {
        getSectionLoader().goBack();
    }

    // region CardDecorator Callbacks

    private SCRATCHObservable.Callback<Boolean> onProgressVisibilityChanged()
    {
        return new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean isVisible)
            {
                // View.INVISIBLE so when the progress bar is not visible we still have room for it
                progressBar.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            }
        };
    }

    private SCRATCHObservable.Callback<String> onSubtitleChanged()
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String eventData)
            {
                ViewHelper.setTextOrGone(subtitle, eventData);
            }
        };
    }

    private SCRATCHObservable.Callback<Double> onProgressPercentageChanged()
    {
        return new SCRATCHObservable.Callback<Double>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Double eventData)
            {
                // The percentage arrives as a fraction and is scaled to 0 to 100, truncating
                // toward zero: 0.425 becomes 42.
                progressBar.setProgress((int) (100 * eventData));
            }
        };
    }

    private SCRATCHObservable.Callback<String> onChannelDisplayNumberChanged()
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String eventData)
            {
                ViewHelper.setTextOrGone(channelNumber, eventData);
            }
        };
    }

    private SCRATCHObservable.Callback<String> onSquashedCardTitleChanged()
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String eventData)
            {
                squashedTitle.setText(eventData);
            }
        };
    }

    private SCRATCHObservable.Callback<String> onTitleChanged()
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String eventData)
            {
                ViewHelper.setTextOrGone(title, eventData);
            }
        };
    }

    private SCRATCHObservable.Callback<String> onSquashedSubtitleChanged()
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String eventData)
            {
                ViewHelper.setTextOrGone(squashedSubtitle, eventData);
            }
        };
    }

    private SCRATCHObservable.Callback<List<CardSection>> onCardSectionsChanged()
    {
        return new SCRATCHObservable.Callback<List<CardSection>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<CardSection> cardSections)
            {
                // Every emission installs a new adapter over the child fragment manager and
                // re-links the tabs, replacing the earlier sections.
                viewPager.setAdapter(new CardSectionsAdapter(getChildFragmentManager(), cardSections));
                tabLayout.setupWithViewPager(viewPager);
                // The first emission is what moves the screen from the loading child to the tabs.
                showViewPager();
            }
        };
    }

    private SCRATCHObservable.Callback<CardStatusLabel> onStatusLabelChanged()
    {
        return new SCRATCHObservable.Callback<CardStatusLabel>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, CardStatusLabel eventData)
            {
                // getTopLabelColor returns a color resource id, which ContextCompat resolves
                // against the label's context.
                int color = CardHelper.getTopLabelColor(eventData);
                String status = CardHelper.getTopLabelText(eventData);
                statusLabel.setText(status);
                statusLabel.setBackgroundColor(ContextCompat.getColor(statusLabel.getContext(), color));
            }
        };
    }

    private SCRATCHObservable.Callback<List<CardButton>> onButtonsChanged()
    {
        return new SCRATCHObservable.Callback<List<CardButton>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<CardButton> eventData)
            {
                // The buttons are rebuilt from scratch on every emission, and the container is
                // hidden when the list is empty.
                buttonsContainer.removeAllViews();
                buttonsContainer.setVisibility(eventData.isEmpty() ? View.GONE : View.VISIBLE);

                for (final CardButton button : eventData)
                {
                    final CardButtonView buttonView = new CardButtonView(getActivity());
                    buttonView.setCardButton(button);

                    // A disabled button gets no click listener at all, so tapping it does nothing.
                    if (button.isEnabled())
                    {
                        buttonView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Double clicks are blocked before anything runs, so one tap
                                // cannot fire the action twice.
                                ViewHelper.blockDoubleClicks(v);
                                // Takes the current canExecute value at click time. If it is true,
                                // the button's own action runs; otherwise the switch falls back to
                                // the fragment's own handling for that type.
                                Boolean canExecute = SCRATCHObservableUtil.capture(button.canExecute()).get();
                                if (canExecute)
                                {
                                    button.execute();
                                }
                                else
                                {
                                    switch (button.getType())
                                    {
                                        case WATCH_ON_TV:
                                            tuneCardOnStb();
                                            break;
                                        case PLAY_ON_DEVICE:
                                            playOnDevice();
                                            break;
                                        case RECORD:
                                        case RECORD_SETTINGS:
                                        case RECORD_SERIES:
                                            // The record types open a recording or
                                            // recording-conflict card for shows and series. For
                                            // other card types these buttons do nothing.
                                            Card card = getCard();
                                            if (card instanceof ShowCard)
                                            {
                                                ShowCard showCard = (ShowCard) card;
                                                getSectionLoader().navigateToCard(showCard.createRecordingOrRecordingConflictCard(), false);
                                            }
                                            else if (card instanceof SeriesCard)
                                            {
                                                SeriesCard seriesCard = (SeriesCard) card;
                                                getSectionLoader().navigateToCard(seriesCard.createRecordingOrRecordingConflictCard(), false);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        });
                    }

                    // Watchlist buttons are wrapped in a FrameLayout that carries the margins and
                    // the watchlist_button_overlay id, while the button's own margins are zeroed.
                    // Other buttons are added directly.
                    if (button.getType() == CardButton.Type.WATCHLIST || button.getType() == CardButton.Type.REMOVE_FROM_WATCHLIST)
                    {
                        final FrameLayout frameLayout = new FrameLayout(getContext());
                        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.topMargin = getContext().getResources().getDimensionPixelOffset(2131296593);
                        params.rightMargin = getContext().getResources().getDimensionPixelOffset(2131296464);
                        frameLayout.setLayoutParams(params);
                        frameLayout.setId(R.id.watchlist_button_overlay);

                        // Clear the button's own margins once it is wrapped in the frame layout.
                        LinearLayout.LayoutParams childLayoutParams = (LinearLayout.LayoutParams) buttonView.getLayoutParams();
                        childLayoutParams.setMargins(0,0,0,0);
                        buttonView.setLayoutParams(childLayoutParams);

                        frameLayout.addView(buttonView);
                        buttonsContainer.addView(frameLayout);

                        Card card = getCard();

                        if (card instanceof VodAssetCard)
                        {
                            final VodAssetCard vodAssetCard = (VodAssetCard) card;

                            // The activated state reflects watchlist membership at the moment the
                            // buttons are built.
                            buttonView.setActivated(vodAssetCard.isAssetInWatchList());

                            // Onboarding steps are delivered on the UI queue and held by the
                            // fragment's manager, so they stop when the view is destroyed.
                            subscriptionManager.add(vodAssetCard.getNextOnBoardingStep().subscribe(new SCRATCHObservable.Callback<OnBoardingStep>()
                            {
                                @Override
                                public void onEvent(SCRATCHObservable.Token token, final OnBoardingStep step)
                                {
                                    showOnboardingStep(step, vodAssetCard);
                                }
                            }, UiThreadDispatchQueue.getSharedInstance()));
                        }
                    }
                    else
                    {
                        buttonsContainer.addView(buttonView);
                    }
                }
            }
        };
    }

    @Override
    protected SimpleFonseDialogFragment.Builder onCreateDialog(Bundle bundle)
    {
        SimpleFonseDialogFragment.Builder builder;
        // A null bundle with a ShowCard gives the older delete-recording dialog. Otherwise the
        // MetaConfirmationDialog stored under "default_argument" is turned into a dialog.
        if (bundle == null && getCard() instanceof ShowCard)
        {
            ShowCard showCard = (ShowCard) getCard();
            builder = createLegacyDeleteRecordingDialogBuilder(showCard);
        }
        else
        {
            MetaConfirmationDialog metaConfirmationDialog = (MetaConfirmationDialog) bundle.getSerializable("default_argument");
            builder = createDialogBuilderFromBundle(metaConfirmationDialog);
        }
        return builder;
    }

    private SimpleFonseDialogFragment.Builder createDialogBuilderFromBundle(MetaConfirmationDialog metaConfirmationDialog)
    {
        SimpleFonseDialogFragment.Builder dialogBuilder = new SimpleFonseDialogFragment.Builder()
                .setTitle(metaConfirmationDialog.getTitle())
                .setMessage(metaConfirmationDialog.getMessage());
        List<MetaButton> buttons = metaConfirmationDialog.getButtons();
        MetaButton positiveButton = null, negativeButton = null;
        // NORMAL, DEFAULT and DESTRUCTIVE map to the positive button and CANCEL to the negative
        // one; other styles are ignored. A second button of the same kind fails Validate. For
        // example, [DEFAULT "Delete", CANCEL "Keep"] gives a positive "Delete" and a negative
        // "Keep".
        for (MetaButton button : buttons)
        {
            switch (SCRATCHObservableUtil.captureInnerValueOrNull(button.style()))
            {
                case NORMAL:
                case DEFAULT:
                case DESTRUCTIVE:
                    Validate.isTrue(positiveButton == null, "Positive button already exists: " + SCRATCHObservableUtil.captureInnerValueOrNull(button.text()));
                    dialogBuilder.setPositiveButtonLabel(SCRATCHObservableUtil.captureInnerValueOrNull(button.text()));
                    positiveButton = button;
                    break;
                case CANCEL:
                    Validate.isTrue(negativeButton == null, "Negative button already exists: " + SCRATCHObservableUtil.captureInnerValueOrNull(button.text()));
                    dialogBuilder.setNegativeButtonLabel(SCRATCHObservableUtil.captureInnerValueOrNull(button.text()));
                    negativeButton = button;
                    break;
                default:
                    break;
            }

        }
        // Final copies so the anonymous listener can capture the chosen buttons.
        final MetaButton finalPositiveButton = positiveButton;
        final MetaButton finalNegativeButton = negativeButton;
        dialogBuilder.setListener(new SimpleFonseDialogFragment.SimpleDialogListener()
        {
            @Override
            public void onPositiveClick(DialogFragment dialog)
            {
                // Runs the button's own action before dismissing. Cancelling the dialog runs
                // neither button.
                finalPositiveButton.execute();
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DialogFragment dialog)
            {
                finalNegativeButton.execute();
                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogFragment dialog)
            {

            }
        });
        return dialogBuilder;
    }

    private SimpleFonseDialogFragment.Builder createLegacyDeleteRecordingDialogBuilder(final ShowCard showCard)
    {
        return new SimpleFonseDialogFragment.Builder().setTitle(CoreLocalizedStrings.SHOWCARD_RECORDING_DELETE_RECORDING_CONFIRMATION_DIALOG_TITLE.get())
                .setMessage(CoreLocalizedStrings.SHOWCARD_RECORDING_DELETE_RECORDING_CONFIRMATION_DIALOG_MESSAGE.get())
                .setPositiveButtonLabel(CoreLocalizedStrings.SHOWCARD_RECORDING_DELETE_RECORDING_CONFIRMATION_DIALOG_BTN_DELETE.get())
                .setNegativeButtonLabel(CoreLocalizedStrings.APP_BUTTON_CANCEL.get())
                .setListener(new SimpleFonseDialogFragment.SimpleDialogListener()
                {
                    @Override
                    public void onPositiveClick(DialogFragment dialog)
                    {
                        // The confirmation is dismissed first. A spinner that cannot be cancelled
                        // then blocks the screen while the delete runs.
                        dialog.dismiss();
                        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
                        progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(CardFragment.this.getContext(), 2130837784));
                        progressDialog.setMessage(CoreLocalizedStrings.SHOWCARD_RECORDING_PROGRESS_MESSAGE_DELETING_RECORDING.get());
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The recording is found in the cache by channel, program and start date.
                        // A non-empty series id is passed as the series flag.
                        PvrRecordedRecording recording = pvrService.getCachedRecordedRecording(showCard.getChannelId(), showCard.getProgramId(), showCard.getStartDate());

                        // When no cached recording matches, the spinner is simply dismissed:
                        // nothing is deleted and no toast is shown.
                        if (recording != null)
                        {
                            pvrService.removeRecordedRecording(recording.getRecordingId(), SCRATCHStringUtils.isNotEmpty(showCard.getSeriesId()), new ScheduleRecordingListener()
                            {
                                @Override
                                public void onRecordingScheduleSuccess()
                                {
                                    // The callbacks are posted to the UI thread before touching
                                    // dialogs. Every outcome dismisses the spinner and closes the
                                    // cards, and they differ only in their toast.
                                    ThreadUtil.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            progressDialog.dismiss();
                                            closeAllCards();
                                            displayToast(CoreLocalizedStrings.SHOWCARD_RECORDING_DELETE_RECORDING_SUCCESS_TOAST, Toast.Style.INFO);
                                        }
                                    });
                                }

                                @Override
                                public void onRecordingScheduleError(RecordingError recordingError)
                                {
                                    ThreadUtil.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            progressDialog.dismiss();
                                            closeAllCards();
                                            displayToast(CoreLocalizedStrings.SHOWCARD_RECORDING_SCHEDULE_ERROR, Toast.Style.WARNING);
                                        }
                                    });
                                }

                                @Override
                                public void onRecordingConflict(BasePvrItem conflictingRecordings)
                                {
                                    ThreadUtil.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            progressDialog.dismiss();
                                            closeAllCards();
                                            displayToast(CoreLocalizedStrings.SHOWCARD_SAVE_RECORDING_NEW_CONFLICT_HAS_OCCURRED, Toast.Style.WARNING);
                                        }
                                    });
                                }
                            });
                        }
                        else
                        {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNegativeClick(DialogFragment dialog)
                    {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogFragment dialog)
                    {

                    }
                });
    }

    // endregion

    private void showViewPager()
    {
        // Child index 1 is the tabbed content; showLoading uses index 0, so the layout must keep
        // the children in that order.
        viewAnimator.setDisplayedChild(1);
    }

    private void showLoading()
    {
        viewAnimator.setDisplayedChild(0);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        // While fragment animations are disabled, a zero-duration animation is returned so
        // transitions finish at once. Otherwise the default animation is used.
        if (FragmentAnimationUtil.disableFragmentAnimations)
        {
            final Animation animation = new Animation()
            {
            };
            animation.setDuration(0);
            return animation;
        }
        else
        {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }
}
