/*
 * Login screen contract. currentStep tells the view whether to show the login-method choice or the
 * BUP_LOGIN form, and each step exposes its meta UI elements. Two observables ask the view to
 * close the controller or to open an external address.
 */
package ca.evtara.fiberemote.core.authentication;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.NotifyAfterCloseEvent;
import ca.evtara.fiberemote.core.dynamic.ui.MetaAction;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLabel;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLink;
import ca.evtara.fiberemote.core.dynamic.ui.MetaProblemView;
import ca.evtara.fiberemote.core.dynamic.ui.MetaSwitch;
import ca.evtara.fiberemote.core.dynamic.ui.MetaTextField;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface LoginController extends BaseController
{
    /**
     * SELECT_LOGIN_METHOD pairs with getSelectLoginMethodStep and BUP_LOGIN with getBupLoginStep.
     */
    public enum Step
    {
        SELECT_LOGIN_METHOD, BUP_LOGIN
    }

    public interface SelectLoginMethodStep
    {
        public MetaLabel getTitleLabel();
        
        public MetaAction getBupLoginAction();

        public MetaAction getAutomaticLoginAction();
    }

    public interface BupLoginStep
    {
        public MetaLabel getTitleLabel();

        public MetaProblemView getProblemView();

        public MetaTextField getUsernameText();

        public MetaTextField getPasswordText();

        public MetaSwitch getKeepMeLoggedInSwitch();

        public MetaButton getCancelButton();

        public MetaButton getLogInButton();

        public MetaLink getNeedHelpLink();
        
        public MetaLink getRegisterLink();
    }

    public SCRATCHObservable<Step> currentStep();
    
    public SelectLoginMethodStep getSelectLoginMethodStep();

    public BupLoginStep getBupLoginStep();
    
    public MetaLink getAccessInPreviewModeLink();

    public SCRATCHObservable<NotifyAfterCloseEvent> shouldCloseControllerEvent();

    public SCRATCHObservable<String> shouldNavigateToExternalUrlEvent();

}
