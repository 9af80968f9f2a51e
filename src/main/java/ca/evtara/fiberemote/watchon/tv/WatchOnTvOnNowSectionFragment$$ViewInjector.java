/*
 * Binds the pager, tab strip and view animator of WatchOnTvOnNowSectionFragment by resource id,
 * and reset clears those fields.
 */
package ca.evtara.fiberemote.watchon.tv;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

public class WatchOnTvOnNowSectionFragment$$ViewInjector {
  /**
   * Views are looked up in order: pager, tabs, animator. The first missing id throws
   * IllegalStateException and leaves later fields unset, and each view found is cast to its
   * field's type.
   */
  public static void inject(ButterKnife.Finder finder, ca.evtara.fiberemote.watchon.tv.WatchOnTvOnNowSectionFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625254);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625254' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (ViewPager) view;
    view = finder.findById(source, 2131625318);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625318' for field 'tabs' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabs = (TabLayout) view;
    view = finder.findById(source, 2131625253);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625253' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewAnimator = (ViewAnimator) view;
  }

  /**
   * Nulls all three fields so the fragment keeps no references into the old view hierarchy.
   */
  public static void reset(ca.evtara.fiberemote.watchon.tv.WatchOnTvOnNowSectionFragment target) {
    target.viewPager = null;
    target.tabs = null;
    target.viewAnimator = null;
  }
}
