/*
 * Shows one dynamic content page in a pager with a tab strip, a header and an empty view that
 * serves as the error screen. onCreate registers the page and header controllers. onViewCreated
 * applies the custom tab font, installs an empty pager adapter and loads the page for the route
 * stored in the arguments. Each onResume wires the empty view, header and header controller
 * listeners, then lays the page out and subscribes to its filter changes so the header shows
 * whether filters are active. onPause removes those listeners and the subscription, and a swipe
 * refresh on the empty view reloads the page and lays it out again.
 */
package ca.evtara.fiberemote.dynamiccontent;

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
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DynamicPageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HeaderController.StateChangedListener
{

    /**
     * The three injected fields are filled by DynamicPageFragment$$InjectAdapter.
     */
    @Inject
    DynamicPageController dynamicPageController;

    @Inject
    HeaderController headerController;

    @Inject
    CustomFontViewFactory customFontViewFactory;

    /**
     * Both header fields are bound to the same view; this one only receives the filtered state,
     * the other gets every other header call.
     */
    @InjectView(R.id.on_demand_header)
    DynamicContentFragmentHeader onDemandHeader;

    @InjectView(R.id.on_demand_header)
    DynamicContentFragmentHeader dynamicContentHeader;

    @InjectView(R.id.view_pager)
    ViewPager viewPager;

    @InjectView(R.id.tabs)
    FibePagerSlidingTabStrip tabs;

    @InjectView(R.id.on_demand_content)
    View tabsContainer;

    @InjectView(R.id.empty_view)
    SwipeableEmptyView emptyView;

    @InjectView(R.id.on_demand_loading)
    View dynamicContentLoading;

    /**
     * Replaced whenever createViewPagerAdapter runs; finishLayoutBasedOnPages always writes pages
     * into whichever adapter is current.
     */
    private DynamicContentPagerAdapter pagerAdapter;
    /**
     * The subscription to the current page's filter updates, set in initOnDemand and cleared in
     * onPause.
     */
    private SCRATCHObservable.Token filterToken;

    /**
     * The page loaded for the target route; when it is null, initOnDemand lays out an empty list
     * and the empty view appears.
     */
    private PageViewData page;

    /**
     * The route is stored under the "route" key only when non-null, so a fragment created without
     * one gets null from getTargetRoute.
     */
    public static Fragment newInstance( final Context context, final Route route )
    {
        Bundle arguments = new Bundle();

        if ( route != null)
        {
            arguments.putSerializable( "route", route );
        }

        return instantiate( context, DynamicPageFragment.class.getName(), arguments );
    }

    @Override
    public String getNewRelicInteractionName() { return DynamicPageFragment.class.getSimpleName(); }

    @Override
    public void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        registerController( dynamicPageController );
        registerController( headerController );
    }

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.fragment_on_demand, container, false );
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated( view, savedInstanceState );

        supportCustomFontInPagerSlidingTabStrip();
        createViewPagerAdapter();
        // Loaded after the adapter exists and before onResume, which lays the page out.
        page = dynamicPageController.getPage( getTargetRoute() );
    }

    private void createViewPagerAdapter()
    {
        pagerAdapter = new DynamicContentPagerAdapter( getChildFragmentManager(), new ArrayList<PageViewData>() );
        // Keeps one page on each side of the current one alive off screen.
        viewPager.setOffscreenPageLimit( 1 );
        viewPager.setAdapter( pagerAdapter );
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Without these clears, header, device and refresh callbacks could reach the fragment
        // while paused; onResume sets all three again.
        dynamicContentHeader.setListener( null );
        headerController.setListener( null );
        emptyView.setOnRefreshListener( null );
        // Ends the filter subscription made by the last initOnDemand and clears the token so it is
        // not unsubscribed twice.
        if ( filterToken != null )
        {
            filterToken.unsubscribe();
            filterToken = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        configureEmptyView();
        configureHeader();

        headerController.setListener( this );

        initOnDemand();

    }

    private void configureEmptyView()
    {
        emptyView.setOnRefreshListener( this );
        emptyView.setMessageTitle( R.string.UnexpectedError );
        emptyView.setMessageSubTitle( R.string.DynamicPagesUnreachable );
    }

    private void configureHeader()
    {
        // The receivers button starts from the controller's current device;
        // activeWatchableDeviceChanged keeps it current afterwards.
        dynamicContentHeader.changeReceiversButtonState( headerController.isCurrentActiveDeviceIsHandheld() );
        dynamicContentHeader.setListener(new DynamicContentFragmentHeader.Listener()
        {
            @Override
            public void onOnDemandFilterClick()
            {
                showOnDemandFilters();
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
        });
    }

    @Override
    public void activeWatchableDeviceChanged(final WatchableDeviceInfo newWatchableDeviceInfo)
    {
        // Only the HANDHELD type turns the button state on; every other type passes false.
        dynamicContentHeader.changeReceiversButtonState( newWatchableDeviceInfo.getType() == WatchableDeviceType.HANDHELD );
    }

    private void initOnDemand()
    {
        // The loading view is hidden before layout, even when the page is null and the empty view
        // follows.
        hideLoading();
        dynamicContentHeader.setSubNavigationState( true );

        // The list holds at most one page: the loaded page, or nothing, which makes
        // finishLayoutBasedOnPages show the empty view.
        final List<PageViewData> pages = new ArrayList<>();
        if ( page != null )
        {
            // Lets the header's filter indicator follow each selection update of the page's
            // filters.
            filterToken = page.getPageFilters().onFiltersSelectionUpdated().subscribe( new SCRATCHObservable.Callback<PageFilters>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, PageFilters eventData)
                {
                    onDemandHeader.setIsFiltered( eventData.isFiltered() );
                }
            } );
            pages.add( page );
        }
        finishLayoutBasedOnPages( pages );
    }

    private void hideLoading()
    {
        dynamicContentLoading.setVisibility( View.GONE );
    }

    private void showOnDemandFilters()
    {
        // With no pages in the adapter there are no filters to show, so the click does nothing.
        if ( viewPager.getAdapter().getCount() == 0 )
        {
            return;
        }
        // The filters of the page currently shown; changes made in the dialog are written back
        // into this same PageFilters object.
        final PageFilters pagerFilters = ((DynamicContentPagerAdapter)viewPager.getAdapter()).getPage(viewPager.getCurrentItem()).getPageFilters();

        DynamicFiltersDialogFragment dialog = DynamicFiltersDialogFragment.newInstance( pagerFilters.getOptionGroups(), getResources().getString( R.string.Category ), "" );
        dialog.setListener( new DynamicFiltersDialogFragment.DynamicFiltersDialogListener()
        {
            @Override
            public void onFilterChanged( List<OptionGroup> updatedFilters )
            {
                pagerFilters.updateFiltersSelection( updatedFilters );
            }

            @Override
            public void onDialogClosed()
            {

            }
        } );
        dialog.show( getFragmentManager(), "DYNAMIC_FILTERS_DIALOG_TAG" );
    }

    private void supportCustomFontInPagerSlidingTabStrip()
    {
        final Typeface typeface = customFontViewFactory.getTypeFace( getActivity(), 8 );
        // When the factory returns null, the tab strip keeps its default typeface.
        if( typeface != null )
        {
            tabs.setTypeface( typeface, typeface.getStyle() );
        }

    }

    private void showEmptyView()
    {
        // The empty view and the content are shown exclusively: this hides the tabs and pager, and
        // hideEmptyView restores both.
        emptyView.show();
        tabsContainer.setVisibility( View.GONE );
        viewPager.setVisibility( View.GONE );
    }

    private void hideEmptyView()
    {
        emptyView.hide();
        tabsContainer.setVisibility( View.VISIBLE );
        viewPager.setVisibility( View.VISIBLE );
    }

    @Override
    public void onRefresh()
    {
        // The reload is synchronous, since getPage returns the page directly, so the refreshing
        // indicator is on only for the duration of this call.
        emptyView.setRefreshing( true );
        page = dynamicPageController.getPage( getTargetRoute() );
        initOnDemand();
        emptyView.setRefreshing( false );
    }

    /**
     * An empty list shows the error view. Otherwise the first page supplies the header title and
     * the adapter receives the whole list.
     */
    public void finishLayoutBasedOnPages( List<PageViewData> pages )
    {
        if ( pages.isEmpty() )
        {
            showEmptyView();
        }
        else
        {
            hideEmptyView();

            PageViewData page = pages.get( 0 );
            // Compares with the field, not the local. When initOnDemand passes the field itself,
            // equals holds by reflexivity and the current adapter is kept; any other first page
            // gets a fresh adapter.
            if ( !page.equals( this.page) )
            {
                createViewPagerAdapter();
            }
            dynamicContentHeader.setHeaderTitle( page.getTitle());
            dynamicContentHeader.setHeaderDescription( R.string.ChoooseCategory );

            // With one page the tab row is hidden; with more it keeps the visibility set by
            // hideEmptyView.
            if ( pages.size() == 1 )
            {
                tabsContainer.setVisibility( View.GONE );
            }

            pagerAdapter.setPages( pages );

            // The tab strip is rebound after setPages so it reads the new page list from the
            // pager.
            tabs.setViewPager( viewPager );
        }
    }

    public Route getTargetRoute()
    {
        // Returns null when there are no arguments, no "route" key, or a null value under it;
        // otherwise it casts the stored value to Route.
        return getArguments() != null && getArguments().containsKey( "route" ) && getArguments().get( "route" ) != null ? (Route)getArguments().getSerializable( "route" ) : null;
    }
}
