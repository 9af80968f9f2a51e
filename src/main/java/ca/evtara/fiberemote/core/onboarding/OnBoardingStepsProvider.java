package ca.evtara.fiberemote.core.onboarding;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * OnBoardingStepsProvider is Interface to provide the next step
 * to be shown to user
 */
public abstract interface OnBoardingStepsProvider
{
    /**
     * Emits the next step to show to the user.
     */
    abstract SCRATCHObservable<OnBoardingStep> getNextOnBoardingStep();

    /**
     * Records the step as seen so it is not offered again.
     */
    void onBoardingStepSeen(OnBoardingStep onBoardingStep);
}
