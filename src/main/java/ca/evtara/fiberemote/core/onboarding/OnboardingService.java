/*
 * Contract for the onboarding flow: a state machine that is built by setup and observed through a
 * puppeteer listener, a fetch of introduction panels that reports to its own listener, and a check
 * on whether onboarding may be skipped.
 */
package ca.evtara.fiberemote.core.onboarding;

import ca.evtara.fiberemote.core.onboarding.state.OnboardingIntroductionState;

import com.dralanor.puppeteer.PuppeteerListener;
import com.dralanor.puppeteer.State;

import java.io.Serializable;

public interface OnboardingService extends Serializable
{
    void setup();

    void setPuppeteerListener(PuppeteerListener puppeteerListener);

    State getCurrentState();

    void fetchOnboardingIntroductionPanels(FetchOnboardingIntroductionPanelsOperation.MobileOs mobileOs,
                                           FetchOnboardingIntroductionPanelsOperation.DeviceType deviceType,
                                           int widthInPixels, int heighInPixels,
                                           OnboardingServiceFetchIntroductionPanelsListener listener);

    boolean shouldSkipOnboarding();

    OnboardingIntroductionState getIntroductionState();
}
