/*
 * Binds the views of a DynamicContentRootFragment from the given source and clears them again.
 * inject looks up each view by id and stores it into the fragment's package-visible fields; the
 * header may be absent and is stored as null, while each of the other four views must exist or
 * inject throws IllegalStateException naming the id and field. Each found view is cast to the
 * field's type, so a view of another class fails with ClassCastException. reset nulls all five
 * fields so the fragment no longer holds views after they are torn down.
 */
package ca.evtara.fiberemote.dynamic;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.dynamic.view.DynamicContentFragmentHeader;
import ca.evtara.fiberemote.view.PagePlaceHolderView;
import ca.evtara.fiberemote.R;

public class DynamicContentRootFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamic.DynamicContentRootFragment target, Object source)
  {
    View view;
    // The header lookup has no null check, so a missing header simply leaves the field null; the
    // fragment tests for that before every use.
    view = (View) finder.findById(source, R.id.header);
    target.header = (DynamicContentFragmentHeader) view;
    // From here on, ids are numeric literals, and a missing view stops injection at the first
    // failure, leaving the earlier fields already set.
    view = (View) finder.findById(source, 2131625253);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625253' for field 'viewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewAnimator = (ViewAnimator) view;
    view = (View) finder.findById(source, 2131625318);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625318' for field 'tabLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabLayout = (TabLayout) view;
    view = (View) finder.findById(source, 2131625254);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625254' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (ViewPager) view;
    view = (View) finder.findById(source, 2131625114);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625114' for field 'pagePlaceHolderView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pagePlaceHolderView = (PagePlaceHolderView) view;
  }

  /**
   * Sets every field that inject assigns back to null, in the same order, so no view reference
   * outlives the view hierarchy.
   */
  public static void reset(ca.evtara.fiberemote.dynamic.DynamicContentRootFragment target)
  {
    target.header = null;
    target.viewAnimator = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.pagePlaceHolderView = null;
  }
}
