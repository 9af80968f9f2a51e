/*
 * On-demand screen that plugs the injected OnDemandController into the shared dynamic-content root
 * fragment and can open a chosen page. A Route given to newInstance is stored as a string in the
 * fragment arguments and read back in onCreate. Each time handleNewPages runs, that string selects
 * the pager page whose index appears in the route's onDemand segment. The remaining overrides
 * supply the filter dialog title, navigation section and analytics page name.
 */
package ca.evtara.fiberemote.ondemand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRootController;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.OnDemandController;
import ca.evtara.fiberemote.core.vod.impl.ParseUtil;
import ca.evtara.fiberemote.dynamic.DynamicContentRootFragment;

import com.dralanor.scratch.core.SCRATCHStringUtils;

import javax.inject.Inject;

public class OnDemandFragment2 extends DynamicContentRootFragment {

    @Inject
    OnDemandController onDemandController;
    
    @InjectView(R.id.viewpager_ondemand)
    ViewPager viewPager;
    
    private String routeArg;
    
    /**
     * A null route leaves the arguments bundle empty, so onCreate reads the empty-string default
     * and no page is preselected.
     */
    public static Fragment newInstance(Route route) {
        Bundle args = new Bundle();
        if (route != null) {
            args.putString("ARG_ROUTE", route.getPersistableString());
        }
        Fragment fragment = new OnDemandFragment2();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is created through newInstance, a bundle is always set, so
        // getArguments is not null here.
        routeArg = getArguments().getString("ARG_ROUTE", "");
    }
    
    @Override
    protected DynamicContentRootController getDynamicRootController() {
        return onDemandController;
    }
    
    @Override
    protected String getFilterDialogTitle() {
        return CoreLocalizedStrings.APP_MENU_ON_DEMAND_LABEL.get();
    }
    
    @Override
    protected void handleNewPages(PendingList<Page> pages) {
        super.handleNewPages(pages);
        // routeArg is never cleared, so the route's page is selected again on every page update,
        // not only the first.
        if (SCRATCHStringUtils.isNotBlank(routeArg)) {
            Route route = new Route(routeArg);
            String pathIndex = route.getPathSegment("onDemand");
            // Example: an onDemand segment of "2" selects the third page when the adapter holds at
            // least three pages. A non-numeric segment, or an index not below the adapter count,
            // leaves the current page unchanged.
            if (StringUtils.isNotBlank(pathIndex) && ParseUtil.isInteger(pathIndex)) {
                int index = Integer.valueOf(pathIndex);
                if (index < viewPager.getAdapter().getCount()) {
                    // false switches pages without the scroll animation.
                    viewPager.setCurrentItem(index, false);
                }
            }
        }
    }
    
    @Override
    protected NavigationSection getNavigationSectionInfo() {
        return NavigationSection.ON_DEMAND;
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName() {
        return FonseAnalyticsEventStaticPageName.ON_DEMAND;
    }
}
