package ca.evtara.fiberemote.core.onboarding;

import ca.evtara.fiberemote.core.CorePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * On boarding sections are a way to group a set of steps together.
 * Note that some sections might include global steps as well.
 */
public enum OnBoardingSection
{
    /**
     * The order of steps.add calls is the display order; stepsForPlatform keeps it.
     */
    GLOBAL_SHOWN_FIRST
    {
        @Override
        protected void configure()
        {
            steps.add(OnBoardingStep.WEB_WELCOME);
            steps.add(OnBoardingStep.NETWORK_RECORDINGS_AVAILABLE);
        }
    },
    HOME
    {
        @Override
        protected void configure()
        {
            steps.add(OnBoardingStep.HOME_FILTER);
            steps.add(OnBoardingStep.HOME_PAIRING);
        }
    },
    GUIDE
    {
        @Override
        protected void configure()
        {
            steps.add(OnBoardingStep.GUIDE_JUMP_TO_NOW);
        }
    },
    /**
     * No steps yet, so stepsForPlatform always returns an empty list here.
     */
    ON_DEMAND {
        @Override
        protected void configure()
        {

        }
    },
    /**
     * Returns false from includesGlobalSteps, so global steps are never mixed into this section.
     */
    WATCH_ON_DEVICE
    {
        @Override
        protected void configure()
        {
            steps.add(OnBoardingStep.SWIPE_TO_TV);
            steps.add(OnBoardingStep.SEND_TO_TV);
            steps.add(OnBoardingStep.ON_NOW);
        }

        @Override
        public boolean includesGlobalSteps()
        {
            return false;
        }
    },
    VOD_SHOWCARD
    {
        @Override
        protected void configure()
        {
            steps.add(OnBoardingStep.VOD_SHOWCARD_MY_LIST);
        }

        @Override
        public boolean includesGlobalSteps()
        {
            return false;
        }
    },
    RECORDINGS
    {
        @Override
        protected void configure()
        {

        }
    },
    GLOBAL_SHOWN_LAST {
        @Override
        protected void configure()
        {
            steps.add(OnBoardingStep.WEB_RESUME_LIVE_TV);
        }
    },
    /**
     * Sentinel section with no steps.
     */
    NONE
    {
        @Override
        protected void configure()
        {

        }
    };

    /**
     * This field initializer runs before the constructor calls configure(), so steps is ready
     * there. Fields declared inside a constant's own body would not be set yet.
     */
    protected ArrayList<OnBoardingStep> steps = new ArrayList<>();

    private OnBoardingSection()
    {
        configure();
    }

    /**
     * Each OnBoardingSection configure differently their steps based on the information provided
     * on sub class
     */
    protected abstract void configure();


    /**
     * Obtain all the OnBoardingSteps in which platform supports
     * Note that each OnBoardingStep might or might not support each of the
     * platform forms
     * @param platform platform to filter the OnBoardingSteps
     * @return a list containing all OnBoardingSteps associated to the provided platform
     */
    public List<OnBoardingStep> stepsForPlatform(CorePlatform platform)
    {
        // Builds a new list on each call, so callers cannot change the section's own steps through
        // it.
        ArrayList<OnBoardingStep> supportedSteps = new ArrayList<>();
        for (OnBoardingStep step : steps)
        {
            if (step.supportsPlatform(platform))
            {
                supportedSteps.add(step);
            }
        }

        return supportedSteps;
    }

    /**
     * @return true if the current section also include steps from the global sections
     */
    public boolean includesGlobalSteps()
    {
        return true;
    }


}
