/*
 * Binds the onboarding_loading view into OnboardingActivity and clears it again on reset; inject
 * throws IllegalStateException when the layout lacks that view, because the field is required.
 */
package ca.evtara.fiberemote.onboarding;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class OnboardingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.onboarding.OnboardingActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.onboarding_loading);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427485' for field 'onboardingLoading' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.onboardingLoading = view;
  }

  public static void reset(ca.evtara.fiberemote.onboarding.OnboardingActivity target) {
    // After reset the field stays null until inject runs again.
    target.onboardingLoading = null;
  }
}
