/*
 * Binds the introduction fragment's pager and page indicator. inject looks up each view by
 * resource id through the finder. If either view is absent it throws IllegalStateException;
 * otherwise it casts the view and stores it on the fragment. reset sets both fields back to null
 * so the fragment no longer holds the views.
 */
package ca.evtara.fiberemote.onboarding;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class OnboardingIntroductionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.onboarding.OnboardingIntroductionFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.onboarding_introduction_view_pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427624' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The field is written directly from this class, so it must stay non-private and in this
    // package. The cast throws ClassCastException if the layout declares another view type under
    // this id.
    target.viewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findById(source, R.id.onboarding_introduction_page_indicator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427625' for field 'pageIndicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pageIndicator = (com.viewpagerindicator.CirclePageIndicator) view;
  }

  public static void reset(ca.evtara.fiberemote.onboarding.OnboardingIntroductionFragment target) {
    target.viewPager = null;
    target.pageIndicator = null;
  }
}
