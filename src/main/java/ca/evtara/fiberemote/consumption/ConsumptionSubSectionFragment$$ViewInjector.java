/*
 * Binds the three views of ConsumptionSubSectionFragment by resource id through a Butter Knife
 * finder, and clears them again. inject looks up each id in turn and stops with
 * IllegalStateException at the first required view that is absent, so fields assigned before that
 * failure stay set. reset nulls all three fields, so the fragment keeps no view references
 * afterwards.
 */
package ca.evtara.fiberemote.consumption;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class ConsumptionSubSectionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConsumptionSubSectionFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625253);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625253' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view found under this id is not a ViewAnimator;
    // the same holds for the two casts below.
    target.viewAnimator = (ViewAnimator) view;
    view = finder.findById(source, 2131625254);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625254' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (ViewPager) view;
    view = finder.findById(source, 2131625318);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625318' for field 'tabLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabLayout = (TabLayout) view;
  }

  public static void reset(ConsumptionSubSectionFragment target) {
    target.viewAnimator = null;
    target.viewPager = null;
    target.tabLayout = null;
  }
}
