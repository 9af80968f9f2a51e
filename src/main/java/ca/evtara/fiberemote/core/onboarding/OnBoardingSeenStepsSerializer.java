/*
 * Contract for loading and saving the seen-steps state.
 */
package ca.evtara.fiberemote.core.onboarding;

public interface OnBoardingSeenStepsSerializer
{
    OnBoardingSeenSteps loadOnBoardingState();

    void saveOnBoardingState(OnBoardingSeenSteps onBoardingSeenSteps);
}
