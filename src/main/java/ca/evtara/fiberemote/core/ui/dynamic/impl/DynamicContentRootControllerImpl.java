/*
 * Drives a DynamicContentRoot through the controller's attach and detach lifecycle and exposes
 * on-boarding steps for a section that each subclass chooses. On attach, the root's data is
 * invalidated and the root activated. The on-boarding manager is then attached, and a page-list
 * subscription keeps the activity indicator in step with whether pages are still pending. Both
 * subscriptions go to the lifecycle's subscription manager. On detach the root is deactivated, and
 * both on-boarding methods consult the subclass's getOnBoardingSection.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.onboarding.OnBoardingManager;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSection;
import ca.evtara.fiberemote.core.onboarding.OnBoardingStep;
import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRoot;
import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRootController;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public abstract class DynamicContentRootControllerImpl extends DynamicContentControllerImpl implements DynamicContentRootController
{
    private final ControllerFactory controllerFactory;
    private OnBoardingManager onBoardingManager;
    private final DynamicContentRoot dynamicContentRoot;

    public DynamicContentRootControllerImpl(DynamicContentRoot dynamicContentRoot,
                                            ControllerFactory controllerFactory,
                                            OnBoardingManager onBoardingManager)
    {
        // Fails fast on a missing root or factory before any field is assigned.
        Validate.notNull(dynamicContentRoot);
        Validate.notNull(controllerFactory);
        this.onBoardingManager = onBoardingManager;
        this.dynamicContentRoot = dynamicContentRoot;
        this.controllerFactory = controllerFactory;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        // Invalidation comes before activation so the root is activated against fresh data.
        dynamicContentRoot.invalidateData();
        dynamicContentRoot.activate();
        subscriptionManager.add(onBoardingManager.attach());
        // Adding the returned tokens to subscriptionManager ties both subscriptions to this
        // attachment.
        subscriptionManager.add(dynamicContentRoot.pages().subscribe(new UpdateShouldShowActivityIndicatorWhenPagesPendingListChanges()));
    }

    @Override
    protected void doDetach()
    {
        super.doDetach();
        dynamicContentRoot.deactivate();
    }

    @Override
    public DynamicContentRoot getDynamicContentRoot()
    {
        return dynamicContentRoot;
    }

    @Override
    public SCRATCHObservable<OnBoardingStep> getNextOnBoardingStep()
    {
        return onBoardingManager.onBoardingStepForSection(getOnBoardingSection());
    }

    @Override
    public void onBoardingStepSeen(OnBoardingStep step)
    {
        onBoardingManager.stepHasBeenDisplayed(step, getOnBoardingSection());
    }

    protected abstract OnBoardingSection getOnBoardingSection();

    private class UpdateShouldShowActivityIndicatorWhenPagesPendingListChanges implements SCRATCHObservable.Callback<PendingList<Page>>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, PendingList<Page> pagesPendingList)
        {
            // Runs on every emission of the page list, showing the indicator while the list is
            // pending and hiding it once it is not.
            setShouldShowActivityIndicator(pagesPendingList.isPending());
        }
    }
}
