/*
 * Looks up each view the login dialog fragment needs, casts it to the type of the matching field
 * and stores it on the target, then wires two click listeners to the fragment's handler methods.
 * inject must run once the fragment's view hierarchy exists and before any code reads those
 * fields. Any missing view aborts inject with IllegalStateException. reset undoes the field
 * assignments, so the fragment stops referencing views whose hierarchy has been torn down; it does
 * not touch the listeners.
 */
package ca.evtara.fiberemote.authentication;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

/**
 * A injector for the authentication.LoginDialogFragment's views.
 */
public class LoginDialogFragment$$ViewInjector {
/**
   * Prepares the specified target for view injection, processing all fields and methods
   * annotated with Butter Knife annotations.
   *
   * @param finder The object to use for view lookup.
   * @param target The object to inject views into.
   * @param source The source of views, typically the target itself but with alternate
   *               view hierarchies (such as dialog fragments), it is the root view.
   */
  public static void inject(final ButterKnife.Finder finder, final LoginDialogFragment target, Object source) {
    // One local variable is reused for every lookup; each result is checked, stored and, for two
    // views, given a click listener before the next lookup overwrites it.
    View view;
    // required views
    view = finder.findById(source, 2131625162);
    // Every view here is required: a null result stops injection at once with
    // IllegalStateException, and fields assigned by earlier steps keep their values, so a failed
    // inject can leave the target partly filled.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625162' for field 'focusStealer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // focusStealer is kept as a plain View, so no cast is needed; the fields after it are cast to
    // the type declared on the target, and a view of another type fails with ClassCastException.
    target.focusStealer = view;
    view = finder.findById(source, 2131625167);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625167' for field 'stepViewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    // stepViewAnimator must be a ViewAnimator; the fragment switches its children 0, 1 and 2 to
    // show the method choice, the BUP form and the activity indicator.
    target.stepViewAnimator = (ViewAnimator) view;
    view = finder.findById(source, 2131625163);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625163' for field 'loginTitleViewAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loginTitleViewAnimator = (ViewAnimator) view;
    view = finder.findById(source, 2131625164);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625164' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, 2131625165);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625165' for field 'problemViewMessage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.problemViewMessage = (TextView) view;
    view = finder.findById(source, 2131625166);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625166' for field 'problemViewSolution' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.problemViewSolution = (TextView) view;
    view = finder.findById(source, 2131625168);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625168' for field 'automaticAction' and method 'onAutomaticActionClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This view serves twice: it is stored in automaticAction and also gets the listener for
    // onAutomaticActionClicked, so replacing it in the layout affects both the field and the click
    // handling.
    target.automaticAction = view;
    view.setOnClickListener(
      new View.OnClickListener() {        @Override public void onClick(
          View p0
        ) {
          // The anonymous listener captures the final target parameter and ignores the clicked
          // view, so each click calls the handler on the fragment that was passed to this inject.
          target.onAutomaticActionClicked();
        }
      });
    view = finder.findById(source, 2131625169);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625169' for field 'autoLoginImageAnimator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.autoLoginImageAnimator = (ViewAnimator) view;
    view = finder.findById(source, 2131625170);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625170' for field 'automaticLoginImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.automaticLoginImage = (ImageView) view;
    view = finder.findById(source, 2131625171);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625171' for field 'automaticLoginActionTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.automaticLoginActionTitle = (TextView) view;
    view = finder.findById(source, 2131625172);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625172' for field 'automaticLoginActionMessage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.automaticLoginActionMessage = (TextView) view;
    view = finder.findById(source, 2131625174);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625174' for field 'bupLoginImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bupLoginImage = (ImageView) view;
    view = finder.findById(source, 2131625175);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625175' for field 'bupLoginActionTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bupLoginActionTitle = (TextView) view;
    view = finder.findById(source, 2131625176);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625176' for field 'bupLoginActionMessage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bupLoginActionMessage = (TextView) view;
    view = finder.findById(source, 2131625182);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625182' for field 'registerLink' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.registerLink = (TextView) view;
    view = finder.findById(source, 2131625183);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625183' for field 'needHelpLink' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.needHelpLink = (TextView) view;
    view = finder.findById(source, 2131625161);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625161' for field 'previewModeLink' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.previewModeLink = (TextView) view;
    view = finder.findById(source, 2131625160);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625160' for field 'previewModeContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The preview container is cast to FrameLayout; the fragment later gives it a click listener
    // when the preview link text arrives.
    target.previewModeContainer = (FrameLayout) view;
    view = finder.findById(source, 2131625177);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625177' for field 'username' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.username = (EditText) view;
    view = finder.findById(source, 2131625178);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625178' for field 'password' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.password = (EditText) view;
    view = finder.findById(source, 2131625181);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625181' for field 'loginButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    // loginButton and cancelButton are cast to Button; the fragment later calls callOnClick on
    // them from the Enter key and from the back key.
    target.loginButton = (Button) view;
    view = finder.findById(source, 2131625180);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625180' for field 'cancelButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cancelButton = (Button) view;
    view = finder.findById(source, 2131625179);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625179' for field 'keepMeLoggedInSWitch' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.keepMeLoggedInSWitch = (Switch) view;
    // This last view is looked up only to attach the onBupActionClicked listener; it has no field,
    // so reset has nothing to clear for it and the listener stays on the view.
    view = finder.findById(source, 2131625173);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625173' for method 'onBupActionClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {        @Override public void onClick(
          View p0
        ) {
          target.onBupActionClicked();
        }
      });
  }
/**
   * Resets all view fields in the specified class that annotated with Butter Knife annotations
   * to null.
   *
   * @param target The object whose views to null.
   */
  public static void reset(LoginDialogFragment target) {
    // Clears exactly the fields inject assigns, in the same order, so the target no longer holds
    // views once its hierarchy is gone; click listeners set by inject remain on the views
    // themselves.
    target.focusStealer = null;
    target.stepViewAnimator = null;
    target.loginTitleViewAnimator = null;
    target.title = null;
    target.problemViewMessage = null;
    target.problemViewSolution = null;
    target.automaticAction = null;
    target.autoLoginImageAnimator = null;
    target.automaticLoginImage = null;
    target.automaticLoginActionTitle = null;
    target.automaticLoginActionMessage = null;
    target.bupLoginImage = null;
    target.bupLoginActionTitle = null;
    target.bupLoginActionMessage = null;
    target.registerLink = null;
    target.needHelpLink = null;
    target.previewModeLink = null;
    target.previewModeContainer = null;
    target.username = null;
    target.password = null;
    target.loginButton = null;
    target.cancelButton = null;
    target.keepMeLoggedInSWitch = null;
  }
}
