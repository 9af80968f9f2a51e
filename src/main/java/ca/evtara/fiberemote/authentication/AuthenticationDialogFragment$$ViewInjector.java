/*
 * Binds the fragment's views: the base class's bindings run first, then the view with id
 * forgot_password_checkbox is assigned to rememberPasswordCheckbox. reset clears the base bindings
 * and then sets that field back to null.
 */
package ca.evtara.fiberemote.authentication;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class AuthenticationDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.authentication.AuthenticationDialogFragment target, Object source) {
    BaseAuthenticationDialogFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.forgot_password_checkbox);
    // A layout without this view fails here with an IllegalStateException naming the id and field,
    // not later with a null checkbox.
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + R.id.forgot_password_checkbox + "' for field 'rememberPasswordCheckbox' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rememberPasswordCheckbox = (CheckBox) view;
  }

  public static void reset(ca.evtara.fiberemote.authentication.AuthenticationDialogFragment target) {
    BaseAuthenticationDialogFragment$$ViewInjector.reset(target);
    target.rememberPasswordCheckbox = null;
  }
}
