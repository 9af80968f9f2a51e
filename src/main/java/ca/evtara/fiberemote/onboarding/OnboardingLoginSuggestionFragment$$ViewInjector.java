/*
 * Wires the login suggestion screen's two buttons to the fragment. inject finds the continue and
 * skip buttons by resource id and throws IllegalStateException if the layout lacks either one. It
 * then sets a click listener on each button that forwards the click to onLoginButtonClick or
 * onSkipButtonClick.
 */
package ca.evtara.fiberemote.onboarding;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class OnboardingLoginSuggestionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.onboarding.OnboardingLoginSuggestionFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.onboarding_suggest_login_continue_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427629' for method 'onLoginButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The listener keeps a reference to target, so every click on this view calls the fragment for
    // as long as the listener is set.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onLoginButtonClick();
        }
      });
    view = finder.findById(source, R.id.onboarding_suggest_login_skip_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427628' for method 'onSkipButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSkipButtonClick();
        }
      });
  }

  /**
   * There is nothing to undo here: inject only attaches listeners and assigns no fragment fields.
   */
  public static void reset(ca.evtara.fiberemote.onboarding.OnboardingLoginSuggestionFragment target) {
  }
}
