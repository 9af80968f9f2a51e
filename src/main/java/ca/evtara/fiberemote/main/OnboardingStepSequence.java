/*
 * Immutable value holding one onboarding step's target view resource id, title and message.
 */
package ca.evtara.fiberemote.main;

public class OnboardingStepSequence
{
    public final int targetViewResourceId;
    public final String title;
    public final String message;
    
    public OnboardingStepSequence(int targetViewResourceId, String title, String message)
    {
        this.targetViewResourceId = targetViewResourceId;
        this.title = title;
        this.message = message;
    }
}
