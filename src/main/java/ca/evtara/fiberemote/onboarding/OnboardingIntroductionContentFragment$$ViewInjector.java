/*
 * Binds the onboarding_intro_pic image into OnboardingIntroductionContentFragment and routes its
 * clicks to the fragment's onClick. inject throws IllegalStateException when the view is missing,
 * and reset clears only the field.
 */
package ca.evtara.fiberemote.onboarding;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class OnboardingIntroductionContentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.onboarding.OnboardingIntroductionContentFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.onboarding_intro_pic);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427626' for field 'panelImageView' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.panelImageView = (ImageView) view;
    // The listener captures target, so a click arriving after reset still calls onClick on the
    // same fragment.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  public static void reset(ca.evtara.fiberemote.onboarding.OnboardingIntroductionContentFragment target) {
    target.panelImageView = null;
  }
}
