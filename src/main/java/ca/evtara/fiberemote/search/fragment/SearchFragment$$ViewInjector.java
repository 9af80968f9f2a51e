/*
 * Binds the fragment's views with Butter Knife. inject looks up the search box, tab strip and view
 * pager by id in source and casts each into its field. It throws IllegalStateException at the
 * first missing view, so later lookups never run. It also sets a click listener that calls
 * onSearchCloseClick on the close button. reset nulls the three view fields but leaves that
 * listener on the button.
 */
package ca.evtara.fiberemote.search.fragment;

import android.support.v7.mediarouter.R;
import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.internal.view.FibePagerSlidingTabStrip;
import ca.evtara.fiberemote.search.view.SearchSectionPager;
import ca.evtara.fiberemote.view.SimpleSearchBoxView;

public class SearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.search.fragment.SearchFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.search_box);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427674' for field 'searchBox' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchBox = (SimpleSearchBoxView) view;
    view = finder.findById(source, R.id.tabs_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427675' for field 'tabs' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabs = (FibePagerSlidingTabStrip) view;
    view = finder.findById(source, R.id.view_pager_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427676' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (SearchSectionPager) view;
    view = finder.findById(source, R.id.search_close_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427419' for method 'onSearchCloseClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The anonymous listener captures target, so the button keeps a reference to the fragment for
    // as long as the view lives.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSearchCloseClick();
        }
      });
  }

  public static void reset(ca.evtara.fiberemote.search.fragment.SearchFragment target) {
    target.searchBox = null;
    target.tabs = null;
    target.viewPager = null;
  }
}
