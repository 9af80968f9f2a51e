/*
 * Butter Knife view binder for OnDemandFragment. inject looks up six views by id in the given
 * source and assigns them to the fragment's fields, casting each one whose field type is narrower
 * than View. Every view is required: the first missing id throws IllegalStateException naming the
 * field, and any fields assigned before it stay set. reset sets all six fields back to null, so
 * the fragment stops holding references to that view hierarchy.
 */
package ca.evtara.fiberemote.ondemand;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.internal.view.FibePagerSlidingTabStrip;
import ca.evtara.fiberemote.ondemand.view.DynamicContentFragmentHeader;
import ca.evtara.fiberemote.view.SwipeableEmptyView;

public class OnDemandFragment$$ViewInjector
{
    /**
     * The finder decides how source is searched, for example as a view or an activity; a view of
     * the wrong type fails with ClassCastException at its cast.
     */
    public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.ondemand.OnDemandFragment target, Object source) 
    {
        View view;
        // One local is reused for each lookup; every result is checked before the next findById
        // overwrites it.
        view = finder.findById(source, R.id.ondemand_header);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" 
                + R.id.ondemand_header + "' for field 'onDemandHeader' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.onDemandHeader = (DynamicContentFragmentHeader) view;
        
        
        view = finder.findById(source, R.id.ondemand_view_pager);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" 
                + R.id.ondemand_view_pager + "' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.viewPager = (ViewPager) view;
        
        
        view = finder.findById(source, R.id.ondemand_page_tabs);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" 
                + R.id.ondemand_page_tabs + "' for field 'tabs' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tabs = (FibePagerSlidingTabStrip) view;
        
        
        view = finder.findById(source, R.id.ondemand_tabs);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" 
                + R.id.ondemand_tabs + "' for field 'tabsContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        // tabsContainer and onDemandLoading are declared as plain View, so they are assigned
        // without a cast.
        target.tabsContainer = view;
        
        
        view = finder.findById(source, R.id.empty_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" 
                + R.id.empty_layout + "' for field 'emptyView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.emptyView = (SwipeableEmptyView) view;
        
        
        view = finder.findById(source, R.id.ondemand_loading);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" 
                + R.id.ondemand_loading + "' for field 'onDemandLoading' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.onDemandLoading = view;
        
    }
    
    /**
     * After reset the fragment's view fields stay null until inject runs again on a new view
     * hierarchy.
     */
    public static void reset(final ca.evtara.fiberemote.ondemand.OnDemandFragment target) 
    {
        target.onDemandHeader = null;
        target.viewPager = null;
        target.tabs = null;
        target.tabsContainer = null;
        target.emptyView = null;
        target.onDemandLoading = null;
    }
}
