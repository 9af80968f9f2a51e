/*
 * Wires a LocationPermissionInfoFragment to its layout. It looks up the one button by resource id
 * inside the given source and attaches a click listener that calls the fragment's onButtonClicked.
 */
package ca.evtara.fiberemote.permission;

import android.view.View;

import butterknife.ButterKnife;

public class LocationPermissionInfoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.permission.LocationPermissionInfoFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625222);
    // A missing button throws at injection time, so a layout without it cannot leave the click
    // silently unhandled.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625222' for method 'onButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onButtonClicked();
        }
      });
  }

  /**
   * Nothing to clear, because inject stores no field on the target and only attaches a listener.
   */
  public static void reset(ca.evtara.fiberemote.permission.LocationPermissionInfoFragment target) {
  }
}
