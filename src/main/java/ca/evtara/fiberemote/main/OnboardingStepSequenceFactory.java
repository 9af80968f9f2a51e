package ca.evtara.fiberemote.main;

import ca.evtara.fiberemote.core.onboarding.OnBoardingStep;

public class OnboardingStepSequenceFactory
{
    /**
     * Maps each step to the id of the view it points at. Steps not listed keep the id 0. Title and
     * message always come from the step, and a null step throws at the switch.
     */
    public static OnboardingStepSequence buildFromOnboardingStepSequence(OnBoardingStep step)
    {
        int targetViewResourceId = 0;
        switch (step)
        {
            case SEND_TO_TV:
                targetViewResourceId = 2131625603;
                break;
            case ON_NOW:
                targetViewResourceId = 2131625416;
                break;
            case HOME_FILTER:
                targetViewResourceId = 2131625546;
                break;
            case HOME_PAIRING:
                targetViewResourceId = 2131625547;
                break;
            case GUIDE_JUMP_TO_NOW:
                targetViewResourceId = 2131625467;
                break;
            case VOD_SHOWCARD_MY_LIST:
                targetViewResourceId = 2131624951;
                break;
        }
        return new OnboardingStepSequence(targetViewResourceId, step.getTitle(), step.getMessage());
    }
}
