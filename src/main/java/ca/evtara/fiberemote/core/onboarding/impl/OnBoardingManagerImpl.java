/*
 * Decides which onboarding step each app section should show next, and records which steps the
 * user has already seen. Seen steps are loaded from the serializer when the object is built, and
 * loaded again on every preference change once attached. stepHasBeenDisplayed adds the step to an
 * in-memory list and saves it. Each request returns a per-section observable at once, then waits
 * one time for the session configuration. It walks the section's platform steps, skipping any that
 * are seen, deprecated, excluded or feature-disabled. Sections that include global steps check the
 * shown-first steps before their own and use the shown-last steps as a fallback. One subscription
 * token is shared by all sections, so a new request cancels a pending one from any other section.
 */
package ca.evtara.fiberemote.core.onboarding.impl;

import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.onboarding.OnBoardingManager;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSection;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSeenSteps;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSeenStepsSerializer;
import ca.evtara.fiberemote.core.onboarding.OnBoardingStep;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingManagerImpl extends AttachableOnce implements OnBoardingManager
{
    /**
     * Holds the single pending subscribeOnce token for all setup methods. Each setup method
     * cancels it before subscribing again, so only the newest request across every section is
     * still waiting for a session configuration.
     */
    private SCRATCHObservable.Token sessionConfigurationToken;
    
    /**
     * Returned for any section without its own case in prepareAndReturnOnBoardingStep. It is built
     * with NO_STEP as its value and is never recomputed.
     */
    private SCRATCHObservableImpl<OnBoardingStep> noStepObservable = new SCRATCHObservableImpl<OnBoardingStep>(true, OnBoardingStep.NO_STEP);
    /**
     * There is one observable per section, and each is reused across requests. A caller holding
     * the returned instance receives later steps pushed by notifyEventIfChanged, including the
     * recompute done after stepHasBeenDisplayed.
     */
    private SCRATCHObservableImpl<OnBoardingStep> guideStepObservable = new SCRATCHObservableImpl<OnBoardingStep>(true);
    private SCRATCHObservableImpl<OnBoardingStep> watchOnDeviceStepObservable = new SCRATCHObservableImpl<OnBoardingStep>(true);
    private SCRATCHObservableImpl<OnBoardingStep> homeStepObservable = new SCRATCHObservableImpl<OnBoardingStep>(true);
    private SCRATCHObservableImpl<OnBoardingStep> onDemandObservable = new SCRATCHObservableImpl<OnBoardingStep>(true);
    private SCRATCHObservableImpl<OnBoardingStep> vodStepObservable = new SCRATCHObservableImpl<OnBoardingStep>(true);
    private SCRATCHObservableImpl<OnBoardingStep> recordingsObservable = new SCRATCHObservableImpl<OnBoardingStep>(true);

    private ApplicationPreferences applicationPreferences;
    private SCRATCHObservable<SCRATCHObservableStateData<SessionConfiguration>> sessionConfigurationObservableState;
    private OnBoardingSeenStepsSerializer seenStepsSerializer;
    private CorePlatform currentPlatform;
    /**
     * Lists taken from this map are changed in place, then the whole object is passed to the
     * serializer to save. Reloading replaces the object, so lists fetched before a reload still
     * belong to the old one.
     */
    private OnBoardingSeenSteps seenSteps;
    
    public OnBoardingManagerImpl(ApplicationPreferences applicationPreferences,
            SCRATCHObservable<SCRATCHObservableStateData<SessionConfiguration>> sessionConfigurationState,
            OnBoardingSeenStepsSerializer seenStepsHandler,
            CorePlatform currentPlatform)
    {
        this.applicationPreferences = applicationPreferences;
        this.sessionConfigurationObservableState = sessionConfigurationState;
        this.seenStepsSerializer = seenStepsHandler;
        this.currentPlatform = currentPlatform;
        // Loaded at construction, so queries work before attach. getSeenStepsForSection reads this
        // object directly.
        seenSteps = seenStepsHandler.loadOnBoardingState();
    }

    /*
     * Overrides
     */

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        // Each preference change swaps in a freshly loaded seenSteps object. A pending callback
        // keeps the list it captured from the earlier object.
        subscriptionManager.add(applicationPreferences.onPreferenceChanged().subscribe(new SCRATCHObservable.Callback<ApplicationPreferences>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, ApplicationPreferences eventData)
            {
                seenSteps = seenStepsSerializer.loadOnBoardingState();
            }
        }));
    }

    @Override
    public SCRATCHObservable<OnBoardingStep> onBoardingStepForSection(OnBoardingSection section, OnBoardingStep... stepsToExclude)
    {
        // Null entries in the exclusion varargs are dropped. No exclusions gives an empty list,
        // which is not null, so the feature check in getNextOnBoardingStepForSection still runs.
        return getOnBoardingStep(section, buildStepsListWithoutNulls(stepsToExclude));
    }
    
    @Override
    public void stepHasBeenDisplayed(OnBoardingStep step, OnBoardingSection section, OnBoardingStep... stepsToExclude)
    {
        // A step that is not listed for the section is recorded under a global section instead, so
        // the global walks see it as seen.
        List<OnBoardingStep> seenOnBoardingStepForSection = getActualSeenStepsForStepAndSection(step, section);
        // The step is appended without a presence check, so calling this twice for one step stores
        // it twice. The contains checks behave the same either way.
        seenOnBoardingStepForSection.add(step);
        // The whole seen-steps object is saved, not only this section's list.
        seenStepsSerializer.saveOnBoardingState(seenSteps);
        
        // Recomputes the section so its observable moves on to the next step. The returned
        // observable is not needed here because callers already hold it.
        prepareAndReturnOnBoardingStep(section, getSeenStepsForSection(section), buildStepsListWithoutNulls(stepsToExclude));
    }

    /**
     * The array must not be null, because the for-each loop dereferences it.
     */
    private List<OnBoardingStep> buildStepsListWithoutNulls(OnBoardingStep[] steps)
    {
        List<OnBoardingStep> result = new ArrayList<OnBoardingStep>();
        for (OnBoardingStep step : steps)
        {
            if (step != null)
            {
                result.add(step);
            }
        }
        return result;
    }
    
    private SCRATCHObservableImpl<OnBoardingStep> getOnBoardingStep(OnBoardingSection section, List<OnBoardingStep> stepsToExclude)
    {
        List<OnBoardingStep> seenOnBoardingStepForSection = getSeenStepsForSection(section);
        return prepareAndReturnOnBoardingStep(section, seenOnBoardingStepForSection, stepsToExclude);
    }

    /**
     * The observable is returned before its value is computed. The value arrives only when the
     * session configuration callback succeeds. Note that the local homeStepObservable hides the
     * field of the same name.
     */
    private SCRATCHObservableImpl<OnBoardingStep> prepareAndReturnOnBoardingStep(OnBoardingSection section, 
            List<OnBoardingStep> seenOnBoardingStepForSection, List<OnBoardingStep> stepsToExclude)
    {   
        SCRATCHObservableImpl<OnBoardingStep> homeStepObservable;
        switch (section)
        {
        case HOME:
            setupHomeStep(seenOnBoardingStepForSection, stepsToExclude);
            // this. is needed here to reach the field rather than the local variable.
            homeStepObservable = this.homeStepObservable;
            break;
        case GUIDE:
            setupGuideStep(seenOnBoardingStepForSection, stepsToExclude);
            homeStepObservable = guideStepObservable;
            break;
        case WATCH_ON_DEVICE:
            setupWatchOnDeviceStep(seenOnBoardingStepForSection, stepsToExclude);
            homeStepObservable = watchOnDeviceStepObservable;
            break;
        case VOD_SHOWCARD:
            setupVodShowCardStep(seenOnBoardingStepForSection, stepsToExclude);
            homeStepObservable = vodStepObservable;
            break;
        case ON_DEMAND:
            setupOnDemandStep(seenOnBoardingStepForSection, stepsToExclude);
            homeStepObservable = onDemandObservable;
            break;
        case RECORDINGS:
        	setupRecordingsStep(seenOnBoardingStepForSection, stepsToExclude);
        	homeStepObservable = recordingsObservable;
        	break;
        default:
            // Sections with no case, such as the two global sections, start no computation and get
            // the fixed NO_STEP observable.
            homeStepObservable = noStepObservable;
            break;
        }
        return homeStepObservable;
    }

    /**
     * Cancels whatever request is pending for any section, then subscribes one time to the session
     * configuration state. The seen and excluded lists are captured as they are at this moment.
     */
    private void setupVodShowCardStep(final List<OnBoardingStep> seenOnBoardingStepForSection, final List<OnBoardingStep> stepsToExclude)
    {
        SCRATCHCancelableManager.safeCancel(sessionConfigurationToken);
        sessionConfigurationToken = sessionConfigurationObservableState.subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<SessionConfiguration>>()
        {
            
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<SessionConfiguration> sessionConfigurationStateData)
            {
                // A state that is not a success is ignored, so the observable keeps its previous
                // value.
                if (sessionConfigurationStateData.isSuccess())
                {
                	OnBoardingStep nextStepForVodShowCard = getNextOnBoardingStepForSection(seenOnBoardingStepForSection, OnBoardingSection.VOD_SHOWCARD, stepsToExclude, sessionConfigurationStateData.getData());
                	// notifyEventIfChanged skips emitting when the computed step equals the
                	// current one.
                	vodStepObservable.notifyEventIfChanged(nextStepForVodShowCard);
                }
            }
        });
    }
    
    /**
     * Works the same way as setupVodShowCardStep, but for the ON_DEMAND section.
     */
    private void setupOnDemandStep(final List<OnBoardingStep> seenOnBoardingStepForSection, final List<OnBoardingStep> stepsToExclude)
    {
        SCRATCHCancelableManager.safeCancel(sessionConfigurationToken);
        sessionConfigurationToken = sessionConfigurationObservableState.subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<SessionConfiguration>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<SessionConfiguration> sessionConfigurationStateData)
            {
                if (sessionConfigurationStateData.isSuccess())
                {
                	OnBoardingStep nextStepForOnDemand = getNextOnBoardingStepForSection(seenOnBoardingStepForSection, OnBoardingSection.ON_DEMAND, stepsToExclude, sessionConfigurationStateData.getData());
                	onDemandObservable.notifyEventIfChanged(nextStepForOnDemand);
                }
            }
        });
    }
    
    /**
     * Works the same way for RECORDINGS and pushes the result into recordingsObservable.
     */
    private void setupRecordingsStep(final List<OnBoardingStep> seenOnBoardingStepForSection, final List<OnBoardingStep> stepsToExclude)
    {
        SCRATCHCancelableManager.safeCancel(sessionConfigurationToken);
        sessionConfigurationToken = sessionConfigurationObservableState.subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<SessionConfiguration>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<SessionConfiguration> sessionConfigurationStateData)
            {
                if (sessionConfigurationStateData.isSuccess())
                {
                	OnBoardingStep nextStepForOnDemand = getNextOnBoardingStepForSection(seenOnBoardingStepForSection, OnBoardingSection.RECORDINGS, stepsToExclude, sessionConfigurationStateData.getData());
                	recordingsObservable.notifyEventIfChanged(nextStepForOnDemand);
                }
            }
        });
    }
    
    /**
     * Works the same way for WATCH_ON_DEVICE.
     */
    private void setupWatchOnDeviceStep(final List<OnBoardingStep> seenOnBoardingStepForSection, final List<OnBoardingStep> stepsToExclude)
    {
        SCRATCHCancelableManager.safeCancel(sessionConfigurationToken);
        sessionConfigurationToken = sessionConfigurationObservableState.subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<SessionConfiguration>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<SessionConfiguration> sessionConfigurationStateData)
            {
                if (sessionConfigurationStateData.isSuccess())
                {
                	OnBoardingStep nextStepForWatchOnDevice = getNextOnBoardingStepForSection(seenOnBoardingStepForSection, OnBoardingSection.WATCH_ON_DEVICE, stepsToExclude, sessionConfigurationStateData.getData());
                	watchOnDeviceStepObservable.notifyEventIfChanged(nextStepForWatchOnDevice);
                }
            }
        });
    }

    /**
     * Works the same way for GUIDE. Starting it cancels a pending request for any other section.
     */
    private void setupGuideStep(final List<OnBoardingStep> seenOnBoardingStepForSection, final List<OnBoardingStep> stepsToExclude)
    {
        SCRATCHCancelableManager.safeCancel(sessionConfigurationToken);
        sessionConfigurationToken = sessionConfigurationObservableState.subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<SessionConfiguration>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<SessionConfiguration> sessionConfigurationStateData)
            {
                if (sessionConfigurationStateData.isSuccess())
                {
                	OnBoardingStep nextStepForGuide = getNextOnBoardingStepForSection(seenOnBoardingStepForSection, OnBoardingSection.GUIDE, stepsToExclude, sessionConfigurationStateData.getData());
                	guideStepObservable.notifyEventIfChanged(nextStepForGuide);
                }
            }
        });
    }

    /**
     * Works the same way for HOME. The callback writes to the homeStepObservable field, since no
     * local variable hides it here.
     */
    private void setupHomeStep(final List<OnBoardingStep> seenOnBoardingStepForSection, final List<OnBoardingStep> stepsToExclude)
    {
        SCRATCHCancelableManager.safeCancel(sessionConfigurationToken);
        sessionConfigurationToken = sessionConfigurationObservableState.subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<SessionConfiguration>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<SessionConfiguration> scratchObservableStateData)
            {
                if (scratchObservableStateData.isSuccess())
                {
                	OnBoardingStep nextStepForHome = getNextOnBoardingStepForSection(seenOnBoardingStepForSection, OnBoardingSection.HOME, stepsToExclude, scratchObservableStateData.getData());
                	homeStepObservable.notifyEventIfChanged(nextStepForHome);
                }
            }
        });
    }

    /**
     * Picks a step in this order: first a global shown-first step, then the first step of the
     * section that is still eligible, then a global shown-last step or NO_STEP. For example, take
     * section steps [A, B, C] where A has been seen and B needs a disabled feature; C is returned.
     * If all three are skipped, a section that includes global steps gets the shown-last result,
     * and any other section gets NO_STEP.
     */
    private OnBoardingStep getNextOnBoardingStepForSection(List<OnBoardingStep> seenOnBoardingStepForSection, OnBoardingSection section,
            List<OnBoardingStep> stepsToExclude, SessionConfiguration sessionConfiguration)
    {
        OnBoardingStep result = null;

        if (section.includesGlobalSteps())
        {
            // Returns null when no shown-first step qualifies, which lets the section's own steps
            // be tried next.
            result = getStepForGlobalSectionShownFirst(sessionConfiguration);

            if (result != null)
            {
                return result;
            }
        }

        List<OnBoardingStep> onBoardingStepsInSection = section.stepsForPlatform(currentPlatform);
        for (OnBoardingStep onboardingStep : onBoardingStepsInSection)
        {
            if (seenOnBoardingStepForSection.contains(onboardingStep))
            {
                // the user has seen this onboarding step, pass to the next in the queue
                continue;
            }

            if (onboardingStep.isDeprecated())
            {
            	// the onboarding step is deprecated
            	continue;
            }
            
            // The feature check sits inside the null test on stepsToExclude. Both public paths
            // pass a list that is never null, so on those paths features are always checked.
            if (stepsToExclude != null && (stepsToExclude.contains(onboardingStep) || !isStepAllowedByFeatures(onboardingStep, sessionConfiguration)))
            {
            	// the step is explictly excluded or not allowed by enabled features
                continue;
            }

            result = onboardingStep;
            break;
        }

        if (result == null)
        {
        	if (section.includesGlobalSteps())
        	{
        		// Never returns null, so the result is always a step or NO_STEP.
        		result = getStepForGlobalSectionShownLast();
        	}
        	else
        	{
            	result = OnBoardingStep.NO_STEP;
        	}
        }

        return result;
    }

    /**
     * Returns true only when every required feature is enabled in the session configuration. A
     * step with no required features is always allowed.
     */
    private boolean isStepAllowedByFeatures(OnBoardingStep onboardingStep, SessionConfiguration sessionConfiguration)
    {
        boolean result = true;
        
        for (Feature feature : onboardingStep.getRequiredFeatures())
        {
            if (!sessionConfiguration.isFeatureEnabled(feature))
            {
                result = false;
                break;
            }
        }
        
        return result;
    }
    
    /**
     * The seen and deprecated checks match the other walks, but no feature check is made here.
     * Since it needs no session configuration, it falls back to NO_STEP when every step is
     * skipped.
     */
    private OnBoardingStep getStepForGlobalSectionShownLast()
    {
        OnBoardingStep result = null;

        List<OnBoardingStep> seenOnBoardingStepForSection = getSeenStepsForSection(OnBoardingSection.GLOBAL_SHOWN_LAST);
        
        List<OnBoardingStep> onBoardingSteps = OnBoardingSection.GLOBAL_SHOWN_LAST.stepsForPlatform(currentPlatform);
        for (OnBoardingStep onboardingStep : onBoardingSteps)
        {
            if (seenOnBoardingStepForSection.contains(onboardingStep))
            {
                // the user has seen this onboarding step, pass to the next in the queue
                continue;
            }
            
            if (onboardingStep.isDeprecated())
            {
            	// the onboarding step is deprecated
            	continue;
            }

            result = onboardingStep;
            break;
        }

        if (result == null)
        {
            result = OnBoardingStep.NO_STEP;
        }

        return result;
    }

    /**
     * Applies the feature check, unlike the shown-last walk. It returns null rather than NO_STEP
     * so the caller can tell when no step applies and go on to the section's own steps.
     */
    private OnBoardingStep getStepForGlobalSectionShownFirst(SessionConfiguration sessionConfiguration)
    {
        OnBoardingStep result = null;

        List<OnBoardingStep> seenOnBoardingStepForSection = getSeenStepsForSection(OnBoardingSection.GLOBAL_SHOWN_FIRST);
        
        List<OnBoardingStep> onBoardingSteps = OnBoardingSection.GLOBAL_SHOWN_FIRST.stepsForPlatform(currentPlatform);
        for (OnBoardingStep onboardingStep : onBoardingSteps)
        {
            if (seenOnBoardingStepForSection.contains(onboardingStep))
            {
                // the user has seen this onboarding step, pass to the next in the queue
                continue;
            }

            if (!isStepAllowedByFeatures(onboardingStep, sessionConfiguration))
            {
                continue;
            }
            
            if (onboardingStep.isDeprecated())
            {
            	// the onboarding step is deprecated
            	continue;
            }

            result = onboardingStep;
            break;
        }

        return result;
    }
    
    /**
     * Finds which section's seen list should record the step. A step in this section's platform
     * list stays here. Otherwise it goes to GLOBAL_SHOWN_FIRST if listed there, and to
     * GLOBAL_SHOWN_LAST in every other case, even a step listed in neither.
     */
    private List<OnBoardingStep> getActualSeenStepsForStepAndSection(OnBoardingStep step, OnBoardingSection section)
    {
        List<OnBoardingStep> seenOnBoardingStepForSection = getSeenStepsForSection(section);
        
        if (!section.stepsForPlatform(currentPlatform).contains(step))
        {
            if (OnBoardingSection.GLOBAL_SHOWN_FIRST.stepsForPlatform(currentPlatform).contains(step))
            {
                seenOnBoardingStepForSection = getSeenStepsForSection(OnBoardingSection.GLOBAL_SHOWN_FIRST);
            }
            else
            {
                seenOnBoardingStepForSection = getSeenStepsForSection(OnBoardingSection.GLOBAL_SHOWN_LAST);
            }
        }
        return seenOnBoardingStepForSection;
    }
    
    /**
     * Creates and stores an empty list on first access. That way adds made to the returned list
     * reach the map that gets saved, and callers never see null.
     */
    private List<OnBoardingStep> getSeenStepsForSection(OnBoardingSection section)
    {
        List<OnBoardingStep> seenOnBoardingStepForSection = seenSteps.getSeenStepsMap().get(section);

        if (seenOnBoardingStepForSection == null)
        {
            seenOnBoardingStepForSection = new ArrayList<OnBoardingStep>();
            seenSteps.getSeenStepsMap().put(section, seenOnBoardingStepForSection);
        }

        return seenOnBoardingStepForSection;
    }
}
