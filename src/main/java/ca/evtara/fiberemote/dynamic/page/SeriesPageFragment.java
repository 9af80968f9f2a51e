/*
 * Fragment for a series page: a header, genre and description text, a series content card, and a
 * tabbed ViewPager with one tab per season-episodes panel. onCreate turns the serialized page
 * argument into a SeriesPageController through the injected ControllerFactory, so injection must
 * happen before onCreate. onViewCreated subscribes to the page's observables, collects every token
 * in subscriptionManager and attaches the controller last. onDestroyView cancels those tokens and
 * swaps in a new manager, so a recreated view starts clean. Header clicks come back through the
 * BaseHeaderListener methods.
 */
package ca.evtara.fiberemote.dynamic.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import ca.evtara.fiberemote.core.dynamiccontent.DynamicContentAnalyticsPageName;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.pages.SeriesPage;
import ca.evtara.fiberemote.core.pages.SeriesPageController;
import ca.evtara.fiberemote.core.section.SectionInfo;
import ca.evtara.fiberemote.core.section.header.SectionHeaderActionButton;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.SeriesSeasonEpisodesFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.item.ContentItem;
import ca.evtara.fiberemote.dynamic.filter.DynamicFiltersDialogFragment;
import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.ContentItemViewHolder;
import ca.evtara.fiberemote.dynamic.view.DynamicContentFragmentHeader;
import ca.evtara.fiberemote.internal.BaseContentWithHeaderAnalyticsAwareFragment;
import ca.evtara.fiberemote.internal.listener.BaseHeaderListener;
import ca.evtara.fiberemote.view.PagePlaceHolderView;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithChildSubscriptionManager;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SeriesPageFragment extends BaseContentWithHeaderAnalyticsAwareFragment implements BaseHeaderListener
{
    /**
     * Bundle key under which newInstance stores the page and onCreate reads it back.
     */
    private static final String ARG_SERIES_PAGE = "ARG_SERIES_PAGE";

    /**
     * Set by the inject adapter; onCreate dereferences it, so it must be set before onCreate.
     */
    @Inject
    ControllerFactory controllerFactory;

    /**
     * This field and the views below are filled by SeriesPageFragment$$ViewInjector and nulled by
     * its reset; they are only valid while the view exists.
     */
    @InjectView(R.id.header)
    DynamicContentFragmentHeader header;

    @InjectView(R.id.page_placeholder)
    PagePlaceHolderView pagePlaceHolderView;

    @InjectView(R.id.series_info_view)
    View contentItem;
    @InjectView(R.id.genre)
    TextView genre;
    @InjectView(R.id.description)
    TextView description;

    @InjectView(R.id.view_animator)
    ViewAnimator viewAnimator;

    @InjectView(R.id.tabs)
    TabLayout tabLayout;
    @InjectView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Wraps contentItem; created per view in onViewCreated and unbound in onDestroyView.
     */
    private ContentItemViewHolder contentItemViewHolder;

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private SeriesPageController pageController;
    /**
     * Holds every subscription made while the view exists; onDestroyView cancels it and replaces
     * it, so the next onViewCreated adds to a fresh manager.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Both adapters built here hold the same panels list, so adding to or clearing the list
     * changes what the current adapter reports.
     */
    private SeriesSeasonEpisodesFlowPanelsPagerAdapter pagerAdapter;
    private List<SeriesSeasonEpisodesFlowPanel> panels = new ArrayList<>();

    /**
     * The page travels as a Serializable argument, so a fragment recreated by the platform gets
     * the same page back.
     */
    public static SeriesPageFragment newInstance(SeriesPage seriesPage)
    {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SERIES_PAGE, seriesPage);

        SeriesPageFragment fragment = new SeriesPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The factory receives a Page and the result is cast to SeriesPageController, so for a
        // SeriesPage the factory must return that type or this throws ClassCastException.
        pageController = (SeriesPageController) controllerFactory.newPageControllerForPage((Page) getArguments().get(ARG_SERIES_PAGE));

        // Built before the view exists so onViewCreated can set it on the pager at once; it is
        // replaced after the last panel page arrives.
        pagerAdapter = new SeriesSeasonEpisodesFlowPanelsPagerAdapter(getChildFragmentManager(), panels);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_series_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The holder has to exist before the seriesContentItem subscription below delivers an
        // item.
        contentItemViewHolder = new ContentItemViewHolder(contentItem);
        viewPager.setAdapter(pagerAdapter);

        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                pageController.getPage().refresh();
            }
        };

        // Runs before the other subscriptions and reads the page's title and filters from the
        // controller made in onCreate.
        configureHeader();

        // Series info
        SCRATCHObservableCombineLatest textsFieldObservable = new SCRATCHObservableCombineLatest(true, pageController.getPage().genre(), pageController.getPage().nonEmptyDescription());
        // Combine-latest emits an array in argument order: index 0 is the genre and index 1 the
        // non-empty description. It is dispatched on the UI thread because it sets TextViews.
        subscriptionManager.add(textsFieldObservable.subscribe(new SCRATCHObservable.Callback<Object[]>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Object[] eventData)
            {
                genre.setText((String) eventData[0]);
                description.setText((String) eventData[1]);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        // Panels
        subscriptionManager.add(pageController.getPage().onPanelsPagerUpdated()
                .subscribe(new SCRATCHObservableCallbackWithChildSubscriptionManager<Pager<Panel>>(subscriptionManager)
                {
                    @Override
                    protected void onEvent(SCRATCHSubscriptionManager eventSubscriptionManager, Pager<Panel> pager)
                    {
                        // Each new pager clears the shared panels list and notifies the adapter,
                        // so tabs from an earlier pager vanish before its pages arrive.
                        pagerAdapter.clear();

                        final Pager.PageDataIterator<Panel> iterator = pager.pageDataIterator();
                        // The page subscription goes into this event's own manager, so it is tied
                        // to this pager event rather than directly to the fragment's manager.
                        eventSubscriptionManager.add(iterator
                                .onNextPageReceived()
                                .subscribe(new SCRATCHObservable.Callback<Pager.PageData<Panel>>()
                                {
                                    @Override
                                    public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager.PageData<Panel> pageData)
                                    {
                                        // Each page appends its panels to the shared list; the
                                        // cast is unchecked, so every panel must be a
                                        // SeriesSeasonEpisodesFlowPanel.
                                        panels.addAll((List<SeriesSeasonEpisodesFlowPanel>) pageData.getItems());
                                        // Pages are fetched one at a time, and the adapter is
                                        // rebuilt only after the last one. For example, three
                                        // pages of two panels grow the list to 2, 4 and then 6
                                        // panels, and only then do six tabs appear.
                                        if (pageData.pageDataIterator().hasNext())
                                        {
                                            pageData.pageDataIterator().next();
                                        } else
                                        {
                                            // A fresh adapter over the same list, set on the pager
                                            // and passed to setupWithViewPager, rebuilds the tabs
                                            // with titles from getPageTitle.
                                            pagerAdapter = new SeriesSeasonEpisodesFlowPanelsPagerAdapter(getChildFragmentManager(), panels);
                                            viewPager.setAdapter(pagerAdapter);
                                            tabLayout.setupWithViewPager(viewPager);
                                            // Content is shown only once every panel page has
                                            // arrived.
                                            showContent();
                                        }
                                    }
                                }, UiThreadDispatchQueue.getSharedInstance()));

                        // next() is called after the subscription above exists, so the first page
                        // reaches the callback.
                        iterator.next();
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));

        // Series info
        subscriptionManager.add(pageController.getPage().seriesContentItem()
                .subscribe(onContentItemUpdated(), UiThreadDispatchQueue.getSharedInstance()));

        // Attached last, once every subscription is in place; its token sits in the manager, so
        // onDestroyView's cancel also ends it.
        subscriptionManager.add(pageController.attach());
    }

    /**
     * Each emitted item is bound with that event's manager, and the card's clickability is turned
     * off after every bind, so it is display-only here.
     */
    private SCRATCHObservableCallbackWithChildSubscriptionManager<ContentItem> onContentItemUpdated()
    {
        return new SCRATCHObservableCallbackWithChildSubscriptionManager<ContentItem>(subscriptionManager)
        {
            @Override
            protected void onEvent(SCRATCHSubscriptionManager eventSubscriptionManager, ContentItem contentItem)
            {
                contentItemViewHolder.bind(contentItem, eventSubscriptionManager);
                contentItemViewHolder.itemView.setClickable(false);
            }
        };
    }

    private void showContent()
    {
        // Shows child index 1 of the animator; nothing in this class switches it back.
        viewAnimator.setDisplayedChild(1);
    }

    @Override
    public void onDestroyView()
    {
        // The holder is unbound before the subscriptions are cancelled, and the manager is
        // replaced before super runs.
        contentItemViewHolder.unbind();
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        onRefreshListener = null;
        super.onDestroyView();
    }

    private void configureHeader()
    {
        // Registering this fragment routes the header's menu, search, receivers and filter clicks
        // to the methods below.
        header.setListener(this);
        header.setHeaderTitle(pageController.getPage().getTitle());
        header.setHeaderDescription(CoreLocalizedStrings.SECTION_ON_DEMAND_HEADER_TITLE.get());
        header.setSubNavigationState(true);

        // Each change of filter selection updates the header's filtered indicator; the token lives
        // in subscriptionManager, so it ends with the view.
        subscriptionManager.add(pageController.getPage().getPageFilters().onFiltersSelectionUpdated()
                .subscribe(new SCRATCHObservable.Callback<PageFilters>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, PageFilters eventData)
                    {
                        SeriesPageFragment.this.header.setIsFiltered(eventData.isFiltered());
                    }
                }));
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        // The analytics page name is derived from the page title.
        String pageTitle = pageController.getPage().getTitle();
        return new DynamicContentAnalyticsPageName(pageTitle);
    }

    @Override
    protected NavigationSection getNavigationSectionInfo()
    {
        return NavigationSection.SERIES_PAGE;
    }

    @Override
    public void onMenuClick()
    {
        // The menu click closes the section loader.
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
        // The dialog edits the page's option groups. onFilterChanged writes the selection back to
        // the same PageFilters, which fires onFiltersSelectionUpdated and so updates the header
        // indicator.
        final PageFilters pageFilters = pageController.getPage().getPageFilters();
        final List<OptionGroup> filters = pageFilters.getOptionGroups();

        DynamicFiltersDialogFragment dialog = DynamicFiltersDialogFragment.newInstance(filters, CoreLocalizedStrings.EPG_FILTER_DIALOG_TITLE.get(), "");
        dialog.setListener(new DynamicFiltersDialogFragment.DynamicFiltersDialogListener()
        {
            @Override
            public void onFilterChanged(List<OptionGroup> updatedFilters)
            {
                pageFilters.updateFiltersSelection(updatedFilters);
            }

            @Override
            public void onDialogClosed()
            {

            }
        });

        // Shown with this fragment's own fragment manager under a fixed tag.
        dialog.show(getFragmentManager(), "DYNAMIC_FILTERS_DIALOG_TAG");
    }

    @Override
    protected void changeReceiversButtonState(WatchableDeviceInfo newWatchableDeviceInfo)
    {
        // The receivers button state is true only when the watchable device is HANDHELD.
        header.changeReceiversButtonState(newWatchableDeviceInfo.getType() == WatchableDeviceType.HANDHELD);
    }

    @Override
    protected void configureSection(SectionInfo sectionInfo)
    {
        // Header buttons are reconfigured on the UI thread each time the section's list changes.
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

}
