/*
 * Shows a logout confirmation. OK closes any opened card and logs out through the
 * AuthenticationController. Once the active TV account is delivered, it opens the welcome screen
 * or switches to the guest account, then closes the drawer and the logout screen. Cancel only
 * closes the logout screen.
 */
package ca.evtara.fiberemote.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.authentication.event.NeedToCloseDrawerEvent;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.internal.BaseDialogFragment;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import javax.inject.Inject;

public class LogoutDialogFragment extends BaseDialogFragment
{
    @Inject
    AuthenticationController authenticationController;

    public static LogoutDialogFragment newInstance()
    {
        return new LogoutDialogFragment();
    }
    
    @Override
    public String getNewRelicInteractionName()
    {
        return LogoutDialogFragment.class.getSimpleName();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        registerController(authenticationController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.logout__layout, container, false);
        return view;
    }

    @OnClick(R.id.logout__ok_button)
    public void onLogoutClick()
    {
        getSectionLoader().closeOpenedCard();
        authenticationController.logout();
        
        // subscribeOnce is given the shared UiThreadDispatchQueue, and the callback touches the
        // section loader and the bus. Closing the drawer and the logout screen happens only after
        // an account value arrives, not directly after logout.
        authenticationController.activeTvAccount().subscribeOnce(new SCRATCHObservable.Callback<TvAccount>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, TvAccount activeTvAccount)
            {
                // A missing or guest account leads to the welcome screen. Any other account is
                // replaced by switching to the guest account.
                if (activeTvAccount == null || activeTvAccount.isGuest())
                {
                    getSectionLoader().loadWelcomeTvAccountScreen();
                }
                else
                {
                    authenticationController.switchToGuestTvAccount();
                }

                getBus().post(new NeedToCloseDrawerEvent());
                getSectionLoader().closeLogoutScreen();
            }
        }, UiThreadDispatchQueue.getSharedInstance());
    }

    @OnClick(R.id.logout__cancel_button)
    public void onCancelClick()
    {
        getSectionLoader().closeLogoutScreen();
    }
}
