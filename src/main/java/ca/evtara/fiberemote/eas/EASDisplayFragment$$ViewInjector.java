/*
 * Binds the alert fragment's views for ButterKnife. inject stores the alerts container in its
 * field and routes clicks on the close view to onCloseClick, throwing IllegalStateException if
 * either view is missing. reset clears only the container field, since the close view is never
 * kept in a field.
 */
package ca.evtara.fiberemote.eas;

import android.view.View;

import butterknife.ButterKnife;

public class EASDisplayFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.eas.EASDisplayFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625266);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625266' for field 'alertsContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.alertsContainer = (android.widget.LinearLayout) view;
    view = finder.findById(source, 2131625265);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625265' for method 'onCloseClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The close view is not stored; its listener keeps the target so that a click can finish the
    // hosting activity.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCloseClick();
        }
      });
  }

  public static void reset(ca.evtara.fiberemote.eas.EASDisplayFragment target) {
    target.alertsContainer = null;
  }
}
