/*
 * Wires the logout dialog's two buttons to LogoutDialogFragment so their clicks call onLogoutClick
 * and onCancelClick. A missing button throws IllegalStateException and stops binding. No view is
 * stored in a field.
 */
package ca.evtara.fiberemote.authentication;

import android.view.View;

import butterknife.ButterKnife;

public class LogoutDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.authentication.LogoutDialogFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625185);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625185' for method 'onLogoutClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onLogoutClick();
        }
      });
    view = finder.findById(source, 2131625184);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625184' for method 'onCancelClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCancelClick();
        }
      });
  }

  /**
   * Empty because inject assigns no fields. The click listeners remain attached to the views.
   */
  public static void reset(ca.evtara.fiberemote.authentication.LogoutDialogFragment target) {
  }
}
