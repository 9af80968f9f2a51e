/*
 * Controller that is also an onboarding steps provider and serializable, and that hands out the
 * dynamic content root.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.onboarding.OnBoardingStepsProvider;

import java.io.Serializable;

public interface DynamicContentRootController extends OnBoardingStepsProvider, DynamicContentController, Serializable {

    DynamicContentRoot getDynamicContentRoot();
}
