/*
 * Binds PermissionInfoActivity's viewPager field to the ViewPager found by id in the source and
 * throws IllegalStateException when that view is absent. reset sets the field back to null so the
 * activity no longer holds the view.
 */
package ca.evtara.fiberemote.permission;

import android.view.View;

import butterknife.ButterKnife;

public class PermissionInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.permission.PermissionInfoActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131625128);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625128' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (android.support.v4.view.ViewPager) view;
  }

  public static void reset(ca.evtara.fiberemote.permission.PermissionInfoActivity target) {
    target.viewPager = null;
  }
}
