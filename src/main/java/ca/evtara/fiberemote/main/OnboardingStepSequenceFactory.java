/*
 * Turns an OnBoardingStep into an OnboardingStepSequence by mapping the step to the id of the view
 * it points at and copying the step's title and message.
 */
package ca.evtara.fiberemote.main;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.onboarding.OnBoardingStep;

public class OnboardingStepSequenceFactory
{
    public static OnboardingStepSequence buildFromOnboardingStepSequence(OnBoardingStep step)
    {
        // Any step not named in the switch keeps the id 0. A null step throws NullPointerException
        // at the switch.
        int targetViewResourceId = 0;
        switch (step)
        {
            case SEND_TO_TV:
                targetViewResourceId = R.id.watch_on_tv_button;
                break;
            case ON_NOW:
                targetViewResourceId = R.id.watch_on_tv_expand_collapse_button;
                break;
            case HOME_FILTER:
                targetViewResourceId = R.id.onDemandHeaderFilters;
                break;
            case HOME_PAIRING:
                targetViewResourceId = R.id.menu_receivers;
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
