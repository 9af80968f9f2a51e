/*
 * Binds HomeFragment's view fields through a Butter Knife finder and clears them again. inject
 * looks up six required ids in a fixed order and casts each view to its field's type. It throws
 * IllegalStateException naming the field as soon as one id is missing, and fields bound before
 * that point stay set. reset nulls the same six fields.
 */
package ca.evtara.fiberemote.home;

import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class HomeFragment$$ViewInjector
{
    /**
     * A missing view fails with IllegalStateException. A found view of the wrong class fails its
     * cast with ClassCastException instead.
     */
    public static void inject(final ButterKnife.Finder finder, HomeFragment target, Object source)
    {
        // The same local is reused for every lookup, so each null check applies only to the id
        // fetched just before it.
        View view;
        view = finder.findById(source, R.id.home_header);
        if (view == null)
        {
            throw new IllegalStateException(
                    "Required view with id '"
                            + R.id.home_header
                            + "' for field 'homeHeader' was not found. If this view is optional add '@Optional' annotation."
            );
        }
        target.homeHeader = (ca.evtara.fiberemote.ondemand.view.DynamicContentFragmentHeader) view;
        view = finder.findById(source, R.id.home_view_pager);
        if (view == null)
        {
            throw new IllegalStateException(
                    "Required view with id '"
                            + R.id.home_view_pager
                            + "' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation."
            );
        }
        target.viewPager = (android.support.v4.view.ViewPager) view;
        view = finder.findById(source, R.id.home_pagerSlidingTabStrip);
        if (view == null)
        {
            throw new IllegalStateException(
                    "Required view with id '"
                            + R.id.home_pagerSlidingTabStrip
                            + "' for field 'tabs' was not found. If this view is optional add '@Optional' annotation."
            );
        }
        target.tabs = (ca.evtara.fiberemote.internal.view.FibePagerSlidingTabStrip) view;
        view = finder.findById(source, R.id.home_loading);
        if (view == null)
        {
            throw new IllegalStateException(
                    "Required view with id '"
                            + R.id.home_loading
                            + "' for field 'homeLoading' was not found. If this view is optional add '@Optional' annotation."
            );
        }
        // homeLoading and tabsContainer stay plain View fields, so no cast is needed for them.
        target.homeLoading = view;
        view = finder.findById(source, R.id.home_tabs_container);
        if (view == null)
        {
            throw new IllegalStateException(
                    "Required view with id '"
                            + R.id.home_tabs_container
                            + "' for field 'tabsContainer' was not found. If this view is optional add '@Optional' annotation."
            );
        }
        target.tabsContainer = view;
        view = finder.findById(source, R.id.swipe_container);
        if (view == null)
        {
            throw new IllegalStateException(
                    "Required view with id '"
                            + R.id.swipe_container
                            + "' for field 'emptyView' was not found. If this view is optional add '@Optional' annotation."
            );
        }
        // The swipe_container id is bound to the emptyView field, so the pull-to-refresh container
        // and the empty view are the same widget.
        target.emptyView = (ca.evtara.fiberemote.view.SwipeableEmptyView) view;
    }

    /**
     * HomeFragment uses these fields without null checks, including in onDestroy, so none of its
     * view code may run after reset.
     */
    public static void reset(HomeFragment target)
    {
        target.homeHeader = null;
        target.viewPager = null;
        target.tabs = null;
        target.homeLoading = null;
        target.tabsContainer = null;
        target.emptyView = null;
    }
}
