/*
 * Binds the views of the DynamicPageFragment layout to its fields with ButterKnife. inject looks
 * up each required view by id in the given source and casts it to the field's type. When a view is
 * missing, it throws IllegalStateException naming the field. Lookups run in a fixed order, so a
 * missing view stops injection: fields bound before it keep their views and the rest stay unset.
 * reset nulls every field that inject sets.
 */
package ca.evtara.fiberemote.dynamiccontent;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.internal.view.FibePagerSlidingTabStrip;
import ca.evtara.fiberemote.ondemand.view.DynamicContentFragmentHeader;
import ca.evtara.fiberemote.view.SwipeableEmptyView;
import ca.evtara.fiberemote.R;

public class DynamicPageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamiccontent.DynamicPageFragment target, Object source) {
    View view;
    // The header view is looked up once and stored in both onDemandHeader and
    // dynamicContentHeader, so the two fields always refer to the same object.
    view = finder.findById(source, R.id.on_demand_header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427561' for field 'onDemandHeader' and field 'dynamicContentHeader' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.onDemandHeader = (DynamicContentFragmentHeader) view;
    target.dynamicContentHeader = (DynamicContentFragmentHeader) view;
    view = finder.findById(source, R.id.on_demand_viewpager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427565' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view found is not a ViewPager; the other typed
    // casts behave the same way.
    target.viewPager = (ViewPager) view;
    view = finder.findById(source, R.id.tabs);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427564' for field 'tabs' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabs = (FibePagerSlidingTabStrip) view;
    view = finder.findById(source, R.id.on_demand_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427563' for field 'tabsContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // tabsContainer and dynamicContentLoading are stored as plain views, so no cast can fail for
    // them.
    target.tabsContainer = view;
    view = finder.findById(source, R.id.empty_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427433' for field 'emptyView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyView = (SwipeableEmptyView) view;
    view = finder.findById(source, R.id.on_demand_loading);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427562' for field 'dynamicContentLoading' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicContentLoading = view;
  }

  /**
   * Drops the fragment's references to all seven views; it does not check whether inject ran
   * before.
   */
  public static void reset(ca.evtara.fiberemote.dynamiccontent.DynamicPageFragment target) {
    target.onDemandHeader = null;
    target.dynamicContentHeader = null;
    target.viewPager = null;
    target.tabs = null;
    target.tabsContainer = null;
    target.emptyView = null;
    target.dynamicContentLoading = null;
  }
}
