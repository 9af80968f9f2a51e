/*
 * Builds the zero-page controller on the shared dynamic-content root controller, feeding it the
 * zero-page store, and turns the active TV account stream into an address string for display.
 * Guest master accounts get a localized preview-account text in place of a real address.
 */
package ca.evtara.fiberemote.core.zeropage;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.onboarding.OnBoardingManager;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSection;
import ca.evtara.fiberemote.core.ui.dynamic.impl.DynamicContentRootControllerImpl;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public class ZeroPageControllerImpl extends DynamicContentRootControllerImpl implements ZeroPageController
{

    private final SCRATCHObservable<AuthenticationService.ActiveTvAccountInfo> activeTvAccountInfo;

    public ZeroPageControllerImpl(ZeroPageStore zeroPageStore, SCRATCHObservable<AuthenticationService.ActiveTvAccountInfo> activeTvAccountInfo, ControllerFactory controllerFactory, OnBoardingManager onBoardingManager)
    {
        super(zeroPageStore, controllerFactory, onBoardingManager);
        this.activeTvAccountInfo = activeTvAccountInfo;
    }

    @Override
    public SCRATCHObservable<String> getServiceAddress()
    {
        // Each call returns a new mapped observable, and the mapping runs for every emitted
        // account info, so the address follows account changes.
        return activeTvAccountInfo.map(new SCRATCHFunction<AuthenticationService.ActiveTvAccountInfo, String>()
        {
            @Override
            public String apply(AuthenticationService.ActiveTvAccountInfo input)
            {
                // The address is read from the master account of the active account, not from the
                // active account itself.
                TvAccount activeTvAccount = input.getActiveTvAccount().getMasterTvAccount();
                return activeTvAccount.isGuest() ? CoreLocalizedStrings.ZERO_PAGE_PREVIEW_ACCOUNT_ADDRESS.get() : activeTvAccount.getAddress();
            }
        });
    }

    @Override
    protected OnBoardingSection getOnBoardingSection()
    {
        // No onboarding section is tied to the zero page.
        return OnBoardingSection.NONE;
    }

}
