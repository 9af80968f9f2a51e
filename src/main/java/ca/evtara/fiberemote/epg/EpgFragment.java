/*
 * Runs the programme guide screen: a scrollable grid of channels and schedule cells with a time
 * bar, header buttons and an empty-state view. Dependencies arrive by field injection and views by
 * view injection before the lifecycle methods use them. onViewCreated restores position, selection
 * and channel-bar state. onStart wires the header, view and controller listeners, and onResume
 * fetches channels and starts a 30-second time-bar refresh; onPause and onStop undo this and save
 * state. Controller callbacks are moved onto the UI thread before they touch views, and each
 * channel fetch rebuilds the grid and time-bar adapters and repositions the guide through
 * EpgPositionHandler.
 */
package ca.evtara.fiberemote.epg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.consumption.ConsumptionAction;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgOnBoardingController;
import ca.evtara.fiberemote.core.filters.ChannelFiltersService;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.onboarding.OnBoardingStep;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.section.SectionInfo;
import ca.evtara.fiberemote.core.section.header.SectionHeaderActionButton;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.core.stbcontrol.TunedChannelController;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.epg.adapter.EpgAdapter;
import ca.evtara.fiberemote.epg.adapter.EpgTimeBarAdapter;
import ca.evtara.fiberemote.epg.dialog.DayPickDialogFragment;
import ca.evtara.fiberemote.epg.dialog.event.EpgDaySelectedEvent;
import ca.evtara.fiberemote.epg.util.EpgOffSetTransformer;
import ca.evtara.fiberemote.epg.util.EpgPositionHandler;
import ca.evtara.fiberemote.epg.util.EpgRangeChangeListener;
import ca.evtara.fiberemote.epg.view.EpgChannelView;
import ca.evtara.fiberemote.epg.view.EpgGuideHeader;
import ca.evtara.fiberemote.epg.view.EpgView;
import ca.evtara.fiberemote.epg.view.OnScrollStateChangedListener;
import ca.evtara.fiberemote.epg.view.internal.SimpleEpgOffSetTransformer;
import ca.evtara.fiberemote.epg.viewdata.ChannelViewData;
import ca.evtara.fiberemote.epg.viewdata.ScheduleItemViewData;
import ca.evtara.fiberemote.internal.BaseContentWithHeaderAnalyticsAwareFragment;
import ca.evtara.fiberemote.main.event.CardClosedEvent;
import ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager;
import ca.evtara.fiberemote.view.SwipeableEmptyView;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.coffeeshop.crema.util.StringUtil;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Overrides the base fragment's hooks for section setup, receiver button state, navigation section
 * and analytics page name.
 */
public class EpgFragment extends BaseContentWithHeaderAnalyticsAwareFragment {
    /**
     * Last state reported by the controller's network listener. It is null until the first report,
     * and while null the schedule-error toast is suppressed.
     */
    private NetworkState currentNetworkState;
    /**
     * Main-looper handler that drives the time-bar refresh. onStart creates it, onStop clears and
     * nulls it, and the channel-fetch callback recreates it if it is still null.
     */
    private Handler updateTimeHandler;
    private EpgPositionHandler positionHandler;
    /**
     * Rebuilt on every channel fetch; the periodic updater pushes the current time into it only
     * when it is non-null.
     */
    private EpgTimeBarAdapter timeBarAdapter;
    /**
     * Selection carried across a pause or a recreation. It is captured in onPause or read from
     * saved state, applied once by createNewAdapters, then cleared.
     */
    private ScheduleItemViewData selectedScheduleViewData;
    /**
     * Gate for the time-bar loop. startTimeBarTimer sets it and onPause clears it, so the next
     * scheduled run stops rescheduling itself.
     */
    private boolean isUpdaterStarted = false;
    private EpgHeaderManager epgHeaderManager;
    /**
     * Last tuned channel number. The "now" button centres on it only when it is >= 0. It stays -1
     * until a tune is reported or a saved state restores it.
     */
    private int currentTunedChannelNumber = -1;
    /**
     * Set for 500 ms after a grid cell click; while it is true every header button click is
     * ignored.
     */
    private boolean buttonsDisabled;
    /**
     * Holds the subscriptions made in onViewCreated. onDestroyView cancels it and replaces it, so
     * a recreated view starts with a fresh manager.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Token of the current header-buttons subscription, kept so configureSection can cancel it
     * before subscribing again.
     */
    private SCRATCHObservable.Token sectionInfoListToken;

    /**
     * onPause cancels everything in it, which also ends the header-buttons subscription that
     * configureSection adds.
     */
    private SCRATCHCancelableManager cancelableManager = new SCRATCHCancelableManager();
    
    /**
     * The six view fields are filled by the view injector after inflation and set back to null by
     * its reset.
     */
    @InjectView(R.id.epg_view)
    EpgView epgView;
    @InjectView(R.id.guide_header)
    EpgGuideHeader guideHeader;

    @InjectView(R.id.view_epg_shadow_timebar)
    View shadowTimebar;
    @InjectView(R.id.view_epg_shadow_channel_bar)
    View shadowChannelBar;
    @InjectView(R.id.epg_loading_indicator)
    ProgressBar loadingIndicator;
    @InjectView(R.id.empty_view)
    SwipeableEmptyView emptyView;

    /**
     * Injected fields are package-visible so the inject adapter can assign them directly.
     */
    @Inject
    EpgController epgController;
    @Inject
    EpgOnBoardingController epgOnBoardingController;
    @Inject
    TunedChannelController tunedChannelController;
    @Inject
    DateProvider dateProvider;
    @Inject
    ChannelFiltersService filtersService;
    @Inject
    AndroidApplicationPreferencesManager androidApplicationPreferencesManager;
    @Inject
    SCRATCHDispatchQueue dispatchQueue;

    /**
     * Returns a new instance of the EPG.
     *
     * @param context Context
     * @param route   Route
     * @return EpgFragment
     */
    public static Fragment newInstance(Context context, Route route) {
        // A null route leaves the bundle without a "route" key, so onViewCreated sets no route
        // from the arguments.
        Bundle bundle = new Bundle();

        if (route != null) {
            bundle.putString("route", route.getPersistableString());
        }

        return instantiate(context, EpgFragment.class.getName(), bundle);
    }

    @Subscribe
    public void onShowCardClosed(CardClosedEvent event) {
        // Guarded because the event can arrive while no view is bound.
        if (epgView != null) {
            epgView.clearSelection();
        }
    }

    @Override
    public String getNewRelicInteractionName() {
        return EpgFragment.class.getSimpleName();
    }

    @Override
    protected void changeReceiversButtonState(WatchableDeviceInfo newWatchableDeviceInfo) {
        // The receivers button state depends only on whether the new device type is HANDHELD.
        guideHeader.changeReceiversButtonState(newWatchableDeviceInfo.getType() == WatchableDeviceType.HANDHELD);
    }

    @Override
    protected void configureSection(SectionInfo sectionInfoList) {
        // Cancelling the previous token first keeps repeated calls from stacking subscriptions
        // that would each reconfigure the header.
        SCRATCHCancelableManager.safeCancel(sectionInfoListToken);
        this.sectionInfoListToken = sectionInfoList.headerActionButtons().subscribe(new SCRATCHObservable.Callback<List<SectionHeaderActionButton>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<SectionHeaderActionButton> newSectionHeaderActionButtons) {
                guideHeader.configure(newSectionHeaderActionButtons);
            }
        });
        // Also tracked by the cancelable manager, so onPause ends this subscription.
        cancelableManager.add(this.sectionInfoListToken);
    }

    @Override
    protected NavigationSection getNavigationSectionInfo() {
        return NavigationSection.GUIDE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerController(epgController);
        registerController(tunedChannelController);
        // Used by the menu button and the date picker, and set to null again in onDestroy.
        epgHeaderManager = new EpgHeaderManager(getFragmentManager(), getSectionLoader());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epg_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Saved state takes precedence over the fragment argument. A saved "current_position" is
        // used only when it is non-empty, otherwise the "route" argument is used. The empty string
        // that onSaveInstanceState writes when there is no position handler therefore counts as
        // absent.
        super.onViewCreated(view, savedInstanceState);

        // Setup position handler, this Module will handle the saving and the loading of the EPG position
        positionHandler = new EpgPositionHandler(epgView, androidApplicationPreferencesManager);

        // First, we see if a position has been saved.
        if (savedInstanceState != null && savedInstanceState.containsKey("current_position") && !StringUtil.isNullOrEmpty(savedInstanceState.getString("current_position"))) {
            // If so, we set this position
            positionHandler.setRoute(new Route(savedInstanceState.getString("current_position")));
        } else if (getArguments() != null && getArguments().containsKey("route") && getArguments().getSerializable("route") != null) {
            // If there is no saved position, we try to the route from the page argument
            positionHandler.setRoute(new Route(getArguments().getString("route")));
        }

        // The restored selection is applied later, when the next channel fetch builds an adapter.
        if (savedInstanceState != null && savedInstanceState.containsKey("epg_selected_schedule_item")) {
            selectedScheduleViewData = (ScheduleItemViewData) savedInstanceState.getSerializable("epg_selected_schedule_item");
        }

        // The channel bar state and tuned channel are restored only from a saved state. The shadow
        // margin extra is the bar's extra width as just restored, as when the bar is toggled, or 0
        // when collapsed.
        if (savedInstanceState != null) {
            // Defaults to collapsed when the key is missing.
            boolean channelBarExpanded = savedInstanceState.getBoolean("epg_channel_bar_opened", false);
            epgView.setIsChannelBarExpanded(channelBarExpanded);
            setChannelBarShadowWidth(epgView.getChannelBarExtra());
            // onSaveInstanceState always writes this key, so a value of -1, meaning nothing tuned,
            // survives recreation.
            currentTunedChannelNumber = savedInstanceState.getInt("epg_current_tuned_channel");
        }

        // The onboarding subscription reads epgView, so it must run after the views are injected.
        // Both it and the controller attachment are cancelled in onDestroyView.
        subscripeToOnboarding();
        subscriptionManager.add(epgOnBoardingController.attach());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Created here, before onResume, so startTimeBarTimer has a handler to post to.
        updateTimeHandler = new Handler(Looper.getMainLooper());
        configureHeader();
        configureFiltersButton();
        configureReceiversButton();
        setEpgViewListeners();
        registerWithTunedChannelController();
        // The view and controller listeners set here are cleared again in onStop.
        registerWithEpgController();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The position is restored before the fetch so handleChannels can place the new adapters
        // at it.
        positionHandler.loadPositionIfNeeded();
        fetchChannels();
        startTimeBarTimer();
    }

    @Override
    public void onPause() {
        super.onPause();

        cancelableManager.cancelAll();

        // Stopping only clears the flag. A run that is already queued still fires, but it does
        // nothing and does not repost.
        stopTimeBarTimer();
        positionHandler.savePosition();

        if (epgView != null) {
            if (epgView.getAdapter() != null) {
                // Captured so the first adapter built after resuming selects the same schedule
                // item again.
                selectedScheduleViewData = epgView.getAdapter().getSelectedViewData();
            }
            epgView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing every callback drops the pending time-bar run before the handler is discarded.
        updateTimeHandler.removeCallbacksAndMessages(null);
        updateTimeHandler = null;

        if (epgView != null) {
            epgView.onStop();
        }

        clearEpGViewListener();
        unregisterFromFiltersFactory();
        unregisterFromEpgController();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes an empty string when there is no position handler, and onViewCreated skips empty
        // positions.
        outState.putString("current_position", positionHandler != null ? positionHandler.getPosition() : "");
        outState.putInt("epg_current_tuned_channel", currentTunedChannelNumber);
        if (epgView != null) {
            outState.putBoolean("epg_channel_bar_opened", epgView.isChannelBarExpanded());
            if (epgView.getAdapter() != null) {
                outState.putSerializable("epg_selected_schedule_item", epgView.getAdapter().getSelectedViewData());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The manager is replaced, not just cancelled, so the next onViewCreated can add new
        // subscriptions to it.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        epgHeaderManager = null;
    }

    private void subscripeToOnboarding() {
        // Combines the next onboarding step with the time bar's loaded flag, so the callback
        // receives both values together.
        SCRATCHObservableCombinePair<OnBoardingStep, Boolean> pair = new SCRATCHObservableCombinePair<OnBoardingStep, Boolean>(epgOnBoardingController.getNextOnBoardingStep(), epgView.timebarLoaded());
        subscriptionManager.add(pair.subscribe(new SCRATCHObservable.Callback<SCRATCHObservableCombinePair.PairValue<OnBoardingStep, Boolean>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHObservableCombinePair.PairValue<OnBoardingStep, Boolean> pairData) {
                Boolean isTimeBarLoaded = pairData.second();
                // Events that arrive before the time bar reports loaded show nothing.
                if (isTimeBarLoaded) {
                    showOnboardingStep(pairData.first(), epgOnBoardingController);
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName() {
        return FonseAnalyticsEventStaticPageName.GUIDE;
    }

    private void unregisterFromFiltersFactory() {
    }

    /////////////////////////////////
    // EPG Guide Header
    /////////////////////////////////

    private void configureHeader() {
        // Each header action is ignored while buttonsDisabled is set, that is within 500 ms of a
        // grid cell click.
        guideHeader.setListener(new EpgGuideHeader.Listener() {
            @Override
            public void onMenuClick() {
                if (!buttonsDisabled) {
                    epgHeaderManager.showMenu();
                }
            }

            @Override
            public void onFilterClick() {
                if (!buttonsDisabled) {
                    showFilterPopup();
                }
            }

            @Override
            public void onSearchClick() {
                if (!buttonsDisabled) {
                    showSearch();
                }
            }

            @Override
            public void onDateClick() {
                if (!buttonsDisabled) {
                    showDatePicker();
                }
            }

            @Override
            public void onReceiversClick() {
                if (!buttonsDisabled) {
                    showWatchableDeviceSelectionDialog();
                }
            }
        });
        // The header starts at the controller's current time; the range listener later replaces it
        // with the start of the visible range.
        guideHeader.setDate(epgController.getNow());
    }

    /////////////////////////////////
    // EPG Controller
    /////////////////////////////////

    private void unregisterFromEpgController() {
        // onStop nulls both listeners so the controller no longer calls into a stopped fragment.
        epgController.setNetworkStateListener(null);
        epgController.setScheduleFetchErrorListener(null);
    }

    private void registerWithEpgController() {
        epgController.setNetworkStateListener(new EpgNetworkStateListener() {

            @Override
            public void onConnectivityChanged(final NetworkState newNetworkType) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setNetworkStateIndicator(newNetworkType);
                    }
                });
            }
        });

        epgController.setScheduleFetchErrorListener(new EpgController.FetchSchedulesErrorsListener() {
            @Override
            public void onScheduleFetchError() {
                // A fetch error shows a toast only when the last known state is connected. With no
                // state reported yet, or while disconnected, it stays silent.
                if (currentNetworkState != null && currentNetworkState.isConnected()) {
                    displayToast(CoreLocalizedStrings.APP_ERROR_EPG_SCHEDULE_REFRESH, Toast.Style.WARNING);
                }
            }
        });
    }

    /////////////////////////////////
    // Tuned Channel Controller
    /////////////////////////////////

    private void registerWithTunedChannelController() {
        // Both tune outcomes are handled on the UI thread because they refresh the grid.
        tunedChannelController.registerForTunedChannelChangedNotification(new TunedChannelController.Listener() {
            @Override
            public void onChannelTuned(final int tunedChannelNumber) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleChannelTuned(tunedChannelNumber);
                    }
                });
            }

            @Override
            public void onTuneFailed(final int tunedChannelNumber) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayToast(CoreLocalizedStrings.APP_ERROR_TUNE_CHANNEL_FAIL_TOAST_MESSAGE, Toast.Style.WARNING);
                        // Even after a failure the reported number becomes the current tuned
                        // channel, so the grid and the "now" button follow the channel that was
                        // attempted.
                        handleChannelTuned(tunedChannelNumber);
                    }
                });
            }
        });
    }

    private void handleChannelTuned(int channelNumber) {
        // The number is stored before the refresh so the redrawn grid uses it.
        currentTunedChannelNumber = channelNumber;
        if (epgView != null) {
            epgView.refresh();
        }
    }

     ////////////////////////////////
     // EPG getChannels
     ///////////////////////////////

     private void fetchChannels() {
         // Shown at once; the fetch callback hides it only when the list is no longer pending.
         loadingIndicator.setVisibility(View.VISIBLE);

         this.epgController.fetchChannels(new EpgController.FetchChannelsListener() {

             @Override
             public void onChannelsFetched(final PendingList<ChannelViewData> epgChannels, final ChannelViewData suggestFirstVisibleIndex, final boolean filteredOut) {

                 ThreadUtil.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         shadowTimebar.setVisibility(View.VISIBLE);
                         shadowChannelBar.setVisibility(View.VISIBLE);
                         loadingIndicator.setVisibility(!epgChannels.isPending() ? View.GONE : View.VISIBLE);

                         // Posting to the spinner's queue runs handleChannels after this runnable
                         // returns, once the visibility changes above have been made.
                         loadingIndicator.post(new Runnable() {
                             @Override
                             public void run() {
                                 handleChannels(epgChannels, suggestFirstVisibleIndex);

                                 // Recreates the handler if onStop nulled it before this callback
                                 // ran.
                                 if (updateTimeHandler == null) {
                                     updateTimeHandler = new Handler(Looper.getMainLooper());
                                 }
                             }
                         });

                         // A pending list or any channels shows the grid. An empty, finished list
                         // shows the filters message when filteredOut is true and the try-later
                         // message otherwise.
                         if (epgChannels.isPending() || !epgChannels.isEmpty()) {
                             hideMessageView();
                         } else {
                             if (filteredOut) {
                                 showMessageViewWithFilteredOutError();
                             } else {
                                 showMessageViewWithEmptyListError();
                             }
                         }

                         // The filters and receivers buttons are refreshed after each fetch
                         // because both read controller or filter state.
                         configureFiltersButton();
                         configureReceiversButton();
                     }
                 });
             }

            @Override
            public void onChannelsFetchError() {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingIndicator.setVisibility(View.GONE);
                        // The refresh error replaces the grid only when there is no adapter or it
                        // is empty; otherwise the guide already loaded stays visible.
                        if (!(epgView.getAdapter() != null && !epgView.getAdapter().isEmpty())) {
                            showMessageViewWithRefreshError();
                        }
                    }
                });
            }

            @Override
            public void onChannelStateChange(final Map<Integer, List<Date>> updatedChannelsMap) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the keys are used: each listed channel number is refreshed once and
                        // the date lists are ignored.
                        for(Integer channelNumber : updatedChannelsMap.keySet()) {
                            epgView.refreshChannelState(channelNumber);
                        }
                    }
                });
            }

            @Override
            public void onAllChannelStateChange() {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        epgView.refresh();
                    }
                });
            }
        });
    }

     private void configureFiltersButton() {
         guideHeader.setHasFilters(filtersService.hasFilters());
     }

    private void configureReceiversButton() {
        guideHeader.changeReceiversButtonState(epgController.isCurrentActiveDeviceIsHandheld());
     }

    private void handleChannels(List<ChannelViewData> epgChannels, ChannelViewData suggestFirstVisibleItem) {
        // Adapters are built first so that positionEpg below works on the new adapter.
        createNewAdapters(epgChannels);

        // Update route to include channel/time if none is set
        positionHandler.updateRouteWithPositionIfEmpty();

        // Go to the suggested channel if one is available
        if (suggestFirstVisibleItem != null) {
            // A suggested channel overrides any channel already in the route.
            positionHandler.setChannelId(suggestFirstVisibleItem.getId());
        }

        positionHandler.positionEpg(epgView.getAdapter(), epgController.getNow());
    }

    private void createNewAdapters(List<ChannelViewData> epgChannels) {
        // Without an attached activity nothing is built, and the previous adapters stay in place.
        if (getActivity() != null) {
            EpgAdapter adapter = new EpgAdapter(getActivity(), epgChannels, dispatchQueue);
            timeBarAdapter = new EpgTimeBarAdapter(getActivity(), epgController.getNow(), epgController.getStartDate(), epgController.getMinutesOfDataAvailable(), dateProvider);
            // Offsets start at zero. The transformer maps them to time and channel rows using the
            // start date and the slot-width, item-height and divider-height dimensions.
            EpgOffSetTransformer offSetTransformer = new SimpleEpgOffSetTransformer(0, 0, epgController.getStartDate(), getActivity().getResources().getDimensionPixelSize(R.dimen.epg_time_slot_width), getActivity().getResources().getDimensionPixelSize(R.dimen.epg_item_height), getActivity().getResources().getDimensionPixelSize(R.dimen.epg_divider_height));
            offSetTransformer.setRangeChangeListener(new EpgRangeChangeListener() {
                @Override
                public void onNewRange(int firstVisibleChannelPosition, int lastChannelPosition, Date timeRangeStartDate, int lengthInMinutes) {
                    guideHeader.setDate(timeRangeStartDate);
                    epgController.setCurrentEPGDate(timeRangeStartDate);
                    // The channel range handed to the adapter extends 5 positions past the last
                    // visible one.
                    epgView.getAdapter().setVisibleChannelRange(firstVisibleChannelPosition, lastChannelPosition + 5);
                    epgController.setFirstVisibleChannelIndex(firstVisibleChannelPosition);
                    // The requested time range is twice the visible length: 90 visible minutes
                    // from 20:00 give a 180-minute range starting at 20:00.
                    epgView.getAdapter().setVisibleTimeRange(timeRangeStartDate, lengthInMinutes * 2);
                    // The reload is told whether the view is scrolling vertically and whether it
                    // is scrolling fast.
                    epgView.getAdapter().reloadVisibleData(epgView.isScrollingVertically(), epgView.isScrollingFast());
                }
            });

            epgView.setOnOffsetChangeListener(offSetTransformer);
            epgView.setTimeBarAdapter(timeBarAdapter);
            epgView.setAdapter(adapter);
            if (selectedScheduleViewData != null) {
                // Applied once and then cleared, so later fetches do not override selections made
                // after it.
                epgView.setSelectedViewData(selectedScheduleViewData);
                selectedScheduleViewData = null;
            }
        }
    }

    /////////////////////////////////
    // EPG View
    /////////////////////////////////

    private void clearEpGViewListener() {
        // Mirrors setEpgViewListeners and is called from onStop.
        epgView.setOnItemClickListener(null);
        epgView.setOnItemLongClickListener(null);
        epgView.setOnScrollStateChangedListener(null);
        epgView.setOnChannelBarEventListener(null);
        epgView.setOnNowButtonTappedListener(null);
    }

    private void setEpgViewListeners() {
        epgView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs even when the cell has no airing, so every click blocks the header buttons
                // for 500 ms.
                disableHeaderButtons();
                // The schedule data for a cell is stored under the tag EpgAdapter sets.
                ScheduleItemViewData item = (ScheduleItemViewData) view.getTag(1753576742);
                // Cells flagged as having no airing do nothing more. Any other cell is selected,
                // scrolling stops, the position is reloaded and the show card opens.
                if (!item.isNoAiring()) {
                    epgView.setSelectedView(view);
                    epgView.stopScrolling();
                    positionHandler.reloadPosition();
                    getSectionLoader().loadShowCard(item);
                }
            }
        });

        epgView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no further handling follows.
                return true;
            }
        });

        epgView.setOnScrollStateChangedListener(new OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(int scrollState) {
                // Adjacent data is preloaded only once scrolling settles to idle.
                if (epgView.getAdapter() != null && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    epgView.getAdapter().preloadAdjacentData();
                }
            }
        });

        epgView.setOnChannelBarEventListener(new EpgView.OnChannelBarEventListener() {
            @Override
            public void performTap(EpgChannelView epgChannelView) {
                // With the channel bar expanded a tap toggles favourite status; when the bar is
                // collapsed, a tap tunes the channel.
                if (epgView.isChannelBarExpanded() && epgChannelView != null) {
                    ChannelViewData viewData = epgChannelView.getViewData();

                    if (viewData.isFavorite()) {
                        epgController.removeFavoriteChannel(viewData);
                    } else {
                        epgController.addFavoriteChannel(viewData);
                    }
                    // Uses the view data's favourite flag as it stands after the controller call.
                    epgChannelView.setActivated(viewData.isFavorite());

                } else if (epgChannelView != null) {

                    final int channelNumber = epgChannelView.getViewData().getChannelNumber();
                    tunedChannelController.tuneChannel(channelNumber);
                    // The tuned number is recorded right away instead of waiting for the
                    // controller's tune callback.
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleChannelTuned(channelNumber);
                        }
                    });

                    // On a handheld device the watch-on-device section is also loaded with START,
                    // provided the controller finds the channel.
                    if (epgController.isCurrentActiveDeviceIsHandheld()) {
                        EpgChannel channel = epgController.getChannel(channelNumber);
                        if (channel != null) {
                            getSectionLoader().loadWatchOnDevice(channel, ConsumptionAction.START);
                        }
                    }
                }
            }

            @Override
            public void performDoubleTap() {

            }

            @Override
            public boolean performLongPress() {
                // A long press toggles the bar and logs an analytics event for the direction
                // taken.
                if (epgView.isChannelBarExpanded()) {
                    FonseAnalyticsLog.event(FonseAnalyticsEventName.FAVORITE_LONG_PRESS_CLOSED);
                    collapseChannelBar();
                } else {
                    FonseAnalyticsLog.event(FonseAnalyticsEventName.FAVORITE_LONG_PRESS_OPEN);
                    expandChannelBar();
                }
                return true;
            }

            @Override
            public void channelBarWidthChanged(int extra) {
                // Keeps the shadow aligned with the bar's current extra width.
                setChannelBarShadowWidth(extra);
            }
        });

        epgView.setOnNowButtonTappedListener(new EpgView.OnNowButtonTappedListener() {
            @Override
            public void goToNowTapped() {
                FonseAnalyticsLog.event(FonseAnalyticsEventName.EPG_TARGET_BUTTON);
                // The current time is moved to the start of its time slot, so the grid lands on a
                // slot boundary.
                Date destinationDate = EpgUtil.roundToStartOfTimeSlot(dateProvider.now());
                // Goes to the last tuned channel only when one is known (>= 0); otherwise only the
                // time changes.
                if (currentTunedChannelNumber >= 0) {
                    epgView.gotoChannelForDate(destinationDate, epgView.getAdapter().getChannelForChannelNumber(currentTunedChannelNumber));
                } else {
                    epgView.gotoDate(destinationDate);
                }
            }
        });
    }

    // Disables the header buttons after a click and re-enables them after a short delay
    private void disableHeaderButtons() {
        // A UI-thread runnable posted with a 500 ms delay clears the flag. A second click within
        // that time posts another clear.
        buttonsDisabled = true;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonsDisabled = false;
            }
        }, 500);
    }

    private void setChannelBarShadowWidth(int extra) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shadowChannelBar.getLayoutParams();
        // Left margin is the collapsed bar width plus extra. For example, a 60 px shrink width and
        // 40 px extra give 100 px, and an extra of 0 puts the shadow at the collapsed edge.
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.epg_channel_bar_width_shrink) + extra;
        shadowChannelBar.setLayoutParams(params);
    }

    private void expandChannelBar() {
        epgView.expandChannelBar();
    }

    private void collapseChannelBar() {
        epgView.collapseChannelBar();
    }

    private void showFilterPopup() {
        // Each header dialog first stops scrolling and reloads the position, so it opens against a
        // resting guide.
        epgView.stopScrolling();
        positionHandler.reloadPosition();
        getSectionLoader().showDynamicDialog(filtersService.getFiltersDialog());
    }

    private void showDatePicker() {
        epgView.stopScrolling();
        positionHandler.reloadPosition();
        // The dialog receives the start, end, now and current guide dates as epoch milliseconds.
        DayPickDialogFragment dialog = DayPickDialogFragment.newInstance(epgController.getStartDate().getTime(), epgController.getEndDate().getTime(), epgController.getNow().getTime(), epgController.getEPGCurrentDate().getTime());
        // Shown through the header manager, which was built with this fragment's fragment manager.
        epgHeaderManager.showDatePickerDialog(dialog);
    }

    @Override
    protected void showWatchableDeviceSelectionDialog() {
        epgView.stopScrolling();
        positionHandler.reloadPosition();
        super.showWatchableDeviceSelectionDialog();
    }

    /////////////////////////////////
    // Time bar updater
    /////////////////////////////////

    private synchronized void startTimeBarTimer() {
        // The method is synchronized and checks the flag, so repeated calls start only one loop.
        if (!isUpdaterStarted) {
            isUpdaterStarted = true;
            startLayoutUpdater();
        }
    }

    private void startLayoutUpdater() {
        // Drops any earlier pending run so only one is queued at a time.
        updateTimeHandler.removeCallbacksAndMessages(null);
        updateTimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loop continues only while it is started and attached to an activity;
                // otherwise it ends by not reposting.
                if (isUpdaterStarted && getActivity() != null) {
                    if (timeBarAdapter != null) {
                        timeBarAdapter.setNow(epgController.getNow());
                        timeBarAdapter.notifyDataSetChanged();
                    }
                    startLayoutUpdater();
                }
            }
        }, DateUtils.MINUTE_IN_MILLIS / 2);
    }

    private void stopTimeBarTimer() {
        isUpdaterStarted = false;
    }

    /////////////////////////////////
    // Internals
    /////////////////////////////////

    private void setNetworkStateIndicator(NetworkState newNetworkState) {
        currentNetworkState = newNetworkState;
    }

    private void showMessageViewWithRefreshError() {
        showMessageView(CoreLocalizedStrings.APP_ERROR_SOMETHING_WENT_WRONG.get(), R.drawable.img_error_offline, true);
    }

    private void showMessageViewWithEmptyListError() {
        showMessageView(CoreLocalizedStrings.APP_ERROR_PLEASE_TRY_LATER.get(), R.drawable.img_error_offline, true);
    }

    private void showMessageViewWithFilteredOutError() {
        showMessageView(CoreLocalizedStrings.APP_ERROR_REMOVE_FILTERS.get(), R.drawable.img_error_filters, false);
    }

    private void showMessageView(String subtitle, int imageResId, boolean allowRefresh) {
        // INVISIBLE hides the grid and shadows but keeps their layout space.
        epgView.setVisibility(View.INVISIBLE);
        shadowChannelBar.setVisibility(View.INVISIBLE);
        shadowTimebar.setVisibility(View.INVISIBLE);

        // Only the filters message disables swipe-to-refresh. Elsewhere a swipe asks the
        // controller to reload the channel list.
        if (allowRefresh) {
            emptyView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    epgController.refreshChannelList();
                }
            });
        } else {
            emptyView.setOnRefreshListener(null);
        }

        emptyView.setImageSrc(imageResId);
        emptyView.setMessageSubTitle(subtitle);
        emptyView.setImageSrc(imageResId);
        emptyView.show();
    }

    private void hideMessageView() {
        epgView.setVisibility(View.VISIBLE);
        shadowChannelBar.setVisibility(View.VISIBLE);
        shadowTimebar.setVisibility(View.VISIBLE);
        emptyView.hide();
    }

    @Subscribe
    public void onEpgDaySelectedEvent(EpgDaySelectedEvent event) {
        Calendar selectedDay = Calendar.getInstance();
        selectedDay.setTime(event.getSelectedDay());
        Calendar currentDay = Calendar.getInstance();
        currentDay.setTime(epgView.getCurrentDate());
        // Only the day of year is compared, so picking the day already shown leaves the guide
        // where it is.
        if (currentDay.get(Calendar.DAY_OF_YEAR) != selectedDay.get(Calendar.DAY_OF_YEAR)) {
            // jump to the prime time hour of the selected day
            selectedDay.set(Calendar.MILLISECOND, 0);
            selectedDay.set(Calendar.SECOND, 0);
            selectedDay.set(Calendar.MINUTE, 0);
            // For example, a selected Wednesday at 14:30 with a prime-time hour of 20 becomes
            // Wednesday 20:00:00.000.
            selectedDay.set(Calendar.HOUR_OF_DAY, epgController.getPrimeTimeHour());

            epgView.gotoDate(selectedDay.getTime());
        }
    }
}
