/*
 * Shows a dialog listing the user's TV accounts so one can be made active. The
 * AuthenticationController is attached once the view exists and detached when it is destroyed; in
 * between, each onStart subscribes to the pair of account list and active account and onStop
 * cancels it, so updates arrive only between start and stop. Each emission rebuilds the container
 * through addTvAccountBoxes on the UI thread queue. Tapping an account box, the login item or the
 * close view dismisses the dialog.
 */
package ca.evtara.fiberemote.authentication;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.authentication.event.NeedToCloseDrawerEvent;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.internal.GenericDialogFragment;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SwitchTvAccountDialogFragment extends GenericDialogFragment
{
    @Inject
    AuthenticationController authenticationController;

    @InjectView(R.id.switch_tva_container)
    LinearLayout switchTvAccountContainer;

    /**
     * Subscription to the combined account stream; replaced on every onStart and canceled in
     * onStop.
     */
    private SCRATCHObservable.Token combineToKen;

    public static SwitchTvAccountDialogFragment newInstance()
    {
        return new SwitchTvAccountDialogFragment();
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return SwitchTvAccountDialogFragment.class.getSimpleName();
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.switch_tva_dialog;
    }

    @Override
    protected int getContainerLayoutResource()
    {
        return R.layout.switch_tva_dialog_container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        authenticationController.attach();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        SCRATCHObservableCombinePair<List<MergedTvAccount>, TvAccount> combineTvAccountListAndActiveTvAccount = new SCRATCHObservableCombinePair<>(authenticationController.tvAccounts(), authenticationController.activeTvAccount());

        // Callbacks run on the shared UI thread queue, since the handler inflates and edits views.
        combineToKen = combineTvAccountListAndActiveTvAccount.subscribe(new SCRATCHObservable.Callback<SCRATCHObservableCombinePair.PairValue<List<MergedTvAccount>, TvAccount>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableCombinePair.PairValue<List<MergedTvAccount>, TvAccount> eventData)
            {
                FragmentActivity activity = getActivity();
                // The fragment may already be detached when an event lands, in which case there is
                // no inflater and the event is dropped.
                if (activity != null)
                {
                    addTvAccountBoxes(activity.getLayoutInflater(), switchTvAccountContainer, eventData.first(), eventData.second());
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        SCRATCHCancelableManager.safeCancel(combineToKen);
    }

    @Override
    public void onDestroyView()
    {
        // Detach mirrors the attach in onViewCreated, and runs before the superclass tears the
        // view down.
        authenticationController.detach();
        super.onDestroyView();
    }

    private void addTvAccountBoxes(LayoutInflater layoutInflater, ViewGroup switchTvaContainer, List<MergedTvAccount> tvAccountList, TvAccount activeTvAccount)
    {
        // Cleared first so each emission replaces the boxes instead of appending to the previous
        // set.
        switchTvaContainer.removeAllViews();

        List<MergedTvAccount> cleanedTvAccountList = new ArrayList<>();
        boolean shouldShowLoginItem = false;

        // With two or more accounts, guest masters are filtered out and no login item is shown;
        // with zero or one, the list is kept whole and a login item follows. Example: three
        // accounts, one a guest, give two boxes; a single guest gives one box labelled with the
        // guest string plus the login item; an empty list gives only the login item.
        if (tvAccountList.size() > 1)
        {
            for (MergedTvAccount tvAccount : tvAccountList)
            {
                if (!tvAccount.getMasterTvAccount().isGuest())
                {
                    cleanedTvAccountList.add(tvAccount);
                }
            }
        }
        else
        {
            shouldShowLoginItem = true;
            cleanedTvAccountList.addAll(tvAccountList);
        }

        for (final MergedTvAccount tvAccount : cleanedTvAccountList)
        {
            ViewGroup tvaBox = (ViewGroup) layoutInflater.inflate(R.layout.user_panel_tva_box, switchTvaContainer, false);
            TvAccount masterTvAccount = tvAccount.getMasterTvAccount();
            String accountName = masterTvAccount.isGuest() ? CoreLocalizedStrings.APP_TV_ACCOUNT_GUEST.get() : masterTvAccount.getAddress();
            // The box is marked selected when its master account ID equals the active account's
            // ID, ignoring case.
            tvaBox.setSelected(masterTvAccount.getTvAccountId().equalsIgnoreCase(activeTvAccount.getTvAccountId()));
            tvaBox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Closes the drawer and any open card before switching, then dismisses this
                    // dialog.
                    getBus().post(new NeedToCloseDrawerEvent());
                    getSectionLoader().closeOpenedCard();
                    authenticationController.changeTvAccount(tvAccount);
                    dismiss();
                }
            });

            TextView addressText = ButterKnife.findById(tvaBox, R.id.address);
            addressText.setText(accountName);
            switchTvaContainer.addView(tvaBox);
        }

        if (shouldShowLoginItem)
        {
            ViewGroup loginBox = (ViewGroup) layoutInflater.inflate(R.layout.user_panel_login_other_item, switchTvaContainer, false);
            loginBox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getBus().post(new NeedToCloseDrawerEvent());
                    getSectionLoader().closeOpenedCard();
                    // Same closing steps as an account box, but opens the welcome TV account
                    // screen instead of switching accounts.
                    getSectionLoader().loadWelcomeTvAccountScreen();
                    dismiss();
                }
            });
            switchTvaContainer.addView(loginBox);
        }
    }

    @OnClick(R.id.switch_tva_close)
    public void onCloseClick()
    {
        dismiss();
    }
}
