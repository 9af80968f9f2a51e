/*
 * Binds the series fragment's seven view fields to views found under source by resource id, and
 * clears them again. inject looks up each id through the finder and throws IllegalStateException
 * at the first id that is missing, so fields bound before that point stay set. reset nulls all
 * seven fields so the fragment no longer holds those views.
 */
package ca.evtara.fiberemote.dynamiccontent.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.dynamiccontent.view.cell.AssetCellView;
import ca.evtara.fiberemote.internal.view.FibePagerSlidingTabStrip;
import ca.evtara.fiberemote.view.SwipeableEmptyView;
import ca.evtara.fiberemote.R;

public class DynamicContentSeriesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamiccontent.fragment.DynamicContentSeriesFragment target, Object source) {
    View view;
    // The single view variable is reused for each lookup; a null result means the id is absent
    // from the source hierarchy.
    view = finder.findById(source, R.id.vod_asset_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427569' for field 'vodAssetView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The view's class is not checked at lookup, so a view of another class under this id fails
    // here with ClassCastException.
    target.vodAssetView = (AssetCellView) view;

    view = finder.findById(source, R.id.tabs);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427575' for field 'tabs' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabs = (FibePagerSlidingTabStrip) view;

    view = finder.findById(source, R.id.view_pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427576' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (ViewPager) view;

    // The description id fills genreText, while the description_text id below fills
    // descriptionText.
    view = finder.findById(source, R.id.description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427570' for field 'genreText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.genreText = (TextView) view;

    view = finder.findById(source, R.id.description_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427571' for field 'descriptionText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.descriptionText = (TextView) view;

    view = finder.findById(source, R.id.series_tabs_view_animator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427572' for field 'seriesTabsViewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.seriesTabsViewAnimator = (ViewAnimator) view;

    view = finder.findById(source, R.id.empty_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427573' for field 'emptyView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emptyView = (SwipeableEmptyView) view;

  }

  /**
   * Clears the same seven fields that inject sets, so the fragment keeps no reference to views
   * from a released hierarchy.
   */
  public static void reset(ca.evtara.fiberemote.dynamiccontent.fragment.DynamicContentSeriesFragment target) {
    target.vodAssetView = null;
    target.tabs = null;
    target.viewPager = null;
    target.genreText = null;
    target.descriptionText = null;
    target.seriesTabsViewAnimator = null;
    target.emptyView = null;
  }
}
