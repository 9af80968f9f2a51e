/*
 * Abstract base for the screen where the user picks how to sign in. It offers an automatic item
 * that depends on a discovered TV account, a manual pairing item that depends on the network, and
 * two buttons whose clicks go to abstract subclass handlers. While resumed it listens to
 * authentication events and network state, and it may start a 7.5 second timer. The automatic item
 * shows progress until an account is found or the timer fires, then becomes either an enabled item
 * or a disabled failure message. The discovered and expired flags survive recreation through the
 * saved instance state.
 */
package ca.evtara.fiberemote.main;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.authentication.AuthenticationController;
import ca.evtara.fiberemote.core.authentication.AuthenticationErrorCode;
import ca.evtara.fiberemote.core.authentication.AuthenticationMethod;
import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.internal.BaseFragment;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

import javax.inject.Inject;

public abstract class BaseAuthenticationMenuFragment extends BaseFragment implements AuthenticationController.AuthenticationListener {

    /**
     * Filled by the Dagger adapter. The view fields below are set by the view injector and become
     * null after its reset.
     */
    @Inject protected AuthenticationController authenticationController;
    @InjectView(R.id.fragment_authentication_menu_select_device_automatic_item) View automaticMenuItem;
    @InjectView(R.id.fragment_authentication_menu_select_device_automatic_item_icon) ImageView automaticMenuItemIcon;
    @InjectView(R.id.fragment_authentication_menu_select_device_automatic_item_title_text_view) TextView automaticMenuItemTitleTextView;
    @InjectView(R.id.fragment_authentication_menu_select_device_automatic_item_subtitle_text_view) TextView automaticMenuItemSubTitleTextView;
    @InjectView(R.id.fragment_authentication_menu_select_device_automatic_progress) View automaticallyMenuItemProgress;
    @InjectView(R.id.fragment_authentication_menu_select_device_manual_item) View manualMenuItem;
    @InjectView(R.id.fragment_authentication_menu_select_device_manual_item_icon) ImageView manualMenuItemIcon;
    @InjectView(R.id.fragment_authentication_menu_select_device_manual_item_title_text_view) TextView manualMenuItemTitleTextView;
    @InjectView(R.id.fragment_authentication_menu_select_device_manual_item_subtitle_text_view) TextView manualMenuItemSubTitleTextView;

    @Inject protected NetworkStateService networkStateService;
    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread and can change views
     * directly.
     */
    private Handler loadingAutomaticAuthenticationHandler = new Handler(Looper.getMainLooper());

    private SCRATCHObservable.Token networkSubscribeToken;
    /**
     * Set when the timer fires. Together with networkDiscovered it decides whether onResume starts
     * the timer again.
     */
    private boolean discoveryExpired;
    /**
     * Set the first time a network TV account is seen; nothing in this class clears it.
     */
    private boolean networkDiscovered;

    @OnClick(R.id.fragment_authentication_menu_select_device_automatic_item)
    public void onAutomaticButtonClick() {
        handleAutomaticButtonClick();
    }

    protected abstract void handleAutomaticButtonClick();
    protected abstract void handleManualButtonClick();
    protected abstract void handleMyBellButtonClick();
    protected abstract void handleGuestButtonClick();

    @OnClick(R.id.fragment_authentication_menu_select_device_manual_item)
    public void onManualButtonClick() {
        handleManualButtonClick();
    }

    @OnClick(R.id.fragment_authentication_my_bell_button)
    public void onMyBellButtonClick() {
        handleMyBellButtonClick();
    }

    @OnClick(R.id.fragment_authentication_guest_button)
    public void onGuestButtonClick() {
        handleGuestButtonClick();
    }

    /**
     * Timeout for automatic discovery. The getActivity check skips the work once the fragment is
     * detached, because the layout update reads resources and views.
     */
    private Runnable loadingNetworkRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null) {
                discoveryExpired = true;
                updateAutomaticAuthenticationLayout(getNetworkTvAccount());
            }
        }
    };

    //--------------------------------------------------------------------------
    // Override
    //--------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_authentication_menu_select_device, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring both flags stops a recreated fragment from restarting the timer or showing
            // the searching state again after discovery has ended.
            networkDiscovered = savedInstanceState.getBoolean("NETWORK_DISCOVERED");
            discoveryExpired = savedInstanceState.getBoolean("DISCOVERY_EXPIRED");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        authenticationController.registerAuthenticateListener(this);
        // The timer starts only while discovery is still open. For example, after a rotation with
        // DISCOVERY_EXPIRED true, the failure state shows at once with no further 7500 ms wait.
        if (!networkDiscovered && !discoveryExpired) {
            loadingAutomaticAuthenticationHandler.postDelayed(loadingNetworkRunnable, 7500);
        }
        // Runs immediately, so an account the controller already knows shows the enabled item
        // without waiting for an event.
        updateAutomaticAuthenticationLayout(getNetworkTvAccount());
        // The callback is dispatched on the UI thread queue, so updateReceiverPairingLayout can
        // change views. The manual item is refreshed only from this callback.
        networkSubscribeToken = networkStateService.onNetworkStateChanged().subscribe(new SCRATCHObservable.Callback<NetworkStateChangeData>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, NetworkStateChangeData eventData) {
                updateReceiverPairingLayout();
            }
        }, UiThreadDispatchQueue.getSharedInstance());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes each step of onResume. Passing null to removeCallbacksAndMessages drops every
        // pending timer run, so the runnable cannot fire while paused. The token cancel ends the
        // network subscription.
        authenticationController.unregisterAuthenticateListener(this);
        loadingAutomaticAuthenticationHandler.removeCallbacksAndMessages(null);
        CancelableManager.safeCancel(networkSubscribeToken);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onViewCreated.
        outState.putBoolean("NETWORK_DISCOVERED", networkDiscovered);
        outState.putBoolean("DISCOVERY_EXPIRED", discoveryExpired);
    }

    /**
     * Handles three states. An account gives an enabled item in white with its icon. No account
     * before the timeout shows the progress view and the searching text. No account after the
     * timeout shows the failure text with the icon. Both no-account states disable the item and
     * use the disabled colour.
     */
    private void updateAutomaticAuthenticationLayout(TvAccount networkTvAccount) {
        if (networkTvAccount != null) {
            networkDiscovered = true;
            automaticMenuItemTitleTextView.setText(R.string.automatic_discover_authentication);
            automaticMenuItemSubTitleTextView.setText(R.string.automatic_discover_authentication_subtitle);
            automaticallyMenuItemProgress.setVisibility(View.INVISIBLE);
            automaticMenuItemIcon.setVisibility(View.VISIBLE);
            automaticMenuItem.setEnabled(true);
            automaticMenuItemTitleTextView.setTextColor(getResources().getColor(R.color.fiberemoteWhite));
            automaticMenuItemSubTitleTextView.setTextColor(getResources().getColor(R.color.fiberemoteWhite));
            // MULTIPLY tints the icon with the given colour so that it matches the text.
            automaticMenuItemIcon.setColorFilter(getResources().getColor(R.color.fiberemoteWhite), PorterDuff.Mode.MULTIPLY);
        } else {

            if (!discoveryExpired) {
                automaticMenuItemTitleTextView.setText(R.string.automatic_discover_authentication);
                automaticMenuItemSubTitleTextView.setText(R.string.automatic_discover_authentication_subtitle);
                automaticallyMenuItemProgress.setVisibility(View.VISIBLE);
                automaticMenuItemIcon.setVisibility(View.INVISIBLE);
            } else {
                automaticMenuItemTitleTextView.setText(R.string.automatic_discover_failed_authentication);
                automaticMenuItemSubTitleTextView.setText(R.string.automatic_discover_failed_authentication_subtitle);
                automaticallyMenuItemProgress.setVisibility(View.INVISIBLE);
                automaticMenuItemIcon.setVisibility(View.VISIBLE);
            }
            automaticMenuItem.setEnabled(false);
            automaticMenuItemTitleTextView.setTextColor(getResources().getColor(R.color.fiberemoteDisabled));
            automaticMenuItemSubTitleTextView.setTextColor(getResources().getColor(R.color.fiberemoteDisabled));
            automaticMenuItemIcon.setColorFilter(getResources().getColor(R.color.fiberemoteDisabled), PorterDuff.Mode.MULTIPLY);
        }
    }

    private void updateReceiverPairingLayout() {
        // Manual pairing is enabled only on a connected network whose type is not MOBILE. A mobile
        // or disconnected state disables it and switches to the alternative subtitle.
        if (networkStateService.getCurrentNetworkState().getNetworkType() != NetworkType.MOBILE && networkStateService.getCurrentNetworkState().isConnected()) {
            manualMenuItem.setEnabled(true);
            manualMenuItemTitleTextView.setTextColor(getResources().getColor(R.color.fiberemoteWhite));
            manualMenuItemSubTitleTextView.setTextColor(getResources().getColor(R.color.fiberemoteWhite));
            manualMenuItemIcon.setColorFilter(getResources().getColor(R.color.fiberemoteWhite), PorterDuff.Mode.MULTIPLY);
            manualMenuItemSubTitleTextView.setText(getResources().getString(R.string.manual_discover_authentication_subtitle));
        } else {
            manualMenuItem.setEnabled(false);
            manualMenuItemTitleTextView.setTextColor(getResources().getColor(R.color.fiberemoteDisabled));
            manualMenuItemSubTitleTextView.setTextColor(getResources().getColor(R.color.fiberemoteDisabled));
            manualMenuItemIcon.setColorFilter(getResources().getColor(R.color.fiberemoteDisabled), PorterDuff.Mode.MULTIPLY);
            manualMenuItemSubTitleTextView.setText(getResources().getString(R.string.manual_discover_authentication_subtitle_without_wifi_card));
        }
    }

    /**
     * Returns the first account, in the controller's order, that lists NETWORK or PAIR among its
     * methods. Returns null when the list is empty or no account qualifies.
     */
    protected TvAccount getNetworkTvAccount() {
        TvAccount networkTvAccount = null;
        for (TvAccount tvAccount : authenticationController.getTvAccounts()) {
            if (tvAccount.getAuthenticationMethods().contains(AuthenticationMethod.NETWORK) || tvAccount.getAuthenticationMethods().contains(AuthenticationMethod.PAIR)) {
                networkTvAccount = tvAccount;
                break;
            }
        }
        return networkTvAccount;
    }

    @Override
    public void onAuthenticationSuccess(AuthenticationSession authenticationSession, AuthenticationUpdateReason authenticationUpdateReason) {
        // Success, failure and active-account changes all recompute the automatic item from the
        // current account list rather than from the event data.
        updateAutomaticAuthenticationLayout(getNetworkTvAccount());
    }

    @Override
    public void onAuthenticationFailure(AuthenticationErrorCode errorCode) {
        updateAutomaticAuthenticationLayout(getNetworkTvAccount());
    }

    @Override
    public void onTvAccountAddressesChanged(List<String> addresses, final AuthenticationUpdateReason authenticationUpdateReason) {}

    @Override
    public void onActiveTvAccountChanged(TvAccount activeTvAccount, AuthenticationUpdateReason authenticationUpdateReason) {
        updateAutomaticAuthenticationLayout(getNetworkTvAccount());
    }
}
