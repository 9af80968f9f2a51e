/*
 * Search screen controller built on the generic dynamic-content root controller. It treats its
 * root as a SearchRoot and passes search strings straight through to it.
 */
package ca.evtara.fiberemote.core.search;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.onboarding.OnBoardingManager;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSection;
import ca.evtara.fiberemote.core.ui.dynamic.impl.DynamicContentRootControllerImpl;

public class SearchControllerImpl extends DynamicContentRootControllerImpl implements SearchController {

    public SearchControllerImpl(SearchRoot searchRoot, ControllerFactory controllerFactory, OnBoardingManager onBoardingManager) {
        super(searchRoot, controllerFactory, onBoardingManager);
    }

    @Override
    public SearchRoot getDynamicContentRoot() {
        // The cast holds because the only constructor takes a SearchRoot and hands it to the
        // superclass.
        return (SearchRoot) super.getDynamicContentRoot();
    }

    @Override
    protected OnBoardingSection getOnBoardingSection() {
        // Search defines no onboarding section, so this returns null.
        return null;
    }

    @Override
    public String getTitle() {
        // The title is the localized search bar placeholder text.
        return CoreLocalizedStrings.APP_SEARCHBAR_PLACEHOLDER.get();
    }

    @Override
    public void setSearchString(String seachString, boolean useDelay) {
        getDynamicContentRoot().setSearchString(seachString, useDelay);
    }
}
