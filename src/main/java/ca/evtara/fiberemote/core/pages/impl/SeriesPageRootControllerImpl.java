/*
 * Root controller for the series page: it hands the root to DynamicContentRootControllerImpl,
 * narrows getDynamicContentRoot to SeriesPageRoot and takes its title from that root.
 */
package ca.evtara.fiberemote.core.pages.impl;

import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.onboarding.OnBoardingManager;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSection;
import ca.evtara.fiberemote.core.pages.SeriesPageRoot;
import ca.evtara.fiberemote.core.pages.SeriesPageRootController;
import ca.evtara.fiberemote.core.ui.dynamic.impl.DynamicContentRootControllerImpl;

public class SeriesPageRootControllerImpl extends DynamicContentRootControllerImpl implements SeriesPageRootController {

    public SeriesPageRootControllerImpl(SeriesPageRoot seriesPageRoot, ControllerFactory controllerFactory, OnBoardingManager onBoardingManager) {
        super(seriesPageRoot, controllerFactory, onBoardingManager);
    }

    @Override
    public SeriesPageRoot getDynamicContentRoot() {
        // The cast is valid because the constructor only accepts a SeriesPageRoot.
        return (SeriesPageRoot) super.getDynamicContentRoot();
    }

    @Override
    protected OnBoardingSection getOnBoardingSection() {
        // NONE keeps this page out of onboarding.
        return OnBoardingSection.NONE;
    }

    @Override
    public String getTitle() {
        return getDynamicContentRoot().getTitle();
    }
}
