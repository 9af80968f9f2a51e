package ca.evtara.fiberemote.core.onboarding;

import ca.evtara.fiberemote.core.attachable.Attachable;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * The OnBoardingManager might handle on boarding various information to users.
 * On boarding information include Global steps (ex: a welcome message) in addition to
 * step specifically regarding a portion of an app (ex "watch on tv", ...)
 */
public abstract interface OnBoardingManager extends Attachable
{
    /**
     * Provides the on boarding step to show for the given section
     * @param onBoardingSection The section for which we'll determine the on boarding step to show (or non if all have been displayed)
     * @param globalOnBoardingStepsFirstToShow global steps to set as "seen" if all on boarding steps of the given section have been shown
     * @return the type of the Next to show or null if no next
     */
    abstract SCRATCHObservable<OnBoardingStep> onBoardingStepForSection(final OnBoardingSection onBoardingSection, OnBoardingStep... globalOnBoardingStepsFirstToShow);

    /**
     * Tells the manager that the given step has been shown for the specified 'onBoardingSection'
     *
     * @param lastGlobalToShowStep last step that was shown to the user
     * @param onBoardingSection the section in which the given steps have been displayed.
     * @param globalOnBoardingStepsLastToShowFirst global on boarding that are shown at the end of a section display
     */
    abstract void stepHasBeenDisplayed(final OnBoardingStep lastGlobalToShowStep, final OnBoardingSection onBoardingSection, OnBoardingStep... globalOnBoardingStepsLastToShowFirst);
}
