/*
 * Fragment for the on-demand screen that shows content pages in a tabbed ViewPager under a header,
 * or an empty view when there are no pages. onCreate registers the injected controllers. Once the
 * view exists, the fragment wires its listeners, sets up the header and empty view, restores the
 * selected tab and installs an empty pager adapter. Each resume and each pull-to-refresh asks the
 * controller for pages; the pages listener then hides the loading indicator, stops the refresh
 * spinner and rebuilds the layout. currentItem carries the selected tab across pauses, saved state
 * and reloads.
 */
package ca.evtara.fiberemote.ondemand;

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
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.dynamiccontent.DynamicContentBaseController;
import ca.evtara.fiberemote.dynamiccontent.adapter.DynamicContentPagerAdapter;
import ca.evtara.fiberemote.dynamiccontent.fragment.DynamicFiltersDialogFragment;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.PageViewData;
import ca.evtara.fiberemote.internal.BaseFragment;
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

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OnDemandFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HeaderController.StateChangedListener
{

    @Inject HeaderController headerController;
    @Inject OnDemandController onDemandController;
    @Inject CustomFontViewFactory customFontViewFactory;

    @InjectView(R.id.ondemand_header) DynamicContentFragmentHeader onDemandHeader;

    @InjectView(R.id.ondemand_view_pager) ViewPager viewPager;
    @InjectView(R.id.ondemand_page_tabs) FibePagerSlidingTabStrip tabs;
    @InjectView(R.id.ondemand_tabs) View tabsContainer;
    @InjectView(R.id.empty_layout) SwipeableEmptyView emptyView;
    @InjectView(R.id.ondemand_loading) View onDemandLoading;
    private DynamicContentPagerAdapter pagesAdapter;
    private List<PageViewData> currentPages;
    /**
     * Index of the selected tab. It is updated on page changes and on pause, saved in the state
     * bundle, and reapplied each time pages arrive.
     */
    int currentItem = 0;
    /**
     * The same instance is passed to fetchPages and to setFetchPagesListener, so both paths end in
     * finishLayoutBasedOnPages.
     */
    private DynamicContentBaseController.PagesUpdatedListener pagesUpdatedListener = new DynamicContentBaseController.PagesUpdatedListener()
    {
        @Override
        public void onPagesUpdated(List<PageViewData> pageViewDataList)
        {
            hideLoading();
            emptyView.setRefreshing(false);
            finishLayoutBasedOnPages(pageViewDataList);
        }
    };

    /**
     * Records the selection as soon as it happens, so currentItem is already current before
     * onPause reads the pager.
     */
    private ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener()
    {
        @Override
        public void onPageSelected(int position)
        {
            super.onPageSelected(position);
            currentItem = position;
        }
    };

    public static Fragment newInstance(Context context, Route route)
    {
        return BaseFragment.instantiate(context, OnDemandFragment.class.getName());
    }

    @Override
    public String getNewRelicInteractionName() {
        return OnDemandFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        registerController(onDemandController);
        registerController(headerController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passing false leaves it to the fragment system to attach the inflated layout to the
        // container.
        return inflater.inflate(R.layout.fragment_on_demand, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        supportCustomFontInPagerSlidingTabStrip();
        initListeners();
        configureEmptyView();
        configureHeader();
        // savedInstanceState is null on a first creation; otherwise it holds the tab index written
        // by onSaveInstanceState.
        if (savedInstanceState != null)
        {
            currentItem = savedInstanceState.getInt("currentItem");
        }
        // The adapter starts with no pages; finishLayoutBasedOnPages fills it once the controller
        // reports.
        createViewPagerAdapter();
    }

    private void createViewPagerAdapter()
    {
        // Page fragments are managed through this fragment's child fragment manager.
        pagesAdapter = new DynamicContentPagerAdapter(getChildFragmentManager(), new ArrayList<ca.evtara.fiberemote.dynamiccontent.viewdata.page.PageViewData>());
        viewPager.setAdapter(pagesAdapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Every listener set in initListeners is cleared here, so the header, empty view,
        // controllers and tabs no longer call back into this fragment.
        onDemandHeader.setListener(null);
        emptyView.setOnRefreshListener(null);
        headerController.setListener(null);
        onDemandController.setFetchPagesListener(null);
        tabs.setOnPageChangeListener(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Pages are fetched on every resume, not only the first one, so returning to the screen
        // reloads them.
        fetchOnDemandPages();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Reads the pager so the saved index matches the page that was showing when the fragment
        // left the screen.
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
        emptyView.setMessageTitle(R.string.ondemand_empty_title);
        emptyView.setMessageSubTitle(R.string.ondemand_empty_subtitle);
    }

    private void configureHeader()
    {
        // Sets the initial receivers button state from whether the active device is handheld;
        // activeWatchableDeviceChanged keeps it in step after that.
        onDemandHeader.changeReceiversButtonState(headerController.isCurrentActiveDeviceIsHandheld());
    }

    @Override
    public void activeWatchableDeviceChanged(WatchableDeviceInfo newWatchableDeviceInfo)
    {
        onDemandHeader.changeReceiversButtonState(newWatchableDeviceInfo.getType() == WatchableDeviceType.HANDHELD);
    }

    private void fetchOnDemandPages()
    {
        onDemandController.fetchPages(pagesUpdatedListener);
    }

    private void hideLoading()
    {
        onDemandLoading.setVisibility(View.GONE);
    }

    private void supportCustomFontInPagerSlidingTabStrip()
    {
        Typeface typeFace = customFontViewFactory.getTypeFace(getActivity(), 8);
        // When the factory returns no typeface, the tabs keep their default font.
        if (typeFace != null)
        {
            tabs.setTypeface(typeFace, typeFace.getStyle());
        }
    }

    private void showOnDemandFilters()
    {
        // Without loaded pages there are no filters to show, so the click does nothing.
        if (!SCRATCHCollectionUtils.isNullOrEmpty(currentPages))
        {
            // The filters shown are those of the page currently selected in the pager.
            final PageFilters pagerFilters = ((DynamicContentPagerAdapter) viewPager.getAdapter()).getPage(viewPager.getCurrentItem()).getPageFilters();
            final DynamicFiltersDialogFragment dialog = DynamicFiltersDialogFragment.newInstance(pagerFilters.getOptionGroups(), getResources().getString(R.string.dynamic_filters_title_movies), "");
            dialog.setListener(new DynamicFiltersDialogFragment.DynamicFiltersDialogListener()
            {
                @Override
                public void onDialogClosed()
                {
                    //nothing to do
                }

                @Override
                public void onFilterChanged(List<OptionGroup> updatedFilters)
                {
                    // Changed selections are written back into that page's own PageFilters object.
                    pagerFilters.updateFiltersSelection(updatedFilters);
                }
            });
            dialog.show(getFragmentManager(), "DYNAMIC_FILTERS_DIALOG_TAG");
        }
    }

    private void showEmptyView()
    {
        emptyView.show();
        tabsContainer.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    private void hideEmptyView()
    {
        emptyView.hide();
        tabsContainer.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh()
    {
        // The spinner stays on until the pages listener calls setRefreshing(false).
        emptyView.setRefreshing(true);
        fetchOnDemandPages();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void finishLayoutBasedOnPages(List<PageViewData> pages)
    {
        // A new adapter is made only when the list differs by equals from the last one, so an
        // identical refresh keeps the existing page fragments. On the first call currentPages is
        // null, so a new adapter is always made.
        if (!pages.equals(currentPages))
        {
            createViewPagerAdapter();
        }
        currentPages = pages;

        if (pages.isEmpty())
        {
            showEmptyView();
            onDemandHeader.setIsFiltered(true);
        }
        else
        {
            hideEmptyView();
            onDemandHeader.setHeaderTitle(R.string.ondemand_heading);
            onDemandHeader.setHeaderDescription(R.string.ondemand_details);
            pagesAdapter.setPages(pages);
            // Tabs are bound after setPages, so they are built from the new page list.
            tabs.setViewPager(viewPager);
            // The header's filtered flag is taken from the first page only.
            onDemandHeader.setIsFiltered(pages.get(0).getPageFilters().isFiltered());
            // Restores the remembered tab: with currentItem 2 and three pages, the third tab is
            // selected. ViewPager clamps an index past the end to the last page.
            viewPager.setCurrentItem(currentItem);
        }
    }

    private void initListeners()
    {
        emptyView.setOnRefreshListener(this);
        onDemandHeader.setListener(new DynamicContentFragmentHeader.Listener()
        {
            @Override
            public void onOnDemandFilterClick()
            {
                showOnDemandFilters();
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
        // The fragment receives active-device changes from headerController through
        // activeWatchableDeviceChanged.
        headerController.setListener(this);
        onDemandController.setFetchPagesListener(pagesUpdatedListener);
        tabs.setOnPageChangeListener(onPageChangeListener);
    }
}
