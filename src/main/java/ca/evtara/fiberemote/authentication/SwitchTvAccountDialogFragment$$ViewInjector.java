/*
 * Binds the fragment's views from a source: the container field is required and so is the close
 * view, whose click calls onCloseClick; if either is not found, binding stops with
 * IllegalStateException.
 */
package ca.evtara.fiberemote.authentication;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class SwitchTvAccountDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.authentication.SwitchTvAccountDialogFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625226);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625226' for field 'switchTvAccountContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.switchTvAccountContainer = (LinearLayout) view;
    view = finder.findById(source, 2131625227);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625227' for method 'onCloseClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The listener holds the target fragment directly, and reset does not remove it from the view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCloseClick();
        }
      });
  }

  public static void reset(ca.evtara.fiberemote.authentication.SwitchTvAccountDialogFragment target) {
    // Only the container is nulled; the close view was never stored in a field, so there is
    // nothing else to clear.
    target.switchTvAccountContainer = null;

  }
}
