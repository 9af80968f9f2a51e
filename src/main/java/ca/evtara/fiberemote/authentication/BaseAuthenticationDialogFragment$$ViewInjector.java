/*
 * Binds a BaseAuthenticationDialogFragment to its views. inject looks up each required view
 * through the finder in the given source, stores most of them in the matching fragment field (cast
 * to that field's widget type), and attaches click listeners that forward to the fragment's
 * handler methods. Every lookup is mandatory, so the first missing view stops binding with an
 * IllegalStateException and leaves all later fields unset. reset clears the stored view fields
 * again but does not touch the listeners, which stay on the views themselves.
 */
package ca.evtara.fiberemote.authentication;

import android.view.View;

import butterknife.ButterKnife;

public class BaseAuthenticationDialogFragment$$ViewInjector {
  /**
   * The finder decides how source is searched, so the same method serves any source kind the
   * finder supports. target is final so the anonymous click listeners below can capture it. Fields
   * are filled in the fixed order shown, which only matters when a lookup fails partway through.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.authentication.BaseAuthenticationDialogFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625524);
    // A null result means the inflated layout lacks this view. The exception message names the
    // field so the broken binding can be located; no fallback exists short of marking the field
    // optional.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625524' for field 'authenticationButtons' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view found under this id is not a LinearLayout, so
    // the layout and the field type must agree.
    target.authenticationButtons = (android.widget.LinearLayout) view;
    view = finder.findById(source, 2131625526);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625526' for field 'loginButton' and method 'onLoginClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loginButton = (android.widget.Button) view;
    // The login button is both stored and wired. Each click calls onLoginClick, which in the
    // fragment forwards to the abstract doLoginClick.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // The clicked view p0 is ignored; the handler takes no argument.
          target.onLoginClick();
        }
      });
    view = finder.findById(source, 2131625530);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625530' for field 'usernameEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.usernameEdit = (android.widget.EditText) view;
    view = finder.findById(source, 2131625531);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625531' for field 'passwordEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwordEdit = (android.widget.EditText) view;
    view = finder.findById(source, 2131625200);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625200' for field 'credentialsLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Fields declared as plain View take the lookup result without a cast, so any view type is
    // accepted for them.
    target.credentialsLayout = view;
    view = finder.findById(source, 2131625199);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625199' for field 'authenticationProgress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.authenticationProgress = view;
    view = finder.findById(source, 2131625196);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625196' for field 'errorContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.errorContainer = view;
    view = finder.findById(source, 2131625536);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625536' for field 'errorTitleTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.errorTitleTextView = (android.widget.TextView) view;
    view = finder.findById(source, 2131625537);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625537' for field 'errorMessageTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.errorMessageTextView = (android.widget.TextView) view;
    view = finder.findById(source, 2131625527);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625527' for field 'forgotPasswordLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.forgotPasswordLayout = view;
    view = finder.findById(source, 2131625145);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625145' for field 'authenticationDialogContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A mismatched widget type here fails with a ClassCastException, as does the ScrollView cast
    // that follows. onViewCreated depends on both being present for its scroll adjustment.
    target.authenticationDialogContainer = (android.widget.FrameLayout) view;
    view = finder.findById(source, 2131625144);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625144' for field 'authenticationDialogLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.authenticationDialogLayout = (android.widget.ScrollView) view;
    view = finder.findById(source, 2131625195);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625195' for field 'authenticationTopLabelTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.authenticationTopLabelTextView = (android.widget.TextView) view;
    view = finder.findById(source, 2131625197);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625197' for field 'authenticationDialogIntroTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.authenticationDialogIntroTextView = (android.widget.TextView) view;
    view = finder.findById(source, 2131625194);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625194' for field 'authenticationImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.authenticationImage = view;
    // From here on views are looked up only for their click handlers. They are kept in no field,
    // which is why reset has nothing to clear for them.
    view = finder.findById(source, 2131625525);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625525' for method 'onNegativeClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onNegativeClick();
        }
      });
    view = finder.findById(source, 2131625528);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625528' for method 'onRegisterMyBellClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onRegisterMyBellClick();
        }
      });
    view = finder.findById(source, 2131625529);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625529' for method 'onForgotPasswordClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onForgotPasswordClick();
        }
      });
  }

  /**
   * Nulls exactly the fields that inject assigned, so the fragment stops referencing its views.
   * The three handler-only views have no field, and the listeners inject attached are not
   * detached.
   */
  public static void reset(ca.evtara.fiberemote.authentication.BaseAuthenticationDialogFragment target) {
    target.authenticationButtons = null;
    target.loginButton = null;
    target.usernameEdit = null;
    target.passwordEdit = null;
    target.credentialsLayout = null;
    target.authenticationProgress = null;
    target.errorContainer = null;
    target.errorTitleTextView = null;
    target.errorMessageTextView = null;
    target.forgotPasswordLayout = null;
    target.authenticationDialogContainer = null;
    target.authenticationDialogLayout = null;
    target.authenticationTopLabelTextView = null;
    target.authenticationDialogIntroTextView = null;
    target.authenticationImage = null;
  }
}
