/*
 * Shows one dynamic page as a vertical list of panels that arrive asynchronously. onCreate turns
 * the serialized PanelsPage argument into a page controller and creates the list adapter.
 * onViewCreated wires the views, then starts a FetchPanelsSession whose three events drive the
 * fragment on the UI thread: a new panel with an is-last flag, a placeholder or null, and a page
 * invalidation. Each new panel goes to an AsynchronousPanelReceptionManager2, and its panel-list
 * event replaces the adapter data. View-scoped subscriptions go into one subscription manager,
 * which onDestroyView cancels and replaces.
 */
package ca.evtara.fiberemote.dynamic.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.RadioGroup;
import ca.evtara.fiberemote.core.dynamiccontent.DynamicContentAnalyticsPageName;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.section.SectionInfo;
import ca.evtara.fiberemote.core.section.header.SectionHeaderActionButton;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.core.tuples.Pair;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPageController;
import ca.evtara.fiberemote.dynamic.FetchPanelsSession;
import ca.evtara.fiberemote.dynamic.filter.DynamicFiltersDialogFragment;
import ca.evtara.fiberemote.dynamic.page.panel.PanelViewHolderFactory;
import ca.evtara.fiberemote.dynamic.page.panel.PanelsAdapter;
import ca.evtara.fiberemote.dynamic.util.AsynchronousPanelReceptionManager2;
import ca.evtara.fiberemote.dynamic.util.VerticalFlowPanelSplitterImpl2;
import ca.evtara.fiberemote.dynamic.view.DynamicContentFragmentHeader;
import ca.evtara.fiberemote.internal.BaseContentWithHeaderAnalyticsAwareFragment;
import ca.evtara.fiberemote.internal.listener.BaseHeaderListener;
import ca.evtara.fiberemote.view.FibeSwipeRefreshLayout;
import ca.evtara.fiberemote.view.PagePlaceHolderView;
import ca.evtara.fiberemote.view.meta.MetaViewBinder;

import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class PanelsPageFragment extends BaseContentWithHeaderAnalyticsAwareFragment implements BaseHeaderListener
{
    @Inject
    ControllerFactory controllerFactory;
    @InjectView(R.id.dynamic_content_header)
    DynamicContentFragmentHeader header;
    @InjectView(R.id.toggle_content_switch)
    View togglePageContentSwitch;
    @InjectView(R.id.toggle_content_left)
    TextView toggleButtonLeft;
    @InjectView(R.id.toggle_content_right)
    TextView toggleButtonRight;

    @InjectView(R.id.vpanimator)
    ViewAnimator viewAnimator;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.placeholderView)
    PagePlaceHolderView pagePlaceHolderView;
    @InjectView(R.id.refresh_layout)
    FibeSwipeRefreshLayout refreshLayout;

    /**
     * Collects the subscriptions made while a view exists; onDestroyView cancels it and installs
     * an empty one for the next view.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private PanelsPageController pageController;
    /**
     * This field is replaced each time the page is invalidated, so callbacks read it at event time
     * instead of capturing one instance.
     */
    private AsynchronousPanelReceptionManager2 panelReceptionManager;
    private VerticalFlowPanelSplitterImpl2 panelSplitter;
    protected PanelsAdapter pageDataAdapter;
    /**
     * Read from ARG_SHOW_HEADER in onCreate and false when the argument is absent.
     */
    private boolean isHeaderVisible;
    private RecyclerView.OnScrollListener onScrollListener;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    /**
     * Kept apart so resetReceptionManager can cancel just the old list subscription without
     * cancelling everything else in subscriptionManager.
     */
    private SCRATCHObservable.Token newPanelListEventSubscription;
    private LinearLayoutManager linearLayoutManager;
    /**
     * FetchPanelsSession publishes into these three events, and onViewCreated subscribes to them;
     * value1 of the pair flags the last panel of the page.
     */
    private SCRATCHObservableImpl<Pair<Panel, Boolean>> newPanelAvailableEvent = new SCRATCHObservableImpl<>(false);
    private SCRATCHObservableImpl<PagePlaceholder> showPagePlaceholderEvent = new SCRATCHObservableImpl<>(false);
    private SCRATCHObservableImpl<SCRATCHNoContent> pageInvalidateEvent = new SCRATCHObservableImpl<>(false);
    private RecyclerView.AdapterDataObserver adapterDataObserver;

    /**
     * The page and the header flag travel in the arguments Bundle, so the framework can recreate
     * the fragment with the same values; onCreate reads them back under the same keys.
     */
    public static PanelsPageFragment newInstance(PanelsPage panelsPage, boolean showHeader)
    {
        Bundle args = new Bundle();
        args.putSerializable("ARG_PANELS_PAGE", panelsPage);
        args.putBoolean("ARG_SHOW_HEADER", showHeader);
        PanelsPageFragment fragment = new PanelsPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void changeReceiversButtonState(WatchableDeviceInfo newWatchableDeviceInfo)
    {
        // The receivers button state depends only on whether the new device's type is HANDHELD.
        header.changeReceiversButtonState(newWatchableDeviceInfo.getType() == WatchableDeviceType.HANDHELD);
    }

    @Override
    protected void configureSection(SectionInfo sectionInfo)
    {
        // The callback is dispatched on the UI thread because it reconfigures header views.
        subscriptionManager.add(sectionInfo.headerActionButtons().subscribe(onNewHeaderActionButtons(), UiThreadDispatchQueue.getSharedInstance()));
    }

    private SCRATCHObservable.Callback<List<SectionHeaderActionButton>> onNewHeaderActionButtons()
    {
        return new SCRATCHObservable.Callback<List<SectionHeaderActionButton>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<SectionHeaderActionButton> headerButtons)
            {
                header.configure(headerButtons);
            }
        };
    }

    @Override
    protected NavigationSection getNavigationSectionInfo()
    {
        return NavigationSection.DYNAMIC_PAGE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        isHeaderVisible = getArguments().getBoolean("ARG_SHOW_HEADER", false);
        // The serialized argument is cast back to PanelsPage, and the factory's result is cast to
        // PanelsPageController, which fails at runtime if the factory returns another controller
        // type.
        pageController = (PanelsPageController) controllerFactory.newPageControllerForPage((PanelsPage) getArguments().getSerializable("ARG_PANELS_PAGE"));
        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A refresh only asks the page to reload; the spinner is hidden after a fixed 2000
                // ms whether or not data arrived, and a placeholder event also hides it.
                pageController.getPage().refresh();

                refreshLayout.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        };

        this.onScrollListener = new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                Context context = recyclerView.getContext();
                // Of the RecyclerView scroll states, only settling (a fling) pauses the image
                // requests; idle and dragging resume them.
                if (newState != RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_DRAGGING)
                {
                    GoImageLoader.pauseTaggedRequests(context, context);
                }
                else
                {
                    GoImageLoader.resumeTaggedRequests(context, context);
                }
            }
        };

        this.adapterDataObserver = new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount)
            {
                super.onItemRangeInserted(positionStart, itemCount);
                // An insert at position 0, such as the first panels arriving into a list emptied
                // by invalidation, scrolls the list back to its first row.
                if (positionStart == 0)
                {
                    linearLayoutManager.scrollToPosition(0);
                }
            }
        };
        // The adapter is created once per fragment with an empty list and outlives the view; each
        // new view attaches it again in onViewCreated.
        pageDataAdapter = new PanelsAdapter(new ArrayList<Panel>(), subscriptionManager, getPanelViewHolderFactory());
        pageDataAdapter.registerAdapterDataObserver(adapterDataObserver);
    }

    protected PanelViewHolderFactory getPanelViewHolderFactory()
    {
        // The factory receives the is_tablet resource flag; subclasses can override this to supply
        // another factory.
        return new PanelViewHolderFactory(getResources().getBoolean(R.bool.is_tablet));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_panels_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The header is hidden with GONE when not requested, and its listener and filter
        // subscription are only set up when it is shown.
        header.setVisibility(this.isHeaderVisible ? View.VISIBLE : View.GONE);
        if (this.isHeaderVisible)
        {
            configureHeader();
        }

        // The toggle appears only when the page offers alternative pages; indices 0 and 1 map to
        // the left and right buttons.
        if (pageController.getPage().availablePagesOptions() != null)
        {
            final RadioGroup radioGroup = pageController.getPage().availablePagesOptions();
            configureToggleButton(this.toggleButtonLeft, radioGroup, 0);
            configureToggleButton(this.toggleButtonRight, radioGroup, 1);

            subscriptionManager.add(radioGroup.selectedIndex().subscribe(new SCRATCHObservable.Callback<Integer>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Integer selectedIndex)
                {
                    // Each selection change sets the selected state of both buttons, so exactly
                    // one is selected for index 0 or 1 and neither for any other index.
                    toggleButtonLeft.setSelected(selectedIndex == 0);
                    toggleButtonRight.setSelected(selectedIndex == 1);
                }
            }, UiThreadDispatchQueue.getSharedInstance()));
            togglePageContentSwitch.setVisibility(View.VISIBLE);
        }
        else
        {
            togglePageContentSwitch.setVisibility(View.GONE);
        }

        // The session is built here but started only on the last line, after the fragment has
        // subscribed to its three events and attached the controller.
        FetchPanelsSession fetchPanelsSession = new FetchPanelsSession(pageController.getPage().onPanelsPagerUpdated(), newPanelAvailableEvent, showPagePlaceholderEvent, pageInvalidateEvent);

        this.refreshLayout.setOnRefreshListener(onRefreshListener);
        this.pagePlaceHolderView.setOnRefreshListener(onRefreshListener);
        this.linearLayoutManager = new LinearLayoutManager(view.getContext());
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(pageDataAdapter);
        this.recyclerView.addOnScrollListener(onScrollListener);
        // Up to 30 off-screen panel views are kept ready to rebind, and their drawing is cached at
        // high quality.
        this.recyclerView.setItemViewCacheSize(30);
        this.recyclerView.setDrawingCacheEnabled(true);
        this.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The splitter reads the default display through the activity, so this needs the fragment
        // attached, which holds while onViewCreated runs.
        this.panelSplitter = getVerticalFlowPanelSplitter();
        this.panelReceptionManager = new AsynchronousPanelReceptionManager2(panelSplitter);
        // Adding the manager itself means cancelling subscriptionManager also cancels the
        // reception manager.
        this.subscriptionManager.add(panelReceptionManager);
        this.newPanelListEventSubscription = this.panelReceptionManager.newPanelListEvent().subscribe(onNewPanelListEvent(), UiThreadDispatchQueue.getSharedInstance());
        this.subscriptionManager.add(newPanelListEventSubscription);

        this.subscriptionManager.add(newPanelAvailableEvent.subscribe(onNewPanelAvailable(), UiThreadDispatchQueue.getSharedInstance()));
        this.subscriptionManager.add(showPagePlaceholderEvent.subscribe(onNewPagePlaceHolder(), UiThreadDispatchQueue.getSharedInstance()));
        this.subscriptionManager.add(pageInvalidateEvent.subscribe(onPageInvalidated(), UiThreadDispatchQueue.getSharedInstance()));

        this.subscriptionManager.add(pageController.attach());
        this.subscriptionManager.add(fetchPanelsSession.start());
    }

    /**
     * Protected so subclasses can supply a splitter built differently.
     */
    protected VerticalFlowPanelSplitterImpl2 getVerticalFlowPanelSplitter()
    {
        return new VerticalFlowPanelSplitterImpl2(getResources(), getActivity().getWindowManager().getDefaultDisplay());
    }

    /**
     * The label comes from the RadioGroup by index; a click only changes the selected index, and
     * the selectedIndex subscription then updates both buttons.
     */
    private void configureToggleButton(TextView toggleButton, final RadioGroup radioGroup, final int itemIndex)
    {
        if (toggleButton != null)
        {
            toggleButton.setText(radioGroup.getItemLabel(itemIndex));
            toggleButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    radioGroup.setSelectedIndex(itemIndex);
                }
            });
        }
    }

    private void configureHeader()
    {
        header.setListener(this);
        header.setHeaderTitle(pageController.getPage().getTitle());
        header.setHeaderDescription(CoreLocalizedStrings.SECTION_ON_DEMAND_HEADER_TITLE.get());
        header.setSubNavigationState(true);
        // Unlike the other subscriptions, this one passes no dispatch queue, so the callback runs
        // wherever the filters observable emits.
        subscriptionManager.add(pageController.getPage().getPageFilters().onFiltersSelectionUpdated().subscribe(new SCRATCHObservable.Callback<PageFilters>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PageFilters eventData)
            {
                header.setIsFiltered(eventData.isFiltered());
            }
        }));
    }

    private SCRATCHObservable.Callback<List<Panel>> onNewPanelListEvent()
    {
        return new SCRATCHObservable.Callback<List<Panel>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<Panel> panels)
            {
                handleNewPanels(panels);
            }
        };
    }

    /**
     * The adapter's data is replaced as a whole with each list; protected so subclasses can change
     * how panel lists are shown.
     */
    protected void handleNewPanels(List<Panel> panels)
    {
        pageDataAdapter.setData(panels);
    }

    private SCRATCHObservable.Callback<SCRATCHNoContent> onPageInvalidated()
    {
        return new SCRATCHObservable.Callback<SCRATCHNoContent>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent eventData)
            {
                // Order matters: show the loading child, empty the list, then swap the reception
                // manager, so panels for the old page state are no longer routed to the adapter.
                showLoading();
                handleNewPanels(Collections.<Panel>emptyList());
                resetReceptionManager();
            }
        };
    }

    private void resetReceptionManager()
    {
        // Only the old list subscription and manager are cancelled here; the rest of
        // subscriptionManager keeps running, and the new token is added to it below.
        SCRATCHCancelableManager.safeCancel(newPanelListEventSubscription);
        SCRATCHCancelableManager.safeCancel(this.panelReceptionManager);
        this.panelReceptionManager = new AsynchronousPanelReceptionManager2(panelSplitter);
        this.newPanelListEventSubscription = this.panelReceptionManager.newPanelListEvent().subscribe(onNewPanelListEvent(), UiThreadDispatchQueue.getSharedInstance());
        this.subscriptionManager.add(newPanelListEventSubscription);
    }

    private SCRATCHObservable.Callback<Pair<Panel, Boolean>> onNewPanelAvailable()
    {
        return new SCRATCHObservable.Callback<Pair<Panel, Boolean>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Pair<Panel, Boolean> panelAndIsLast)
            {
                // The panel goes to the reception manager first; when the flag marks it as last,
                // the adapter is told no more panels will come; nextForPanel then runs for the
                // same panel.
                Panel panel = panelAndIsLast.value0;
                boolean isLast = panelAndIsLast.value1;
                panelReceptionManager.receivedNewPanel(panel, isLast);
                if (isLast)
                {
                    pageDataAdapter.noMorePanel();
                }
                panelReceptionManager.nextForPanel(panel);
            }
        };
    }

    @Override
    public void onDestroyView()
    {
        // Everything subscribed while the view existed is cancelled, including the fetch session
        // and controller attachment; a fresh manager is ready for a recreated view.
        this.subscriptionManager.cancel();
        this.subscriptionManager = new SCRATCHSubscriptionManager();
        this.recyclerView.removeOnScrollListener(onScrollListener);
        // Detaching the adapter keeps the old RecyclerView from holding it, since the same adapter
        // is reused by the next view.
        this.recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // The observer was registered in onCreate, so it is removed at the matching end of the
        // fragment's life, not with the view.
        pageDataAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        super.onDestroy();
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        // The analytics page name is built from the page title.
        return new DynamicContentAnalyticsPageName(pageController.getPage().getTitle());
    }

    private SCRATCHObservable.Callback<PagePlaceholder> onNewPagePlaceHolder()
    {
        return new SCRATCHObservable.Callback<PagePlaceholder>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PagePlaceholder pagePlaceholder)
            {
                // Any placeholder event ends the refresh spinner; a null placeholder means content
                // is ready and the panel list is shown.
                refreshLayout.setRefreshing(false);
                if (pagePlaceholder == null)
                {
                    showContent();
                }
                else
                {
                    // The placeholder's bindings go into the current subscriptionManager, so they
                    // end with the view.
                    MetaViewBinder.bindPlaceHolder(pagePlaceholder, pagePlaceHolderView, subscriptionManager);
                    showPagePlaceholder();
                }
            }
        };
    }

    /**
     * The ViewAnimator children are used as 0 for loading, 1 for the panel list and 2 for the
     * placeholder.
     */
    private void showContent()
    {
        this.viewAnimator.setDisplayedChild(1);
    }

    private void showLoading()
    {
        this.viewAnimator.setDisplayedChild(0);
    }

    private void showPagePlaceholder()
    {
        this.viewAnimator.setDisplayedChild(2);
    }

    @Override
    public void onMenuClick()
    {
        getSectionLoader().close();
    }

    @Override
    public void onSearchClick()
    {
        showSearch();
    }

    @Override
    public void onReceiversClick()
    {
        showWatchableDeviceSelectionDialog();
    }

    @Override
    public void onFilterClick()
    {
        // The dialog gets the page's current option groups, a localized title and an empty third
        // argument.
        final PageFilters pageFilters = pageController.getPage().getPageFilters();
        List<OptionGroup> filters = pageFilters.getOptionGroups();
        DynamicFiltersDialogFragment dialog = DynamicFiltersDialogFragment.newInstance(filters, CoreLocalizedStrings.EPG_FILTER_DIALOG_TITLE.get(), "");
        dialog.setListener(new DynamicFiltersDialogFragment.DynamicFiltersDialogListener()
        {

            @Override
            public void onFilterChanged(List<OptionGroup> updatedFilters)
            {
                // Each change from the dialog is written back into the page filters; closing the
                // dialog does nothing further.
                pageFilters.updateFiltersSelection(updatedFilters);
            }

            @Override
            public void onDialogClosed()
            {
            }
        });
        dialog.show(getFragmentManager(), "DYNAMIC_FILTERS_DIALOG_TAG");

    }
}
