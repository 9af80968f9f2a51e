/*
 * Shared base for dynamic content screens: it builds the view from either page view data or panel
 * view data held in the fragment arguments, reports a page title to analytics, tracks one selected
 * cell, and turns cell clicks into route navigation. While the fragment is resumed, a bus
 * subscriber listens for a closed card and clears the selection. Subclasses call
 * updateSelectedCell and then handleClick from their click listeners.
 */
package ca.evtara.fiberemote.dynamiccontent.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.dynamiccontent.DynamicContentAnalyticsPageName;
import ca.evtara.fiberemote.dynamiccontent.factory.DynamicContentPageFactory;
import ca.evtara.fiberemote.dynamiccontent.factory.DynamicContentPanelFactory;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.PageViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment;
import ca.evtara.fiberemote.main.event.CardClosedEvent;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.util.AndroidRouteUtil;

import com.squareup.otto.Subscribe;

public abstract class DynamicContentBaseFragment<T extends PageViewData> extends BaseAnalyticsAwareFragment
{
    private T pageViewData;
    /**
     * Non-null only between onResume and onPause, because unregister must receive the same
     * instance that was registered.
     */
    private OttoBusProxy ottoBusProxy;

    /**
     * At most one cell is marked selected at a time, and updateSelectedCell keeps this field in
     * step with the cells' selected flags.
     */
    protected CellViewData selectedItem;

    private class OttoBusProxy
    {
        @Subscribe
        public void onShowcardClosed(CardClosedEvent cardClosedEvent)
        {
            DynamicContentBaseFragment.this.doShowCardClosed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Page view data wins when both arguments are present; with neither, no view is created
        // and null is returned.
        return getPageViewData() != null ? DynamicContentPageFactory.inflatePageView(getActivity(), getPageViewData(), container) :
                getPanelPageViewData() != null ? DynamicContentPanelFactory.inflatePanelView(getActivity(), getPanelPageViewData(), container) :
                        null;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        ottoBusProxy = new OttoBusProxy();
        getBus().register(ottoBusProxy);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        getBus().unregister(ottoBusProxy);
        ottoBusProxy = null;
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        String pageName = null;
        // The panel title is preferred over the page title here, the reverse of the order in
        // onCreateView, and a null or empty title gives no analytics page name.
        if (getPanelPageViewData() != null ) {
            pageName = getPanelPageViewData().getTitle();
        } else if (getPageViewData() != null) {
            pageName = getPageViewData().getTitle();
        }
        return StringUtils.isNotEmpty(pageName) ? new DynamicContentAnalyticsPageName(pageName) : null;
    }

    protected void doShowCardClosed()
    {
        updateSelectedCell(null);
    }

    @SuppressWarnings("unchecked")
    protected T getPageViewData() {
        // The argument is read once and then cached, so a value passed to setPageViewData is
        // returned instead of the argument.
        if (pageViewData == null) {
            pageViewData = (T) getArguments().get("dynamicContentPageViewDataArg");
        }
        return pageViewData;
    }

    protected void setPageViewData( T pageViewData) {
        this.pageViewData = pageViewData;
    }

    protected PanelViewData getPanelPageViewData() {
        // Read from the arguments on every call without caching, and null when the fragment was
        // created with page view data.
        return (PanelViewData) getArguments().get("dynamicContentPanelViewDataArg");

    }

    protected void updateSelectedCell(CellViewData newSelectedItem)
    {
        // The old cell is always deselected first, so a null or non-selectable new cell leaves
        // nothing selected, and re-selecting the same cell marks it selected again.
        if (selectedItem != null)
        {
            selectedItem.setSelected(false);
        }

        if (newSelectedItem != null && newSelectedItem.isSelectable())
        {
            selectedItem = newSelectedItem;
            selectedItem.setSelected(true);
        }
        else
        {
            selectedItem = null;
        }
    }

    protected void handleClick(CellViewData cellViewData) {
        Route route = cellViewData.getTargetRoute();
        navigateToRoute(route);
    }

    protected void navigateToRoute(Route route) {
        // A null route is ignored, and a route the section loader refuses with
        // UnsupportedOperationException is only logged, so the click has no visible effect.
        if (route != null) {
            AndroidRouteUtil.setIsRoot(route);
            try {
                getSectionLoader().loadRoute(route);
            } catch (UnsupportedOperationException e) {
                Log.e(DynamicContentBaseFragment.class.getSimpleName(), "Unable to load the target route: " + route.getPersistableString());
            }
        }
    }

}
