/*
 * Shows the account and device parental-control settings and lets the user edit them only while
 * unlocked. Unlocking goes through a PIN dialog when the controller has a PIN, otherwise through
 * an account-credentials dialog. Locking and unlocking enable or disable every row and both
 * headers, and swap the locked and unlocked action bars. While resumed, it subscribes to the
 * controller's checkbox data and shows loading, an error or freshly built rows; pausing relocks,
 * cancels subscriptions and drops the rows. The pending PIN action and forgot-PIN flag survive
 * recreation, and restored dialogs get this instance's listeners again.
 */
package ca.evtara.fiberemote.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.dynamic.CheckboxGroup;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsController;
import ca.evtara.fiberemote.core.parentalcontrol.bo.ParentalControlCheckboxes;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareLockableFragment;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlPINStartupAction;
import ca.evtara.fiberemote.parentalcontrol.fragment.ParentalControlAuthenticationDialogFragment;
import ca.evtara.fiberemote.parentalcontrol.fragment.ParentalControlPINDialogFragment;
import ca.evtara.fiberemote.parentalcontrol.view.ParentalControlHeaderView;
import ca.evtara.fiberemote.parentalcontrol.view.ParentalControlRowView;
import ca.evtara.fiberemote.view.SwipeableEmptyView;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Extends the lockable base fragment, whose isFragmentLocked flag this class reads and writes as
 * its single record of whether editing is allowed.
 */
public class SettingsParentalControlFragment extends BaseAnalyticsAwareLockableFragment
{
    @InjectView(R.id.settings_parental_control_loading_progress)
    View loadingProgress;

    @InjectView(R.id.settings_parental_control_locked_action_bar)
    View lockedActionBar;

    @InjectView(R.id.settings_parental_control_unlocked_action_bar)
    View unlockedActionBar;

    @InjectView(R.id.settings_parental_control_full_layout_container)
    ViewGroup fullLayoutContainer;

    @InjectView(R.id.ratingsContainer)
    ViewGroup ratingsContainer;

    @InjectView(R.id.advisoriesContainer)
    ViewGroup advisoriesContainer;

    @InjectView(R.id.settings_parental_control_error_container)
    SwipeableEmptyView errorContainer;

    @InjectView(R.id.canadian_classifications_header)
    ParentalControlHeaderView canadianClassificationsHeader;

    @InjectView(R.id.parental_advisories_header)
    ParentalControlHeaderView parentalAdvisoriesHeader;

    @InjectView(R.id.settings_parental_control_change_pin_button_text)
    TextView changePINButtonText;

    @Inject
    ParentalControlSettingsController parentalControlSettingsController;

    /**
     * Holds every subscription of the current resumed period, including those the row views add in
     * setCheckboxItem; onPause cancels it and onResume replaces it with a fresh manager.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    // the programmatic rows of ParentalControlRowView
    private List<ParentalControlRowView> rowViewList = new ArrayList<ParentalControlRowView>();

    // used to save state
    private ParentalControlPINStartupAction currentPINStartupAction;
    /**
     * True when the credentials dialog was opened from the PIN dialog's forgot-PIN link; it
     * decides whether successful authentication removes the PIN or asks for a new one.
     */
    private boolean hasForgottenPIN;

    /**
     * Created through Fragment.instantiate with no arguments, so the screen takes no Bundle input.
     */
    public static Fragment newInstance(Context context)
    {
        return instantiate(context, SettingsParentalControlFragment.class.getName());
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return SettingsParentalControlFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.registerController(parentalControlSettingsController);

        // Runs only on recreation: it restores the pending PIN action and forgot-PIN flag, then
        // finds any dialogs the fragment manager brought back, using the tags they were shown
        // with. Each restored dialog is handed this instance's listeners, which refer to the new
        // fragment.
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey("saveStatePINStartupAction"))
            {
                currentPINStartupAction = (ParentalControlPINStartupAction) savedInstanceState.getSerializable("saveStatePINStartupAction");
            }
            if (savedInstanceState.containsKey("saveStateHasForgottenPIN"))
            {
                hasForgottenPIN = savedInstanceState.getBoolean("saveStateHasForgottenPIN");
            }
            // set listeners
            ParentalControlPINDialogFragment pinDialogFragment = getPINDialogFromFragmentManager();
            if (pinDialogFragment != null)
            {
                pinDialogFragment.setEventListener(pinDialogEventListener);
            }
            ParentalControlAuthenticationDialogFragment authenticationDialogFragment = getAuthenticationDialogFromFragmentManager();
            if (authenticationDialogFragment != null)
            {
                authenticationDialogFragment.setEventListener(authDialogEventListener);
            }
            ParentalControlResetDialogFragment parentalControlResetDialogFragment = getParentalControlResetDialogFragmentManager();
            if (parentalControlResetDialogFragment != null)
            {
                parentalControlResetDialogFragment.setListener(parentalControlResetDialogListener);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // currentPINStartupAction may still be null if no PIN dialog was opened; restoring then
        // sets it back to null.
        outState.putSerializable("saveStatePINStartupAction", currentPINStartupAction);
        outState.putBoolean("saveStateHasForgottenPIN", hasForgottenPIN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.settings_parental_control_root, container, false);
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        return FonseAnalyticsEventStaticPageName.SETTINGS_PARENTAL_CONTROL;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // isFragmentLocked comes from the base class. Rows are only added after onResume delivers
        // data, so here this only sets the action bars and the two headers.
        if (isFragmentLocked)
        {
            lockParentalControlLayout();
        }
        else
        {
            unlockParentalControlLayout();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Leaving the screen always relocks it, so the user must unlock again after returning. The
        // rows are dropped along with their subscriptions and rebuilt from fresh data in onResume.
        lockParentalControlLayout();
        subscriptionManager.cancel();
        rowViewList.clear();
        ratingsContainer.removeAllViews();
        advisoriesContainer.removeAllViews();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A new manager is needed because the one cancelled in onPause is not reused.
        subscriptionManager = new SCRATCHSubscriptionManager();
        subscriptionManager.add(parentalControlSettingsController.settingsCheckboxes()
                .subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<ParentalControlCheckboxes>>()
                        {

                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<ParentalControlCheckboxes> eventData)
                            {
                                // Events arrive on the UI dispatch queue, so views can be changed
                                // directly. A pending state shows the spinner, a result with an
                                // error shows its message, and any other result rebuilds every
                                // row.
                                if (eventData.isPending())
                                {
                                    displayLoading();
                                }
                                else
                                {
                                    ParentalControlCheckboxes data = eventData.getData();
                                    if (data.error() != null)
                                    {
                                        displayErrorLayout(data.error().getMessage());
                                    }
                                    else
                                    {
                                        rebuildCheckboxes(data);
                                    }
                                }
                            }
                        }, UiThreadDispatchQueue.getSharedInstance()
                )
        );
    }

    private void rebuildCheckboxes(ParentalControlCheckboxes parentalControlCheckboxes)
    {
        // hideAll also hides both action bars; the lock or unlock call at the end shows the right
        // one again and enables or disables the new rows.
        hideAll();
        fullLayoutContainer.setVisibility(View.VISIBLE);
        rowViewList.clear();

        // update headers views
        if (parentalControlCheckboxes.hasCurrentDeviceParentalControl())
        {
            // Both headers show their this-device part only when this device has its own parental
            // control settings.
            canadianClassificationsHeader.setThisDeviceVisibility(true);
            parentalAdvisoriesHeader.setThisDeviceVisibility(true);
        }
        else
        {
            canadianClassificationsHeader.setThisDeviceVisibility(false);
            parentalAdvisoriesHeader.setThisDeviceVisibility(false);
        }

        // building first section rows
        ratingsContainer.removeAllViews();
        // The account-default group sets the row count, and each row reads the device group at the
        // same index. Example: two blocked-content items and three ratings put five rows in
        // ratingsContainer, blocked rows first, with the ratings loop restarting its index at 0.
        for (int i = 0; i < parentalControlCheckboxes.tvAccountDefaultBlockedContent().itemCount(); i++)
        {
            buildAParentalControlSettingRow(i, parentalControlCheckboxes.tvAccountDefaultBlockedContent(),
                    parentalControlCheckboxes.currentDeviceBlockedContent(), ratingsContainer, getActivity(), true);
        }
        for (int i = 0; i < parentalControlCheckboxes.tvAccountDefaultRatings().itemCount(); i++)
        {
            buildAParentalControlSettingRow(i, parentalControlCheckboxes.tvAccountDefaultRatings(),
                    parentalControlCheckboxes.currentDeviceRatings(), ratingsContainer, getActivity(), false);
        }
        // building second section rows
        advisoriesContainer.removeAllViews();
        for (int i = 0; i < parentalControlCheckboxes.tvAccountDefaultAdvisories().itemCount(); i++)
        {
            buildAParentalControlSettingRow(i, parentalControlCheckboxes.tvAccountDefaultAdvisories(),
                    parentalControlCheckboxes.currentDeviceAdvisories(), advisoriesContainer, getActivity(), false);
        }
        // Reapplying the current lock state enables or disables the rows just added.
        if (isFragmentLocked)
        {
            lockParentalControlLayout();
        }
        else
        {
            unlockParentalControlLayout();
        }
    }

    @OnClick(R.id.settings_parental_control_done_button)
    public void onDoneClick()
    {
        lockParentalControlLayout();
    }

    @OnClick(R.id.settings_parental_control_unlock_now_button)
    public void onUnlockClick()
    {
        // show either pin dialog or authentication dialog
        if (parentalControlSettingsController.hasPIN())
        {
            displayPINDialog(ParentalControlPINStartupAction.ENTER_PIN);
        }
        else
        {
            displayCredentialsDialog(false);
        }
    }

    private void displayCredentialsDialog(boolean hasForgottenPIN)
    {
        // Stored before the dialog is shown so that it survives recreation and is read by
        // authDialogEventListener.
        this.hasForgottenPIN = hasForgottenPIN;
        // The visible action bar is hidden while a dialog is open; the listeners show a bar again
        // when the dialog finishes.
        displayActionBars(false);
        ParentalControlAuthenticationDialogFragment authDialog = ParentalControlAuthenticationDialogFragment.newInstance();
        authDialog.setEventListener(authDialogEventListener);
        // This tag must match the one getAuthenticationDialogFromFragmentManager searches for, or
        // listeners are not restored after recreation.
        authDialog.show(getActivity().getSupportFragmentManager(), "parentalControlAuthenticationDialogTag");
    }

    /**
     * Handles the result of the authentication dialog
     */
    private ParentalControlAuthenticationDialogFragment.AuthenticationEventListener authDialogEventListener = new ParentalControlAuthenticationDialogFragment.AuthenticationEventListener()
    {
        @Override
        public void onAuthenticationValidated()
        {

            // Unlocking shows the unlocked action bar through switchActionBars. Without a
            // forgotten PIN, a new PIN dialog opens at once and hides that bar again. After a
            // forgotten PIN, the PIN is removed and the button label changes to the set-PIN text.
            unlockParentalControlLayout();
            if (hasForgottenPIN == false)
            {
                displayPINDialog(ParentalControlPINStartupAction.ACTIVATE_PIN);
            }
            else
            {
                parentalControlSettingsController.removePIN();
                changePINButtonText.setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_BUTTON_SET_PIN.get());
            }
        }

        @Override
        public void onDialogCancelled()
        {
            displayActionBars(true);
        }
    };

    @OnClick(R.id.settings_parental_control_change_pin_button)
    public void onChangePINClick()
    {
        // The recorded action is what onPINConfirmed checks later; of these two, only UPDATE_PIN
        // leads to a setPIN call there.
        if (parentalControlSettingsController.hasPIN())
        {
            displayPINDialog(ParentalControlPINStartupAction.UPDATE_PIN);
        }
        else
        {
            displayPINDialog(ParentalControlPINStartupAction.SET_PIN);
        }
    }

    // get the current reset dialog from the fragment manager by tag, if exist
    private ParentalControlResetDialogFragment getParentalControlResetDialogFragmentManager()
    {
        // Needs an attached activity; the tag matches the one used in onResetClick.
        return (ParentalControlResetDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ParentalControlResetDialogFragment");
    }

    // get the current most authentication dialog from the fragment manager by tag, if exist
    private ParentalControlAuthenticationDialogFragment getAuthenticationDialogFromFragmentManager()
    {
        return (ParentalControlAuthenticationDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("parentalControlAuthenticationDialogTag");
    }

    // get the current most pin dialog from the fragment manager by tag, if exist
    private ParentalControlPINDialogFragment getPINDialogFromFragmentManager()
    {
        return (ParentalControlPINDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("parentalControlPINDialogTag");
    }

    private void displayPINDialog(ParentalControlPINStartupAction actionType)
    {
        // Stored because the PIN listener has no other way to tell which action a confirmed PIN
        // belongs to; onSaveInstanceState keeps it across recreation.
        currentPINStartupAction = actionType;
        displayActionBars(false);
        ParentalControlPINDialogFragment pinDialog = ParentalControlPINDialogFragment.newInstance(actionType);
        pinDialog.setEventListener(pinDialogEventListener);
        pinDialog.show(getActivity().getSupportFragmentManager(), "parentalControlPINDialogTag");
    }

    /*
    *  Handles the events of the PIN dialog
    */
    private ParentalControlPINDialogFragment.PINEventListener pinDialogEventListener = new ParentalControlPINDialogFragment.PINEventListener()
    {
        @Override
        public void onPINConfirmed(String PIN)
        {
            Validate.notEmpty(PIN);
            // depending on the current action we will do something with the pin
            if (currentPINStartupAction.equals(ParentalControlPINStartupAction.UPDATE_PIN))
            {
                parentalControlSettingsController.setPIN(PIN);
            }
            else if (currentPINStartupAction.equals(ParentalControlPINStartupAction.ENTER_PIN))
            {
                unlockParentalControlLayout();
            }
            displayActionBars(true);
            // A confirmed PIN means one now exists, so the button reads as change PIN afterwards.
            changePINButtonText.setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_BUTTON_CHANGE_PIN.get());
        }

        @Override
        public void onForgotPINClicked()
        {

            // pull up the authentication credential with the confirmation flag
            displayCredentialsDialog(true);
        }

        @Override
        public void onDialogCancelled()
        {
            displayActionBars(true);
        }
    };

    @OnClick(R.id.settings_parental_control_reset_text)
    public void onResetClick()
    {
        displayActionBars(false);
        ParentalControlResetDialogFragment parentalControlResetDialogFragment =
                ParentalControlResetDialogFragment.newInstance(parentalControlSettingsController.hasCurrentDeviceParentalControl());
        parentalControlResetDialogFragment.setListener(parentalControlResetDialogListener);
        // Shown under the tag the reset listener later uses to find and dismiss it.
        parentalControlResetDialogFragment.show(getActivity().getSupportFragmentManager(), "ParentalControlResetDialogFragment");
    }

    /**
     * Only affects the bar that matches the current lock state. Example: when locked,
     * displayActionBars(false) sets lockedActionBar to GONE and leaves unlockedActionBar
     * unchanged.
     */
    private void displayActionBars(boolean showActionsBars)
    {
        View visibleActionBar;
        if (isFragmentLocked)
        {
            visibleActionBar = lockedActionBar;
        }
        else
        {
            visibleActionBar = unlockedActionBar;
        }
        visibleActionBar.setVisibility(showActionsBars ? View.VISIBLE : View.GONE);
    }

    private void displayLoading()
    {
        hideAll();
        loadingProgress.setVisibility(View.VISIBLE);
    }

    private void displayErrorLayout(String message)
    {
        hideAll();
        errorContainer.show();
        errorContainer.setMessageSubTitle(message);
    }

    /**
     * Hides every state view, including both action bars, so callers can then show exactly one
     * state.
     */
    private void hideAll()
    {
        loadingProgress.setVisibility(View.GONE);
        errorContainer.hide();
        fullLayoutContainer.setVisibility(View.GONE);
        lockedActionBar.setVisibility(View.GONE);
        unlockedActionBar.setVisibility(View.GONE);
    }

    private void buildAParentalControlSettingRow(final int rowIndex,
                                                 CheckboxGroup tvAccountDefaultCheckboxGroup,
                                                 CheckboxGroup deviceCheckboxGroup,
                                                 ViewGroup viewContainer,
                                                 Context context,
                                                 boolean useCustomRowColor)
    {
        // getActivity() is null when the fragment is detached; the row is then skipped rather than
        // built without a context.
        if (context == null)
        {
            return;
        }

        ParentalControlRowView parentalControlRowView = new ParentalControlRowView(context);
        // Blocked-content rows always use the odd-row colour, while other rows alternate starting
        // from index 0. Example: rating indexes 0, 1 and 2 give the even colour, the default, then
        // the even colour.
        if (useCustomRowColor)
        {
            parentalControlRowView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.parental_control_row_odd_bg));
        }
        else if (rowIndex % 2 == 0)
        {
            parentalControlRowView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.parental_control_row_even_bg));
        }
        // Other rows keep their default background

        // start the set up of row view
        parentalControlRowView.setCheckboxItem(tvAccountDefaultCheckboxGroup, deviceCheckboxGroup, rowIndex, subscriptionManager);
        // Kept in rowViewList so that lock, unlock and reset can reach every row.
        rowViewList.add(parentalControlRowView);
        viewContainer.addView(parentalControlRowView);
    }

    private ParentalControlResetDialogFragment.ParentalControlResetDialogListener
            parentalControlResetDialogListener = new ParentalControlResetDialogFragment.ParentalControlResetDialogListener()
    {

        @Override
        public void onResetAllDevicesClicked()
        {
            displayActionBars(true);
            for (ParentalControlRowView parentalControlRowView : rowViewList)
            {
                // Rows are marked inherited at once, before the controller reset, and the dialog
                // is dismissed before the reset as well.
                parentalControlRowView.setDeviceSettingInherited(true);
            }
            ParentalControlResetDialogFragment parentalControlResetDialogFragment = getParentalControlResetDialogFragmentManager();
            if (parentalControlResetDialogFragment != null)
            {
                parentalControlResetDialogFragment.dismiss();
            }
            // The this-device path below differs only in calling resetThisDeviceDefaults; both
            // paths update the rows the same way.
            parentalControlSettingsController.resetDefaults();
        }

        @Override
        public void onResetThisDeviceClicked()
        {
            displayActionBars(true);
            for (ParentalControlRowView parentalControlRowView : rowViewList)
            {
                parentalControlRowView.setDeviceSettingInherited(true);
            }
            ParentalControlResetDialogFragment parentalControlResetDialogFragment = getParentalControlResetDialogFragmentManager();
            if (parentalControlResetDialogFragment != null)
            {
                parentalControlResetDialogFragment.dismiss();
            }
            parentalControlSettingsController.resetThisDeviceDefaults();
        }

        @Override
        public void onCancelClicked()
        {
            // Cancel only restores the action bar and closes the dialog; the rows are not touched.
            displayActionBars(true);
            ParentalControlResetDialogFragment parentalControlResetDialogFragment = getParentalControlResetDialogFragmentManager();
            if (parentalControlResetDialogFragment != null)
            {
                parentalControlResetDialogFragment.dismiss();
            }
        }
    };

    private void lockParentalControlLayout()
    {
        // switchActionBars also writes isFragmentLocked, which displayActionBars and
        // rebuildCheckboxes read later.
        switchActionBars(true);
        for (ParentalControlRowView parentalControlRowView : rowViewList)
        {
            parentalControlRowView.setEnabled(false);
        }
        canadianClassificationsHeader.setEnabled(false);
        parentalAdvisoriesHeader.setEnabled(false);
    }

    private void unlockParentalControlLayout()
    {
        // The reverse of locking: rows and headers become editable and the unlocked bar shows.
        switchActionBars(false);
        for (ParentalControlRowView parentalControlRowView : rowViewList)
        {
            parentalControlRowView.setEnabled(true);
        }
        canadianClassificationsHeader.setEnabled(true);
        parentalAdvisoriesHeader.setEnabled(true);
    }

    private void switchActionBars(boolean isLocked)
    {
        // Exactly one of the two action bars is visible afterwards.
        this.isFragmentLocked = isLocked;
        lockedActionBar.setVisibility(isLocked ? View.VISIBLE : View.GONE);
        unlockedActionBar.setVisibility(!isLocked ? View.VISIBLE : View.GONE);
    }
}
