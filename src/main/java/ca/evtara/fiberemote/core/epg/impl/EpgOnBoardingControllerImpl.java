/*
 * Connects the guide screen to the shared onboarding manager. It asks for the next onboarding step
 * of the guide section and reports steps as seen for that same section. Attaching this controller
 * also attaches the manager, and the resulting subscription is added to this controller's
 * subscription manager.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.epg.EpgOnBoardingController;
import ca.evtara.fiberemote.core.onboarding.OnBoardingManager;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSection;
import ca.evtara.fiberemote.core.onboarding.OnBoardingStep;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class EpgOnBoardingControllerImpl extends AttachableOnce implements EpgOnBoardingController {

    private final OnBoardingManager onBoardingManager;

    public EpgOnBoardingControllerImpl(OnBoardingManager onBoardingManager) {
        Validate.notNull(onBoardingManager);
        this.onBoardingManager = onBoardingManager;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        // Keeps the parent's attach work, then ties the manager's attachment to this controller's
        // subscriptions.
        super.doAttach(subscriptionManager);
        subscriptionManager.add(onBoardingManager.attach());
    }

    @Override
    public SCRATCHObservable<OnBoardingStep> getNextOnBoardingStep() {
        return onBoardingManager.onBoardingStepForSection(OnBoardingSection.GUIDE);
    }

    @Override
    public void onBoardingStepSeen(OnBoardingStep step) {
        onBoardingManager.stepHasBeenDisplayed(step, OnBoardingSection.GUIDE);
    }
}
