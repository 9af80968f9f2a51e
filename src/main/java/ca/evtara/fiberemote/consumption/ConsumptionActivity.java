/*
 * Playback screen that shows a content fragment in one container and a sub-section panel in a side
 * or bottom container, and switches their layout by orientation and by whether the panel is shown.
 * What to play comes from the intent: a Playable extra, or a route naming a channel, a VOD asset
 * or neither, in which case the last live channel watched or the best available channel is chosen
 * once the channel list has loaded. onResume subscribes to WatchOnDeviceController streams and
 * registers display, HDMI, phone-call and event-bus listeners, and onPause undoes each of them.
 * Content replacements use the TAG_CONTENT_FRAGMENT tag so later lookups can find the current
 * fragment.
 */
package ca.evtara.fiberemote.consumption;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.eas.EASAlertInfo;
import ca.evtara.fiberemote.core.epg.EpgAllChannelsData;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelFormat;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.filters.AndFilter;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelAvailableOnDeviceFilter;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelFormatFilter;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.playback.controller.WatchableController;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.simpleremote.SimpleRemotePurpose;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodAssetOperation;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.eas.EASDisplayActivity;
import ca.evtara.fiberemote.main.BaseFibeActivity;
import ca.evtara.fiberemote.main.event.CardTransitionEvent;
import ca.evtara.fiberemote.util.FibeLayoutUtil;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Exposes its injected WatchOnDeviceController through WatchOnDeviceControllerOwner, so hosted
 * fragments can reach the same controller instance.
 */
public class ConsumptionActivity extends BaseFibeActivity implements WatchOnDeviceControllerOwner
{

    @Inject
    ApplicationPreferences applicationPreferences;
    @InjectView(R.id.main_container)
    LinearLayout mainContainer;
    @Inject
    FilteredEpgChannelService channelService;
    @Inject
    RecentlyWatchedService recentlyWatchedService;
    @Inject
    RightsService rightsService;
    @InjectView(R.id.card_container)
    FrameLayout cardContainer;
    @InjectView(R.id.content_container)
    FrameLayout contentContainer;

    private static final String TAG_SUBSECTION_FRAGMENT = "TAG_SUBSECTION_FRAGMENT";
    /**
     * getContentFragment, onResumeFragments and getAttachedConsumptionFragment all locate the
     * content fragment by this tag, so any replace that omits it leaves those lookups returning
     * null.
     */
    private static final String TAG_CONTENT_FRAGMENT = "TAG_CONTENT_FRAGMENT";

    private static final String EXTRA_ACTION_PARAMETER = "EXTRA_ACTION_PARAMETER";
    /**
     * Holds the NavigationSection the user came from; getPreviousSectionFromExtra falls back to
     * HOME when it is absent.
     */
    private static final String EXTRA_FROM_SECTION = "extraFromSection";

    private DisplayManager.DisplayListener displayListener;
    /**
     * Assigned only on API 17 and above; it stays null otherwise, which shouldBlockMirroring
     * checks before use.
     */
    private DisplayManager displayManager;
    private TelephonyManager telephonyManager;
    private WatchOnTvIntentFactory watchOnTvIntentFactory;

    /**
     * Created in onCreate; toggleWatchOnDetailPanel and animateConsumptionSubSection read its view
     * and fail Validate.notNull if the fragment has no view yet.
     */
    private ConsumptionSubSectionFragment consumptionSubSectionFragment;

    /**
     * The Playable is stored under the key that getPlaybackSessionParameterFromExtras reads, so
     * getContentFragment can show it directly.
     */
    public static Intent newIntent(Context context, Playable playable, ConsumptionAction consumptionAction, NavigationSection currentNavigationSection)
    {
        Intent intent = new Intent(context, ConsumptionActivity.class);
        intent.putExtra("extraPlaybackSessionParameter", playable);
        intent.putExtra(EXTRA_ACTION_PARAMETER, consumptionAction);
        intent.putExtra(EXTRA_FROM_SECTION, currentNavigationSection);
        return intent;
    }

    /**
     * Only a route is passed here, so getContentFragment finds no Playable and shows the loading
     * fragment; onResumeFragments then resolves the route.
     */
    public static Intent newIntent(Context context, Route route)
    {
        Intent intent = new Intent(context, ConsumptionActivity.class);
        intent.putExtra("ARGS_ROUTE_KEY", route);
        return intent;
    }

    /**
     * Orientation-dependent animation values returned by getCardInAnimation and
     * getCardOutAnimation; setupCardAnimations fills them, and clearCardAnimations replaces them
     * with a fixed pair while navigateToCardWithoutTouchEvent runs.
     */
    private int cardInAnimation;
    private int cardOutAnimation;

    @Inject
    WatchOnDeviceController watchOnDeviceController;

    @Override
    public WatchOnDeviceController getWatchOnDeviceController()
    {
        return watchOnDeviceController;
    }

    @Inject
    WatchableController watchableController;
    private Fragment tutorialFragment;
    private final HdmiReceiver hdmiReceiver = new HdmiReceiver();
    /**
     * True while the panel in cardContainer is expanded; each new ConsumptionFragment receives
     * this value, and setWatchOnDetailPanelShown pushes changes to the attached one.
     */
    private boolean watchOnDetailPanelShown = false;
    /**
     * True only when the panel was opened with its section lists, as opposed to the empty variant
     * opened after a card closes.
     */
    private boolean watchOnDetailListsShown = false;
    /**
     * Collects the subscriptions and operations started while resumed; onPause cancels them all in
     * one call.
     */
    private final SCRATCHCancelableManager cancelableManager = new SCRATCHCancelableManager();
    /**
     * Guards openRecordingSection against stacking a second recording card; closeOpenedCard resets
     * it.
     */
    private boolean isRecordingOpen;

    @Override
    protected boolean isSupportingNavigationDrawer()
    {
        return false;
    }

    /**
     * Loads triggered by navigation are ignored, so this screen keeps its content; only a
     * non-navigation load reaches the base implementation.
     */
    @Override
    protected void loadContent(boolean fromNavigation)
    {
        if (!fromNavigation)
        {
            super.loadContent(false);
        }
    }

    /**
     * An existing tagged fragment is reused as is, for example after recreation; otherwise the
     * Playable extra decides between a ConsumptionFragment and the loading placeholder. The route
     * argument is not used.
     */
    @Override
    protected Fragment getContentFragment(Route route)
    {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT_FRAGMENT);
        if (fragment == null)
        {
            Playable playable = getPlaybackSessionParameterFromExtras();

            if (playable != null)
            {
                fragment = ConsumptionFragment.newInstance(playable, watchOnDetailPanelShown);
            }
            else
            {
                fragment = ConsumptionLoadingFragment.newInstance();
            }
        }

        return fragment;
    }

    @Override
    protected Fragment getNewInstanceContentFragment(Route route)
    {
        return getContentFragment(route);
    }

    /**
     * Only the channel case returns a Playable, looked up synchronously. A route with a vodAsset
     * segment, or with neither segment, starts an asynchronous fetch and returns null; those
     * fetches swap in the content fragment themselves when they finish. Example: a route whose
     * "channel" segment is blank but whose "vodAsset" segment is "42" returns null and fetches
     * asset "42".
     */
    private Playable fetchPlayableFromRoute(Route route)
    {
        Playable playable = null;
        String channelId = route.getPathSegment("channel");
        if (StringUtils.isNotBlank(channelId))
        {
            playable = fetchChannelPlayable(channelId);
        }
        else
        {
            String vodAssetId = route.getPathSegment("vodAsset");
            if (StringUtils.isNotBlank(vodAssetId))
            {
                fetchVodAssetPlayable(vodAssetId);
            }
            else
            {
                fetchLastPlayedChannel();
            }
        }
        return playable;
    }

    /**
     * Events that arrive while the list is null or still pending are skipped, and the subscription
     * ends on the first complete list, so the choice is made exactly once. A live channel the user
     * watched recently wins over the best-available fallback, and when neither exists the loading
     * fragment stays.
     */
    private void fetchLastPlayedChannel()
    {
        cancelableManager.add(channelService.onAllChannelListUpdated().subscribe(new SCRATCHObservable.Callback<EpgAllChannelsData>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgAllChannelsData eventData)
            {
                PendingList<EpgChannel> allChannels = eventData.getAllChannels();
                if (allChannels == null || allChannels.isPending())
                {
                    return;
                }

                subscriptionToken.unsubscribe();

                EpgChannel bestPlayable = findMatchingEpgChannelForLastRecentlyWatchedChannelPlayable(allChannels);
                if (bestPlayable == null)
                {
                    bestPlayable = findBestAvailableEpgChannel(allChannels);
                }
                if (bestPlayable == null)
                {
                    return;
                }

                ConsumptionFragment consumptionFragment = (ConsumptionFragment) ConsumptionFragment.newInstance(bestPlayable, watchOnDetailPanelShown);
                // commitNow puts the fragment in place synchronously, so a tag lookup right after
                // this callback already finds it.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_container, consumptionFragment, TAG_CONTENT_FRAGMENT).commitNow();
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    /**
     * The filters are ordered from most to least important, because findBestEpgChannel relaxes the
     * criteria by removing the last filter first.
     */
    private EpgChannel findBestAvailableEpgChannel(PendingList<EpgChannel> channels)
    {
        List<Filter<EpgChannel>> filters = new ArrayList<>(3);
        filters.add(new EpgChannelAvailableOnDeviceFilter(rightsService));
        filters.add(new EpgChannelFormatFilter(EpgChannelFormat.HD));
        filters.add(new Filter<EpgChannel>()
        {
            @Override
            public boolean passesFilter(EpgChannel object)
            {
                // Keeps only channels numbered 1000 or above; this is the first criterion dropped
                // when nothing matches.
                return object.getChannelNumber() >= 1000;
            }
        });
        return findBestEpgChannel(filters, channels);
    }

    /**
     * Returns the first channel in the full list whose asset id equals that of the most recent
     * live playable, or null when there is no such playable or no channel with that id.
     */
    private EpgChannel findMatchingEpgChannelForLastRecentlyWatchedChannelPlayable(PendingList<EpgChannel> channels)
    {
        EpgChannel result = null;
        final Playable recentlyWatchedChannelPlayable = getRecentlyWatchedChannelPlayable();

        if (recentlyWatchedChannelPlayable != null)
        {
            Filter<EpgChannel> filter = new Filter<EpgChannel>()
            {
                @Override
                public boolean passesFilter(EpgChannel object)
                {
                    return recentlyWatchedChannelPlayable.getAssetId().equals(object.getAssetId());
                }
            };
            result = SCRATCHCollectionUtils.firstOrNull(new FilteredList<EpgChannel>(channels, filter));
        }

        return result;
    }

    /**
     * Walks the copy in list order and returns the first entry whose session type is live; an
     * empty list or one with no live entries gives null.
     */
    private Playable getRecentlyWatchedChannelPlayable()
    {
        Playable bestPlayable = null;
        List<EpgChannel> recentlyWatchedPlayableListCopy = recentlyWatchedService.getRecentChannelsListCopy();
        for (Playable playable : recentlyWatchedPlayableListCopy) {
            if (playable.getPlaybackSessionType().isLivePlaybackSessionType()) {
                bestPlayable = playable;
                break;
            }
        }
        return bestPlayable;
    }

    /**
     * Recursive relaxation: with the three filters from findBestAvailableEpgChannel and no channel
     * passing all of them, the number filter is removed and device plus HD is tried, then device
     * alone, then an empty filter list. Only at that last step does it fall back to the first
     * channel in the list, or null if the list is empty. The list passed in is shortened in place,
     * so callers must not reuse it.
     */
    private EpgChannel findBestEpgChannel(List<Filter<EpgChannel>> filters, PendingList<EpgChannel> allChannels)
    {
        AndFilter<EpgChannel> epgChannelAndFilter = AndFilter.newWithFilters(filters);
        FilteredList<EpgChannel> epgChannels = new FilteredList<EpgChannel>(allChannels, epgChannelAndFilter);

        EpgChannel epgChannel = SCRATCHCollectionUtils.firstOrNull(epgChannels);
        if (epgChannel == null)
        {
            if (filters.isEmpty())
            {
                epgChannel = SCRATCHCollectionUtils.firstOrNull(allChannels);
            }
            else
            {
                // Relax the criteria by dropping the last filter and try again
                filters.remove(filters.size() - 1);
                epgChannel = findBestEpgChannel(filters, allChannels);
            }
        }
        return epgChannel;
    }

    /**
     * Both the operation and its subscription go to cancelableManager, so onPause stops an
     * unfinished fetch. The subscription is set up before start so the finish event cannot be
     * missed, and a result with no success value leaves the loading fragment shown.
     */
    private void fetchVodAssetPlayable(String vodAssetId)
    {
        FetchVodAssetOperation.Factory factory = EnvironmentFactory.currentServiceFactory.provideFetchVodAssetOperationFactory();
        FetchVodAssetOperation operation = factory.createNewForAssetId(vodAssetId, EnvironmentFactory.currentServiceFactory.provideParentalControlService());

        cancelableManager.add(operation);

        cancelableManager.add(operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<FetchVodAssetOperation.Result>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchVodAssetOperation.Result eventData)
            {
                subscriptionToken.unsubscribe();
                VodAsset vodAsset = eventData.getSuccessValue();
                if (vodAsset == null)
                {
                    return;
                }
                Fragment fragment = ConsumptionFragment.newInstance(vodAsset, watchOnDetailPanelShown);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_container, fragment, TAG_CONTENT_FRAGMENT).commitNow();
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        operation.start();
    }

    /**
     * Synchronous lookup; a null result means onResumeFragments keeps the loading fragment.
     */
    private Playable fetchChannelPlayable(String channelId)
    {
        return channelService.getChannelByIdSync(channelId);
    }

    @Override
    public NavigationSection getCurrentNavigationSection()
    {
        return NavigationSection.WATCH_ON_DEVICE;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return ConsumptionActivity.class.getSimpleName();
    }

    @Override
    protected int provideContentView()
    {
        return 2130903069;
    }

    /**
     * Called when the activity is created; it must call super before the injected fields and views
     * are used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        CytetorLicenseEnabler.enableLicense(getApplicationContext());

        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        registerAttachable(watchableController);

        watchOnTvIntentFactory = new WatchOnTvIntentFactory(getPreviousSectionFromExtra());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        }
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        consumptionSubSectionFragment = ConsumptionSubSectionFragment.newInstance();
        // commit is asynchronous, so the sub-section fragment's view exists only after this
        // transaction runs; the panel code that reads getView relies on that having happened.
        getSupportFragmentManager().beginTransaction().replace(R.id.card_container, consumptionSubSectionFragment, TAG_SUBSECTION_FRAGMENT).commit();

        // Paired with detach in onDestroy, so the controller stays attached for the activity's
        // whole lifetime rather than only while resumed.
        watchOnDeviceController.attach();
    }

    @Override
    public void onDestroy()
    {
        watchOnDeviceController.detach();
        super.onDestroy();
    }

    /**
     * This only ever switches to the mirroring fragment; returning to content after a display goes
     * away is handled by HdmiReceiver.
     */
    private void handleMirroring()
    {
        if (shouldBlockMirroring())
        {
            blockMirroring();
        }
    }

    /**
     * commitAllowingStateLoss lets this run from display and broadcast callbacks even after state
     * has been saved. No tag is given, so once it runs, tag lookups for the content fragment
     * return null.
     */
    private void blockMirroring()
    {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_container, new ConsumptionMirroringFragment())
                .commitAllowingStateLoss();
    }

    /**
     * The result is true only when a presentation display exists and the resource flag is set:
     * !(isLocalPlayback || !mustBlock) equals !isLocalPlayback && mustBlock. Example: one
     * presentation display and the flag true gives true, while no presentation display gives false
     * whatever the flag.
     */
    private boolean shouldBlockMirroring()
    {
        boolean isLocalPlayback = true;
        boolean isMustBlockMirroring;

        if (displayManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            isLocalPlayback = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length == 0;
        }

        isMustBlockMirroring = getResources().getBoolean(2131427337);

        return !(isLocalPlayback || !isMustBlockMirroring);
    }

    /**
     * Phones stay in portrait until the onboarding flag is set; tablets, and phones that have seen
     * it, follow the user's rotation setting.
     */
    @Override
    protected void lockOrientation()
    {
        // Force portrait on phones until the tutorial has been seen
        if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING)
                || FibeLayoutUtil.isTablet(getApplicationContext()))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * clearCardAnimations fixes the animation pair for this one navigation, and
     * setupCardAnimations then restores the orientation-based pair for later card changes.
     */
    @Override
    public void navigateToCardWithoutTouchEvent(Card card, boolean isFromOutsideCard)
    {
        clearCardAnimations();
        super.navigateToCardWithoutTouchEvent(card, isFromOutsideCard);
        setupCardAnimations();
    }

    @Override
    public void closeOpenedCard()
    {
        // Reset before closing so openRecordingSection can open the recording card again.
        isRecordingOpen = false;
        super.closeOpenedCard();
    }

    private void clearCardAnimations()
    {
        cardInAnimation = 2130968589;
        cardOutAnimation = 2130968590;
    }

    /**
     * Acts only while the loading placeholder is the content fragment. A channel route is resolved
     * and swapped in here; for other routes the returned null leaves the placeholder until the
     * asynchronous callbacks replace it.
     */
    @Override
    protected void onResumeFragments()
    {
        super.onResumeFragments();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT_FRAGMENT);
        if (fragment instanceof ConsumptionLoadingFragment)
        {
            Playable playable = fetchPlayableFromRoute(getRouteFromExtras());
            if (playable != null)
            {
                getSupportFragmentManager().beginTransaction().replace(R.id.content_container, ConsumptionFragment.newInstance(playable, watchOnDetailPanelShown), TAG_CONTENT_FRAGMENT).commitNow();
            }
        }
    }

    /**
     * Every listener and subscription registered here has a matching removal in onPause, so both
     * methods must change together.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        lockOrientation();
        setupCardAnimations();

        getEventBus().register(this);

        handleMirroring();

        registerHdmiListener();

        // Makes the handheld the active playback target each time the screen comes back to the
        // foreground.
        watchableController.setHandheldAsActiveWatchableDevice();

        adjustLayoutForOrientation(getResources().getConfiguration());

        // Keeps the panel in step with the controller: whenever the reported visibility differs
        // from watchOnDetailPanelShown, one toggle brings them back in line.
        isCardClosedToken = watchOnDeviceController.isCardSectionsVisible().subscribe(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean eventData)
            {
                if (isWatchOnDetailPanelShown() != eventData.booleanValue())
                {
                    toggleWatchOnDetailPanel();
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance());

        if (!applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING))
        {
            loadTutorial();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            displayListener = new DisplayManager.DisplayListener()
            {
                @Override
                public void onDisplayAdded(int displayId)
                {
                    handleMirroring();
                }

                @Override
                public void onDisplayRemoved(int displayId)
                {
                    handleMirroring();
                }

                @Override
                public void onDisplayChanged(int displayId)
                {
                    handleMirroring();
                }
            };
            // A null handler makes the display callbacks run on the looper of the thread that
            // registered them, here the main thread.
            displayManager.registerDisplayListener(displayListener, null);
            // Registered inside the API check, while onPause stops this listener without one.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        cancelableManager.add(watchOnDeviceController.easAlertToDisplay().subscribe(new SCRATCHObservable.Callback<EASAlertInfo>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, EASAlertInfo alerts)
            {
                processEASAlerts((alerts));
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        // Each change of session type reads the current playable once. An attached
        // ConsumptionFragment is replaced only when it cannot play that playable. Otherwise the
        // content is replaced unless the mirroring fragment holds the container, so a mirroring
        // block is not undone here.
        cancelableManager.add(watchOnDeviceController.playbackSessionType().subscribe(new SCRATCHObservable.Callback<PlaybackSessionType>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PlaybackSessionType data)
            {
                watchOnDeviceController.currentPlayable().subscribeOnce(new SCRATCHObservable.Callback<Playable>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, Playable data)
                    {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT_FRAGMENT);
                        if (fragment instanceof ConsumptionFragment)
                        {
                            ConsumptionFragment consumptionFragment = (ConsumptionFragment) fragment;
                            if (!consumptionFragment.isPlayableSupported(data))
                            {
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.content_container, ConsumptionFragment.newInstance(data, watchOnDetailPanelShown), TAG_CONTENT_FRAGMENT)
                                        .commitNow();
                            }
                        }
                        else if (!(getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof ConsumptionMirroringFragment))
                        {
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.content_container, ConsumptionFragment.newInstance(data, watchOnDetailPanelShown), TAG_CONTENT_FRAGMENT)
                                    .commitNow();
                        }
                    }
                }, UiThreadDispatchQueue.getSharedInstance());
            }
        }));
    }

    /**
     * Launches the alert display activity for each alert that the controller emits.
     */
    private void processEASAlerts(EASAlertInfo alerts)
    {
        Intent intent = new Intent(this, EASDisplayActivity.class);
        intent.putExtra("extra.alerts.info", alerts);
        Intent easDisplayActivityIntent = EASDisplayActivity.newIntent(this, alerts);
        startActivity(easDisplayActivityIntent);
    }

    /**
     * Ends the activity when a call goes off-hook; ringing and idle states are ignored.
     */
    private final PhoneStateListener phoneListener = new PhoneStateListener()
    {

        @Override
        public void onCallStateChanged(int newState, String incomingNumber)
        {
            super.onCallStateChanged(newState, incomingNumber);

            switch (newState)
            {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    finish();
                    // A call is dialing, active or on hold
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Kept outside cancelableManager and cancelled on its own in onPause through safeCancel.
     */
    private SCRATCHObservable.Token isCardClosedToken;

    /**
     * Undoes each registration made in onResume. cancelAll also stops any pending VOD fetch or
     * last-channel subscription.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        cancelableManager.cancelAll();

        // Unregistering from the event bus stops onShowCardTransitionEvent from firing while the
        // activity is paused.
        getEventBus().unregister(this);

        unregisterHdmiListener();

        // Clears the controller's listener so it no longer calls back into this paused activity.
        watchableController.setListener(null);
        SCRATCHCancelableManager.safeCancel(isCardClosedToken);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            displayManager.unregisterDisplayListener(displayListener);
        }
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * The card animations and both container layouts are recomputed for the new orientation, and
     * the tutorial check runs again if onboarding is still unseen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        setCardInAnimation();
        setCardOutAnimation();

        adjustLayoutForOrientation(newConfig);

        if (!applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING))
        {
            loadTutorial();
        }
    }

    /**
     * Completes the tutorial immediately, which sets the onboarding flag so later resumes and
     * rotations skip this path.
     */
    private void loadTutorial()
    {
        onTutorialCompleted();
    }

    /**
     * In portrait the containers stack vertically and the card container takes the height left
     * over through weight 1. In landscape they sit side by side and the card container gets a
     * fixed width: the resource dimension on tablets, otherwise the smaller of that dimension and
     * the smallest screen width converted from dp. Any attached ConsumptionFragment then adjusts
     * its video container to match.
     */
    private void adjustLayoutForOrientation(Configuration configuration)
    {
        LinearLayout.LayoutParams cardContainerLayoutParams = (LinearLayout.LayoutParams) cardContainer.getLayoutParams();
        if (Configuration.ORIENTATION_PORTRAIT == configuration.orientation)
        {
            mainContainer.setOrientation(LinearLayout.VERTICAL);
            cardContainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            cardContainerLayoutParams.height = 0;
            cardContainerLayoutParams.weight = 1;
        }
        else
        {
            mainContainer.setOrientation(LinearLayout.HORIZONTAL);
            cardContainerLayoutParams.width = getResources().getBoolean(R.bool.is_tablet)
                    ? getResources().getDimensionPixelSize(2131296328)
                    : Math.min(ViewHelper.dpToPixels(configuration.smallestScreenWidthDp),
                    getResources().getDimensionPixelSize(2131296328));
            cardContainerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            cardContainerLayoutParams.weight = 0;
        }
        cardContainer.setLayoutParams(cardContainerLayoutParams);
        adjustContentViewForOrientationAndExpandedState(configuration, watchOnDetailPanelShown);

        if (getAttachedConsumptionFragment() != null)
        {
            getAttachedConsumptionFragment().getConsumptionView().adjustVideoContainerForConfiguration(configuration);
        }
    }

    /**
     * In portrait with the panel expanded, the content container gets a fixed height and the card
     * container below it fills the rest. Collapsed, it fills the parent. In landscape it takes the
     * width left beside the card container.
     */
    private void adjustContentViewForOrientationAndExpandedState(Configuration configuration, boolean isExpanded)
    {
        LinearLayout.LayoutParams contentContainerLayoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();

        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if (isExpanded)
            {
                contentContainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                float screenRatio = (float) configuration.screenWidthDp / (float) configuration.screenHeightDp;
                // Example: 360 by 640 dp gives a ratio of 0.5625; if dpToPixels(360) returns 720,
                // the height is 405 px.
                contentContainerLayoutParams.height = (int) (ViewHelper.dpToPixels(configuration.screenWidthDp) * screenRatio);
                contentContainerLayoutParams.weight = 0;
            }
            else
            {
                contentContainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                contentContainerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                contentContainerLayoutParams.weight = 0;
            }
        }
        else
        {
            contentContainerLayoutParams.width = 0;
            contentContainerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentContainerLayoutParams.weight = 1;
        }
        contentContainer.setLayoutParams(contentContainerLayoutParams);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this registration must stay paired with the call in onPause.
     */
    private void registerHdmiListener()
    {
        IntentFilter intentFilter = new IntentFilter("android.intent.action.HDMI_PLUGGED");
        registerReceiver(hdmiReceiver, intentFilter);
    }

    private void unregisterHdmiListener()
    {
        unregisterReceiver(hdmiReceiver);
    }

    /**
     * Reacts to HDMI plug broadcasts. A connected cable with the blocking resource flag set forces
     * the mirroring fragment, as does shouldBlockMirroring. Otherwise, when no ConsumptionFragment
     * is attached, such as after a block, the content fragment is rebuilt from the intent.
     */
    private class HdmiReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("android.intent.action.HDMI_PLUGGED"))
            {
                boolean isHdmiConnected = intent.getBooleanExtra("state", false);
                boolean isCurrentBuildFlavorBlockMirroring = getResources().getBoolean(2131427337);

                if (isHdmiConnected && isCurrentBuildFlavorBlockMirroring)
                {
                    blockMirroring();
                }
                else if (shouldBlockMirroring())
                {
                    blockMirroring();
                }
                else
                {
                    if (getAttachedConsumptionFragment() == null)
                    {
                        // getContentFragment finds no tagged fragment here, since the mirroring
                        // fragment has none, so it rebuilds from the Playable extra or falls back
                        // to the loading placeholder.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_container, getContentFragment(getRouteFromExtras()), TAG_CONTENT_FRAGMENT)
                                .commitAllowingStateLoss();
                    }
                }
            }
        }
    }

    /**
     * Returns null when the activity was started with the route-only intent.
     */
    private Playable getPlaybackSessionParameterFromExtras()
    {
        return (Playable) getIntent().getSerializableExtra("extraPlaybackSessionParameter");
    }

    /**
     * Each Watch on TV path launches the intent and finishes this activity, so the two screens
     * never stack.
     */
    @Override
    public void loadWatchOnTv(boolean fromNavigation)
    {
        final Intent intent = watchOnTvIntentFactory.valueOf(this, fromNavigation);
        startIntent(intent);
    }

    @Override
    public void loadWatchOnTv()
    {
        final Intent intent = watchOnTvIntentFactory.valueOf(this);
        startIntent(intent);
    }

    private void startIntent(Intent intent)
    {
        startActivity(intent);
        finish();
    }

    /**
     * Left empty, so simple-remote requests have no effect on this screen.
     */
    @Override
    public void loadSimpleRemote(SimpleRemotePurpose simpleRemotePurpose)
    {

    }

    @Override
    public void closeSimpleRemote()
    {

    }

    /**
     * An open card is closed first. Otherwise a live ConsumptionFragment is terminated and the
     * activity stays; only when there is none, or it is already closed, does the default back
     * behaviour run.
     */
    @Override
    public void onBackPressed()
    {
        if (isCardOpened())
        {
            goBack();
        }
        else
        {
            ConsumptionFragment fragmentByTag = getAttachedConsumptionFragment();
            if (fragmentByTag == null || fragmentByTag.isClosed())
            {
                super.onBackPressed();
            }
            else
            {
                fragmentByTag.terminate();
            }
        }
    }

    /**
     * Returns null while the loading or mirroring fragment holds the content container, or when
     * nothing is there; callers check for null before use.
     */
    private ConsumptionFragment getAttachedConsumptionFragment()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT_FRAGMENT);
        fragment = (fragment instanceof ConsumptionFragment) ? fragment : null;
        return (ConsumptionFragment) fragment;
    }

    /**
     * Falls back to HOME when there is no intent or no section extra, so WatchOnTvIntentFactory
     * always receives a section.
     */
    private NavigationSection getPreviousSectionFromExtra()
    {
        NavigationSection fromNavigationSection = null;
        Intent intent = getIntent();
        if (intent != null)
        {
            fromNavigationSection = (NavigationSection) intent.getSerializableExtra(EXTRA_FROM_SECTION);
        }

        if (fromNavigationSection == null)
        {
            fromNavigationSection = NavigationSection.HOME;
        }
        return fromNavigationSection;
    }

    /**
     * After the base class handles the request, this activity is finished so it does not remain
     * beneath the new playback.
     */
    @Override
    public void loadWatchOnDevice(Playable playable, ConsumptionAction action)
    {
        super.loadWatchOnDevice(playable, action);
        finish();
    }

    /**
     * Closing a card while the section lists are hidden toggles the empty panel: a shown panel
     * slides out, and a hidden one opens without lists. The attached fragment's collapse state
     * then follows whether the card closed.
     */
    @Subscribe
    public void onShowCardTransitionEvent(CardTransitionEvent event)
    {
        if (event.transitionType == CardTransitionEvent.TransitionType.CLOSED && !watchOnDetailListsShown)
        {
            toggleEmptyWatchOnDetailPanel();
        }

        if (getAttachedConsumptionFragment() != null)
        {
            getAttachedConsumptionFragment().getConsumptionView().setCollapseExpandState(event.transitionType == CardTransitionEvent.TransitionType.CLOSED ? true : false);
        }
    }

    @Override
    protected int getCardInAnimation()
    {
        return cardInAnimation;
    }

    private void setCardInAnimation()
    {
        // Portrait and landscape each use their own enter and exit pair, read by the base class
        // when it animates cards.
        cardInAnimation = isPortrait() ? 2130968587 : 2130968602;
    }

    private boolean isPortrait()
    {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void setCardOutAnimation()
    {
        cardOutAnimation = isPortrait() ? 2130968586 : 2130968603;
    }

    private void setupCardAnimations()
    {
        setCardInAnimation();
        setCardOutAnimation();
    }

    @Override
    protected int getCardOutAnimation()
    {
        return cardOutAnimation;
    }

    /**
     * Storing the flag before lockOrientation is what releases the portrait lock on phones; the
     * playable is then restarted.
     */
    public void onTutorialCompleted()
    {
        if (applicationPreferences != null)
        {
            applicationPreferences.putBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING, true);
        }
        if (tutorialFragment != null)
        {
            getSupportFragmentManager().beginTransaction().remove(tutorialFragment).commit();
        }

        lockOrientation();
        watchOnDeviceController.restartPlayable();
    }

    @Override
    public boolean hasCardShadow()
    {
        return false;
    }

    /**
     * Opens at most one recording card until closeOpenedCard resets the flag.
     */
    public void openRecordingSection()
    {
        if (!isRecordingOpen)
        {
            isRecordingOpen = true;
            navigateToCardWithoutTouchEvent(watchOnDeviceController.createRecordingOrRecordingConflictCard(), true);
        }
    }

    public void toggleWatchOnDetailPanel()
    {
        toggleWatchOnDetailPanel(false);
    }

    public void toggleEmptyWatchOnDetailPanel()
    {
        toggleWatchOnDetailPanel(true);
    }

    /**
     * Closing: the open card is closed and the panel slides out; only when the animation ends is
     * the container hidden and the content expanded. Opening: the container is shown and the
     * content shrunk at once. Sliding the lists in waits for a layout pass so the panel's size is
     * known, and that layout listener is removed when the slide ends.
     */
    private void toggleWatchOnDetailPanel(final boolean sectionsHidden)
    {
        if (watchOnDetailPanelShown)
        {
            closeOpenedCard();
            animateConsumptionSubSection(false).setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    setWatchOnDetailPanelShown(false);
                    watchOnDetailListsShown = false;
                    cardContainer.setVisibility(View.GONE);
                    adjustContentViewForOrientationAndExpandedState(getResources().getConfiguration(), false);
                }
            }).start();

        }
        else
        {
            cardContainer.setVisibility(View.VISIBLE);
            setWatchOnDetailPanelShown(true);
            adjustContentViewForOrientationAndExpandedState(getResources().getConfiguration(), true);

            if (!sectionsHidden)
            {
                watchOnDetailListsShown = true;
                final View consumptionSubSectionFragmentView = consumptionSubSectionFragment.getView();
                Validate.notNull(consumptionSubSectionFragmentView);
                consumptionSubSectionFragmentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = this;
                        animateConsumptionSubSection(true).setListener(new AnimatorListenerAdapter()
                        {
                            @Override
                            public void onAnimationEnd(Animator animation)
                            {
                                super.onAnimationEnd(animation);
                                consumptionSubSectionFragmentView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
                            }
                        }).start();
                    }
                });
            }
        }
    }

    /**
     * The panel enters from its own height below in portrait, or its own width to the right in
     * landscape, and exits the same way, over 300 ms. Callers attach a listener and then call
     * start.
     */
    private ViewPropertyAnimator animateConsumptionSubSection(boolean shown)
    {
        ViewPropertyAnimator animator;

        View consumptionSubSectionFragmentView = consumptionSubSectionFragment.getView();
        Validate.notNull(consumptionSubSectionFragmentView);

        int orientation = getResources().getConfiguration().orientation;

        if (shown)
        {
            if (orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                consumptionSubSectionFragmentView.setTranslationX(0);
                consumptionSubSectionFragmentView.setTranslationY(consumptionSubSectionFragmentView.getHeight());
                animator = consumptionSubSectionFragmentView.animate().translationY(0).setDuration(300);
            }
            else
            {
                consumptionSubSectionFragmentView.setTranslationY(0);
                consumptionSubSectionFragmentView.setTranslationX(consumptionSubSectionFragmentView.getWidth());
                animator = consumptionSubSectionFragmentView.animate().translationX(0).setDuration(300);
            }
        }
        else
        {
            animator = orientation == Configuration.ORIENTATION_PORTRAIT ?
                    consumptionSubSectionFragmentView.animate().translationY(consumptionSubSectionFragmentView.getHeight()).setDuration(300) :
                    consumptionSubSectionFragmentView.animate().translationX(consumptionSubSectionFragmentView.getWidth()).setDuration(300);
        }

        return animator;
    }

    public boolean isWatchOnDetailPanelShown()
    {
        return watchOnDetailPanelShown;
    }

    /**
     * Every change is passed to the attached ConsumptionFragment's view so its collapse state
     * matches the panel.
     */
    private void setWatchOnDetailPanelShown(boolean watchOnDetailPanelShown)
    {
        this.watchOnDetailPanelShown = watchOnDetailPanelShown;
        if (getAttachedConsumptionFragment() != null)
        {
            getAttachedConsumptionFragment().getConsumptionView().updateCollapseState(watchOnDetailPanelShown);
        }
    }
}
