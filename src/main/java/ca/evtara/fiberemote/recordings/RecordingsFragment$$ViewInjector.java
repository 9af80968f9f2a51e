/*
 * Binds the five views of the recordings layout onto RecordingsFragment fields by resource id, and
 * clears them again. inject looks up each id through the Finder on the given source and casts the
 * view to the field's type. A required view that is absent fails immediately with
 * IllegalStateException. reset nulls the same fields, so the fragment holds no references to a
 * destroyed view hierarchy.
 */
package ca.evtara.fiberemote.recordings;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.internal.view.FibePagerSlidingTabStrip;
import ca.evtara.fiberemote.ondemand.view.DynamicContentFragmentHeader;
import ca.evtara.fiberemote.view.SwipeableEmptyView;

public class RecordingsFragment$$ViewInjector {
  /**
   * Source is whatever the Finder knows how to search, such as a view or activity; the fields are
   * filled in declaration order.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.recordings.RecordingsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.on_demand_fragment_header);
    // Every view here is required, so a missing id stops injection before later fields are set.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427561' for field 'dynamicContentHeader' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dynamicContentHeader = (DynamicContentFragmentHeader) view;
    view = finder.findById(source, R.id.on_demand_viewpager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427565' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (ViewPager) view;
    view = finder.findById(source, R.id.on_demand_pagerslidingstrip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427564' for field 'tabs' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabs = (FibePagerSlidingTabStrip) view;
    view = finder.findById(source, R.id.swipeable_empty_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427433' for field 'emptyView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyView = (SwipeableEmptyView) view;
    view = finder.findById(source, R.id.on_demand_loading);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427562' for field 'onDemandLoading' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Kept as a plain View because the fragment only toggles its visibility.
    target.onDemandLoading = view;
  }

  /**
   * Clears exactly the fields that inject sets.
   */
  public static void reset(ca.evtara.fiberemote.recordings.RecordingsFragment target) {
    target.dynamicContentHeader = null;
    target.viewPager = null;
    target.tabs = null;
    target.emptyView = null;
    target.onDemandLoading = null;
  }
}
