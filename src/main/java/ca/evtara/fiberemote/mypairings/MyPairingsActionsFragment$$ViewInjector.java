/*
 * Binds the pager view of MyPairingsActionsFragment from its layout. inject throws
 * IllegalStateException naming the field when the id is absent, and reset clears the reference so
 * the fragment no longer holds the view.
 */
package ca.evtara.fiberemote.mypairings;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

public class MyPairingsActionsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.mypairings.MyPairingsActionsFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625193);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625193' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (android.support.v4.view.ViewPager) view;
  }

  public static void reset(ca.evtara.fiberemote.mypairings.MyPairingsActionsFragment target) {
    target.viewPager = null;
  }
}
