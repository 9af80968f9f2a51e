/*
 * Thin layer between the onboarding screens and OnboardingService: it forwards the state listener
 * and the current-state lookup, and can skip the introduction.
 */
package ca.evtara.fiberemote.onboarding;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.onboarding.OnboardingService;

import com.dralanor.puppeteer.PuppeteerListener;
import com.dralanor.puppeteer.State;

public class OnboardingController extends BaseControllerImpl
{

    private final OnboardingService onboardingService;
    private final ArtworkService artworkService;

    public OnboardingController(OnboardingService onboardingService, ArtworkService artworkService)
    {
        this.onboardingService = onboardingService;
        this.artworkService = artworkService;
    }

    public void setPuppeteerListener(PuppeteerListener listener) {
        onboardingService.setPuppeteerListener(listener);
    }

    public State getCurrentState() {
        return onboardingService.getCurrentState();
    }

    public void skipIntroduction()
    {
        State currentState = onboardingService.getCurrentState();
        // Acts only while the current state is the introduction, so calls at any other point, or
        // with a null current state, do nothing. The event is fired on the service's introduction
        // state object rather than on currentState.
        if (currentState != null && currentState.getName().equals("ONBOARDING_INTRODUCTION_STATE"))
        {
            State introOnboardingState = onboardingService.getIntroductionState();
            introOnboardingState.triggerEventByName("SKIP_EVENT");
        }
    }



}
