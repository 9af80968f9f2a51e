/*
 * Receives the list of introduction panels once a fetch succeeds.
 */
package ca.evtara.fiberemote.core.onboarding;

import java.util.List;

public interface OnboardingServiceFetchIntroductionPanelsListener
{
    void onSuccess(List<OnboardingIntroductionPanel> introductionPanels);
}
