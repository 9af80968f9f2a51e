/*
 * Shows the home screen: a header titled with the time of day and the weekday, a tab strip, and a
 * pager of dynamic content pages supplied by the home controller. Every resume, and every
 * pull-to-refresh, hides the tabs and asks the controller for pages. The pages-updated listener
 * passes them to initHome, which rebuilds the adapter when the list changed, shows either the
 * empty view or the pages, and restores the selected index. currentItem is shared state: it is
 * updated by page selection and by onPause, saved in the instance state, and reapplied after each
 * delivery. Listeners are attached in onViewCreated and cleared in onDestroy.
 */
package ca.evtara.fiberemote.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.dynamiccontent.DynamicContentBaseController;
import ca.evtara.fiberemote.dynamiccontent.adapter.DynamicContentPagerAdapter;
import ca.evtara.fiberemote.dynamiccontent.fragment.DynamicFiltersDialogFragment;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.PageViewData;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment;
import ca.evtara.fiberemote.internal.HeaderController;
import ca.evtara.fiberemote.internal.view.FibePagerSlidingTabStrip;
import ca.evtara.fiberemote.ondemand.view.DynamicContentFragmentHeader;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.stb.WatchableDeviceType;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.view.SwipeableEmptyView;

import com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class HomeFragment extends BaseAnalyticsAwareFragment implements SwipeRefreshLayout.OnRefreshListener, HeaderController.StateChangedListener
{
    @Inject
    HomeController homeController;

    @Inject
    HeaderController headerController;

    @Inject
    CustomFontViewFactory customFontViewFactory;

    @InjectView(R.id.home_header)
    DynamicContentFragmentHeader homeHeader;

    @InjectView(R.id.home_view_pager)
    ViewPager viewPager;

    @InjectView(R.id.home_pagerSlidingTabStrip)
    FibePagerSlidingTabStrip tabs;

    @InjectView(R.id.home_loading)
    View homeLoading;

    @InjectView(R.id.home_tabs_container)
    View tabsContainer;

    @InjectView(R.id.swipe_container)
    SwipeableEmptyView emptyView;

    /**
     * Holds the last list delivered by the controller and is null before the first delivery.
     * Because pages.equals(null) is false, the first delivery always builds a new adapter.
     */
    private List<PageViewData> currentPages;
    private DynamicContentPagerAdapter pagerAdapter;

    /**
     * The selected pager index, 0 by default. It is written by the page listener and onPause,
     * saved under "currentItem", and applied in initHome.
     */
    int currentItem = 0;

    /**
     * The fragment is created by class name through Fragment.instantiate, so it needs its public
     * no-argument constructor.
     */
    public static Fragment newInstance(Context context, Route route)
    {
        return instantiate(context, HomeFragment.class.getName());
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return HomeFragment.class.getSimpleName();
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        return FonseAnalyticsEventStaticPageName.HOME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The injected controller fields must already be set here, because they are handed to the
        // base class during onCreate.
        registerController(homeController);
        registerController(headerController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Header text, the tab font and the empty-view messages are set before listeners are
        // attached and before the adapter exists.
        supportCustomFontInPagerSlidingTabStrip();

        configureTitles();
        configureHeader();
        configureEmptyView();

        // A restored index replaces the default 0. onResume then fetches pages, and initHome
        // applies the index.
        if (savedInstanceState != null)
        {
            currentItem = savedInstanceState.getInt("currentItem");
        }

        initListeners();
        createViewPagerAdapter();
    }

    private void createViewPagerAdapter()
    {
        // The adapter starts with an empty list; pages reach it only through setPages in initHome.
        pagerAdapter = new DynamicContentPagerAdapter(getChildFragmentManager(), new ArrayList<PageViewData>());
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive while off-screen.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Detaches the listeners set in initListeners, so the views and the header controller no
        // longer call back into this fragment.
        emptyView.setOnRefreshListener(null);
        headerController.setListener(null);
        homeHeader.setListener(null);
        tabs.setOnPageChangeListener(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Pages are fetched on every resume, not just the first one.
        fetchHome();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Captures the position here so that the next delivery, after onResume's fetch, reselects
        // it.
        currentItem = viewPager.getCurrentItem();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putInt("currentItem", currentItem);
    }

    private void configureEmptyView()
    {
        emptyView.setMessageTitle(R.string.onDemand_information_noCategory);
        emptyView.setMessageSubTitle(R.string.dvr_information_removeFilters);
    }

    @Override
    public void activeWatchableDeviceChanged(WatchableDeviceInfo newWatchableDeviceInfo)
    {
        // The receivers button state depends on whether the new active device is a handheld;
        // configureHeader applies the same rule at view creation.
        homeHeader.changeReceiversButtonState(newWatchableDeviceInfo.getType() == WatchableDeviceType.HANDHELD);
    }

    private void initListeners()
    {
        emptyView.setOnRefreshListener(this);
        headerController.setListener(this);
        homeHeader.setListener(new DynamicContentFragmentHeader.Listener() {

            @Override
            public void onOnDemandFilterClick()
            {
                HomeFragment.this.showHomeFilters();
            }

            @Override
            public void onMenuClick()
            {
                showNavigationMenu();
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
        });
        // Page selection is observed through the tab strip, and the listener copies the index into
        // currentItem.
        tabs.setOnPageChangeListener(onPageChangeListener);
    }

    private void configureHeader()
    {
        homeHeader.changeReceiversButtonState(headerController.isCurrentActiveDeviceIsHandheld());
    }

    private void showHomeFilters()
    {
        // Does nothing until a non-empty page list has arrived. The filters come from the page at
        // the pager's current index, and choices made in the dialog are written straight back into
        // that page's PageFilters.
        if (!SCRATCHCollectionUtils.isNullOrEmpty(currentPages))
        {
            final PageFilters pageFilters = ((DynamicContentPagerAdapter) viewPager.getAdapter()).getPage(viewPager.getCurrentItem()).getPageFilters();
            final List<OptionGroup> filters =  pageFilters.getOptionGroups();

            DynamicFiltersDialogFragment dialog = DynamicFiltersDialogFragment.newInstance(filters, getResources().getString(R.string.navigationBar_homeTitle), "");
            dialog.setListener(new DynamicFiltersDialogFragment.DynamicFiltersDialogListener() {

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

            dialog.show(getFragmentManager(), "DYNAMIC_FILTERS_DIALOG_TAG");
        }
    }

    private void configureTitles()
    {
        String momentInDay;

        // Hours 4 to 11 give morning, 12 to 17 afternoon, 18 to 22 evening, and 23 or 0 to 3
        // night. For example, 14 fails hour < 12 but passes hour < 18, so it gives afternoon.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 4 && hour < 23)
        {
            if (hour < 12)
            {
                momentInDay = getActivity().getResources().getString(R.string.dynamics_moment_morning);
            }
            else
            {
                if (hour < 18)
                {
                    momentInDay = getActivity().getResources().getString(R.string.dynamics_moment_afternoon);
                }
                else
                {
                    momentInDay = getActivity().getResources().getString(R.string.dynamics_moment_evening);
                }
            }
        }
        else
        {
            momentInDay = getActivity().getResources().getString(R.string.dynamics_moment_night);
        }

        // "EEEE" formats the full weekday name in the device locale. For a locale that writes it
        // in lower case, such as French "lundi", capitalizeFirstChar turns it into "Lundi".
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();

        String day = capitalizeFirstChar(dayFormat.format(calendar.getTime()));

        homeHeader.setHeaderTitle(momentInDay);
        homeHeader.setHeaderDescription(day);
    }

    private String capitalizeFirstChar(String day)
    {
        // The string must not be empty, or charAt(0) throws StringIndexOutOfBoundsException.
        return Character.toUpperCase(day.charAt(0)) + day.substring(1);
    }

    private void fetchHome()
    {
        // Tabs are hidden before every fetch and shown again only when initHome receives two or
        // more pages, so a single page gets no tab strip.
        tabsContainer.setVisibility(View.GONE);
        homeController.fetchPages(pagesUpdatedListener);
    }

    private void hideLoading()
    {
        homeLoading.setVisibility(View.GONE);
    }

    private void initHome(List<PageViewData> pages)
    {
        // The loading view and the refresh spinner are stopped on every delivery, including an
        // empty one.
        hideLoading();
        emptyView.setRefreshing(false);

        // The adapter is replaced only when the new list is not equal to the previous one. An
        // equal list keeps the adapter, which then receives setPages again.
        if (!pages.equals(currentPages))
        {
            createViewPagerAdapter();
        }

        currentPages = pages;
        // For an empty list, the empty view is shown, the header is flagged as filtered, and the
        // pager is left as it was.
        if (currentPages.isEmpty())
        {
            showEmptyView();
            homeHeader.setIsFiltered(true);
        }
        else
        {
            hideEmptyView();
            if (currentPages.size() > 1)
            {
                showTabs();
            }

            pagerAdapter.setPages(currentPages);
            tabs.setViewPager(viewPager);
            // The header's filtered flag always comes from the first page, whichever tab is
            // selected.
            homeHeader.setIsFiltered(currentPages.get(0).getPageFilters().isFiltered());
            // ViewPager clamps an index past the last page. For example, a saved 3 with two pages
            // selects index 1.
            viewPager.setCurrentItem(currentItem);
        }
    }

    private void showTabs()
    {
        tabsContainer.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }

    private void supportCustomFontInPagerSlidingTabStrip()
    {
        Typeface typeface = customFontViewFactory.getTypeFace(getActivity(), 8);
        // A null typeface leaves the tab strip in its default font.
        if (typeface != null)
        {
            tabs.setTypeface(typeface, typeface.getStyle());
        }
    }

    private void showEmptyView()
    {
        emptyView.show();
    }

    private void hideEmptyView()
    {
        emptyView.hide();
    }

    @Override
    public void onRefresh()
    {
        // The spinner turned on here is turned off by initHome when the pages arrive.
        emptyView.setRefreshing(true);
        fetchHome();
    }

    /**
     * Sends every page list the controller delivers into initHome.
     */
    private DynamicContentBaseController.PagesUpdatedListener pagesUpdatedListener = new DynamicContentBaseController.PagesUpdatedListener() {
        @Override
        public void onPagesUpdated(List<PageViewData> pageViewDataList)
        {
            initHome(pageViewDataList);
        }
    };

    private ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener()
    {
        @Override
        public void onPageSelected(int position)
        {
            super.onPageSelected(position);
            // Keeps currentItem in step with both swipes and tab taps.
            currentItem = position;
        }
    };
}
