/*
 * Root controller for the on-demand section: it reuses the dynamic content root controller with a
 * VodStore as root, and supplies the localized on-demand title and the on-demand onboarding
 * section.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.onboarding.OnBoardingManager;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSection;
import ca.evtara.fiberemote.core.ui.dynamic.impl.DynamicContentRootControllerImpl;
import ca.evtara.fiberemote.core.vod.OnDemandController;
import ca.evtara.fiberemote.core.vod.VodStore;

public class OnDemandControllerImpl extends DynamicContentRootControllerImpl implements OnDemandController {

    public OnDemandControllerImpl(VodStore vodStore, ControllerFactory controllerFactory, OnBoardingManager onBoardingManager) {
        super(vodStore, controllerFactory, onBoardingManager);
    }

    @Override
    public VodStore getDynamicContentRoot() {
        // The cast relies on the root being the VodStore handed to the constructor.
        return (VodStore) super.getDynamicContentRoot();
    }

    @Override
    public String getTitle() {
        // The title is looked up on each call, not cached.
        return CoreLocalizedStrings.APP_MENU_ON_DEMAND_LABEL.get();
    }

    @Override
    protected OnBoardingSection getOnBoardingSection() {
        return OnBoardingSection.ON_DEMAND;
    }
 }
