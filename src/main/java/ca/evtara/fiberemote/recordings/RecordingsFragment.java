/*
 * Shows the user's recordings as tabbed pages in a view pager, with a header offering search, menu
 * and receiver selection. On each resume the fragment reads its route from the arguments and asks
 * the injected controller for pages. The page callback hides the loading view, stops any
 * pull-to-refresh, and rebuilds the pager only when the page list changed. Pull-to-refresh reruns
 * the same fetch with the stored route. Header state follows the active watchable device through
 * HeaderController callbacks.
 */
package ca.evtara.fiberemote.recordings;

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
import ca.evtara.fiberemote.dynamiccontent.DynamicContentBaseController;
import ca.evtara.fiberemote.dynamiccontent.adapter.DynamicContentPagerAdapter;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.PageViewData;
import ca.evtara.fiberemote.internal.BaseFragment;
import ca.evtara.fiberemote.internal.HeaderController;
import ca.evtara.fiberemote.internal.view.FibePagerSlidingTabStrip;
import ca.evtara.fiberemote.ondemand.view.DynamicContentFragmentHeader;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.stb.WatchableDeviceType;
import ca.evtara.fiberemote.view.SwipeableEmptyView;

import com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RecordingsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HeaderController.StateChangedListener {
    
    @Inject CustomFontViewFactory customFontViewFactory;
    /**
     * Registered in onCreate so the base fragment manages it alongside the header controller.
     */
    @Inject RecordingsController dynamicContentController;
	@Inject HeaderController headerController;
    
    @InjectView(R.id.on_demand_fragment_header) DynamicContentFragmentHeader dynamicContentHeader;
    @InjectView(R.id.on_demand_viewpager) ViewPager viewPager;
    @InjectView(R.id.on_demand_pagerslidingstrip) FibePagerSlidingTabStrip tabs;
    @InjectView(R.id.swipeable_empty_layout) SwipeableEmptyView emptyView;
    @InjectView(R.id.on_demand_loading) View onDemandLoading;

    /**
     * Recreated whenever the page list differs from currentPages, and also in every onViewCreated.
     */
    private DynamicContentPagerAdapter pagesAdapter;
    /**
     * Last list received from the controller; reset to null with each new view so the first fetch
     * always lays out the pages.
     */
    private List<PageViewData> previousPageViewDataList;
    /**
     * Pages currently bound to pagesAdapter; compared separately so a fresh view reuses the
     * adapter built in onViewCreated when the pages are unchanged.
     */
    private List<PageViewData> currentPages;
    private Route currentRoute;

	/**
	 * A null route leaves the arguments unset, which makes getTargetRoute return null.
	 */
	public static Fragment newInstance(Route route) {
        Fragment fragment = new RecordingsFragment();
        if (route != null) {
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_ARG_ROUTE", route.getPersistableString());
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public String getNewRelicInteractionName() {
        return RecordingsFragment.class.getSimpleName();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        registerController(dynamicContentController);
        registerController(headerController);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recordings, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
        supportCustomFontInPagerSlidingTabStrip();
        previousPageViewDataList = null;
        // Filters are hidden because the filter click does nothing on this screen.
        dynamicContentHeader.changeFiltersButtonVisibility(false);
        dynamicContentHeader.changeReceiversButtonVisibility(true);
        dynamicContentHeader.changeSearchButtonVisibility(true);
        createViewPagerAdapter();
        emptyView.setOnRefreshListener(this);
        // Set here but cleared only in onDestroy, so the listener outlives individual views.
        headerController.setListener(this);
        // Runs after the adapter and listeners are set, so header clicks act on a fully set-up
        // view.
        configureHeader();
    }

    private void createViewPagerAdapter()
    {
        pagesAdapter = new DynamicContentPagerAdapter(getChildFragmentManager(), new ArrayList<PageViewData>());
        viewPager.setAdapter(pagesAdapter);
        viewPager.setOffscreenPageLimit(1); // pages far from the current page are destroyed if there are more than 3 pages
    }
    
    @Override
    public void onDestroy() {
        headerController.setListener(null);
    	super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        // Drops the header and refresh listeners, since those views belong to the view being
        // destroyed.
        dynamicContentHeader.setListener(null);
    	emptyView.setOnRefreshListener(null);
    	super.onDestroyView();
    }
    
    @Override
	public void onResume()
	{
		super.onResume();
        // The fetch runs on every resume, not only on first creation.
        initFragment(getTargetRoute());
	}
    private void configureHeader()
    {
        // The initial state comes from the controller; later device changes arrive through
        // activeWatchableDeviceChanged.
        dynamicContentHeader.changeReceiversButtonState(headerController.isCurrentActiveDeviceIsHandheld());
    	dynamicContentHeader.setListener(new DynamicContentFragmentHeader.Listener() {

            @Override
            public void onOnDemandFilterClick()
            {
                // On demand only
            }

    		@Override
    		public void onMenuClick() {
    			close();
    		}
    		
			@Override
			public void onSearchClick() {
				showSearch();
			}

			@Override
			public void onReceiversClick() {
				showWatchableDeviceSelectionDialog();
			}
		});
    }

	private void initFragment(Route targetRoute)
    {
        currentRoute = targetRoute;
        // Only a route without path segments triggers a fetch; otherwise nothing is requested and
        // the loading view stays as it is.
        if (!RouteUtil.hasPathSegments(targetRoute))
        {
            dynamicContentController.fetchPages(new DynamicContentBaseController.PagesUpdatedListener()
            {
                @Override
                public void onPagesUpdated(List<PageViewData> pageViewDataList)
                {
                    hideLoading();
                    emptyView.setRefreshing(false);

                    // To prevent lost of state of the pages we do not change the
                    // adapter if the pages do not changed.
                    if (!pageViewDataList.equals(previousPageViewDataList)) {
                        finishLayoutBasedOnPages(pageViewDataList);
                    }
                    // Stored even when unchanged, so the next callback compares against the latest
                    // list.
                    previousPageViewDataList = pageViewDataList;

                }
            });
        }
    }
        
    private void hideLoading()
    {
		onDemandLoading.setVisibility(View.GONE);
	}

	private void close()
	{
        showNavigationMenu();
	}
    
    private void supportCustomFontInPagerSlidingTabStrip()
    {
        // The typeface is optional; when the factory returns null, the tabs keep their default
        // font.
        Typeface typeface = customFontViewFactory.getTypeFace(getActivity(), 8);
        if (typeface != null)
        {
            tabs.setTypeface(typeface, typeface.getStyle());
        }
    }
    
    //
    // SwipeRefreshLayout.OnRefreshListener
    //
    
    @Override
    public void onRefresh()
    {
        // Shows the spinner at once; it is turned off in the page callback.
        emptyView.setRefreshing(true);
        initFragment(currentRoute);
    }
    
    private Route getTargetRoute()
    {
        // Returns null when there are no arguments, the key is absent, or its value is null;
        // otherwise it rebuilds the route from its persisted string.
        return getArguments() != null
                && getArguments().containsKey("BUNDLE_ARG_ROUTE")
                && getArguments().get("BUNDLE_ARG_ROUTE") != null
                ? new Route(getArguments().getString("BUNDLE_ARG_ROUTE"))
                : null;
    }
    
    public void finishLayoutBasedOnPages(List<PageViewData> pages) {
        dynamicContentHeader.setHeaderTitle(R.string.MY_RECORDINGS);
        dynamicContentHeader.setHeaderDescription(R.string.RECORDINGS_HEADER_DESCRIPTION);

        // Rebuilding the adapter discards existing page fragments, so it happens only when the
        // page list really differs.
        if (!pages.equals(currentPages)) {
            createViewPagerAdapter();
        }
        currentPages = pages;
        pagesAdapter.setPages(pages);
        // Rebinds the tabs after the pages change so the tab titles match the adapter.
        tabs.setViewPager(viewPager);
    }

	@Override
	public void activeWatchableDeviceChanged(WatchableDeviceInfo newWatchableDeviceInfo) {
		// A handheld device turns the receivers button state on, matching the check made in
		// configureHeader.
		dynamicContentHeader.changeReceiversButtonState(newWatchableDeviceInfo.getType() == WatchableDeviceType.HANDHELD);
	}
 
}
