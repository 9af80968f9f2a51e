/*
 * Runs the pairing step that checks the phone's network and waits for a set-top box to be found.
 * onStart subscribes to connectivity changes and shows the loading layout, then each NetworkState
 * picks the loading, success or error layout. On Wi-Fi it also subscribes to box discovery, which
 * replaces the message once a box appears. Both subscriptions deliver on the shared UI-thread
 * queue, so every field and view is touched on one thread, and onStop unsubscribes both.
 */
package ca.evtara.fiberemote.pairing.step;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.app.pairing.PairingViewData;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.pairing.NetworkPairingStepController;
import ca.evtara.fiberemote.core.stb.DetectedStb;
import ca.evtara.fiberemote.pairing.event.PairingStepsCancelClickEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepsNextClickEvent;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

import javax.inject.Inject;

public class NetworkPairingStepFragment extends BasePairingStepFragment {

    @Override
    public String getNewRelicInteractionName() {
        return NetworkPairingStepFragment.class.getSimpleName();
    }

    public static Fragment newInstance(Context context, PairingViewData pairingViewData) {
        // The pairing data travels in the arguments bundle, so the fragment can be re-created by
        // class name.
        return instantiate(context, NetworkPairingStepFragment.class.getName(), getBundle(pairingViewData));
    }

    @Inject
    NetworkPairingStepController networkPairingStepController;

    @InjectView(R.id.pairing_network_text_view) TextView text;
    @InjectView(R.id.pairing_network_ssid) TextView ssid;
    @InjectView(R.id.pairing_view_animator) ViewAnimator viewAnimator;
    /**
     * These four fields are set by the view injector and set back to null by its reset, so they
     * are valid only while the view exists.
     */
    @InjectView(R.id.pairing_next_button) Button nextButton;

    /**
     * Held so that onStop can end the connectivity subscription opened in onStart.
     */
    private SCRATCHObservable.Token connectivityEventSubscriptionToken;
    /**
     * Non-null only while a discovery subscription may still deliver; the discovery callback and
     * losing Wi-Fi both clear it.
     */
    private SCRATCHObservable.Token stbDiscoverySubscriptionToken;

    @Override
    protected int getLayoutResource()
    {
        return 2130903136;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The controller is registered with the base class in onCreate, after injection has set
        // it, and before onStart subscribes to its events.
        registerController(networkPairingStepController);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        connectivityEventSubscriptionToken = subscribeToConnectivityEvent();
        // Each start resets the screen to loading with Next disabled until the first connectivity
        // event arrives.
        showLoadingLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The connectivity token is unsubscribed but kept, and onStart replaces it with a new one
        // on the next start.
        if (connectivityEventSubscriptionToken != null) {
            connectivityEventSubscriptionToken.unsubscribe();
        }
        // Null when Wi-Fi was never reported or was lost, or after a box was found, because the
        // discovery callback clears it.
        if (stbDiscoverySubscriptionToken != null) {
            stbDiscoverySubscriptionToken.unsubscribe();
        }
    }

    /**
     * Returns the token so onStart can store it; each NetworkState is handed to
     * evaluateConnectivityResult on the UI queue.
     */
    private SCRATCHObservable.Token subscribeToConnectivityEvent() {
        return networkPairingStepController.onConnectivityChanged().subscribe(new SCRATCHObservable.Callback<NetworkState>() {
            @Override
            public void onEvent(@SuppressWarnings("UnusedParameters") SCRATCHObservable.Token subscriptionToken, NetworkState networkState) {
                evaluateConnectivityResult(networkState);
            }
        }, UiThreadDispatchQueue.getSharedInstance());
    }

    private void evaluateConnectivityResult(NetworkState networkState) {

        boolean isConnected = networkState.isConnected();
        // Any network type other than MOBILE counts as Wi-Fi here, including types that are not
        // Wi-Fi.
        boolean isWifi = networkState.getNetworkType() != NetworkType.MOBILE;

        // Discovery is stopped as soon as the device is offline or on mobile data, so a box found
        // later cannot replace the error message with a success message.
        if ((!isConnected || !isWifi) && stbDiscoverySubscriptionToken != null) {
            stbDiscoverySubscriptionToken.unsubscribe();
            stbDiscoverySubscriptionToken = null;
        }

        if (isConnected) {
            // Example: connected with a network name of "\"Home\"" subscribes to discovery, shows
            // the on-Wi-Fi success text and puts Home, with its quotes removed, in the ssid view.
            if (isWifi) {
                subscribeToStbDiscoveryEvent();
                showSuccessLayout(CoreLocalizedStrings.PAIRING_NETWORK_STEP_ON_WIFI_NETWORKS.get());
                String networkName = networkState.getNetworkName().replace("\"", "");
                showNetworkInfo(networkName);
            } else {
                showErrorLayout(CoreLocalizedStrings.PAIRING_NETWORK_STEP_MOBILE_NETWORK.get());
                hideNetworkInfo();
            }
        } else {
            // Offline wins over network type: a disconnected state always shows the offline error,
            // whatever the type.
            showErrorLayout(CoreLocalizedStrings.PAIRING_NETWORK_STEP_OFFLINE.get());
            hideNetworkInfo();
        }

    }

    private void showNetworkInfo(String networkName) {
        ssid.setText(networkName);
        ssid.setVisibility(View.VISIBLE);
    }

    private void hideNetworkInfo() {
        // The text is cleared as well as hidden, so an old network name cannot show again later.
        ssid.setText("");
        ssid.setVisibility(View.GONE);
    }

    private void subscribeToStbDiscoveryEvent() {

        // Repeated Wi-Fi events call this again, so any earlier subscription is ended first and
        // only one discovery callback stays active.
        if (stbDiscoverySubscriptionToken != null) {
            stbDiscoverySubscriptionToken.unsubscribe();
        }
        stbDiscoverySubscriptionToken = networkPairingStepController.onStbDiscovered().subscribe(new SCRATCHObservable.Callback<List<DetectedStb>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<DetectedStb> eventData) {
                // An empty list means nothing was found yet, so the subscription stays open; the
                // first non-empty list ends it and shows the box-found message.
                if (!eventData.isEmpty()) {
                    subscriptionToken.unsubscribe();
                    // Clearing the field keeps onStop and later connectivity changes from
                    // unsubscribing a token that has already ended.
                    stbDiscoverySubscriptionToken = null;
                    showSuccessLayout(CoreLocalizedStrings.PAIRING_NETWORK_STEP_STB_FOUND_SUCCESS.get());
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance());

    }

    @OnClick(R.id.pairing_next_button)
    void onPairingNextClick(Button button)
    {
        // Next is enabled only by showSuccessLayout, so this click can fire only after the network
        // check has passed.
        getBus().post(new PairingStepsNextClickEvent(PairingStep.NETWORK));
    }

    @OnClick(R.id.pairing_close_button)
    void onPairingCloseButtonClicked()
    {
        getBus().post(new PairingStepsCancelClickEvent(PairingStep.NETWORK));
    }

    /**
     * Animator children are used by index: 0 is loading, 1 is success, 2 is error; the layout must
     * keep that order.
     */
    void showLoadingLayout() {
        viewAnimator.setDisplayedChild(0);
        text.setText(CoreLocalizedStrings.PAIRING_NETWORK_STEP_INSPECTING_NETWORK.get());
        nextButton.setEnabled(false);
    }

    void showSuccessLayout(String message) {
        viewAnimator.setDisplayedChild(1);
        text.setText(message);
        nextButton.setEnabled(true);
        // Only the success layout sets the button label; the loading and error layouts just
        // disable it.
        nextButton.setText(CoreLocalizedStrings.APP_ONBOARDING_BUTTON_NEXT.get());
    }

    void showErrorLayout(String message) {
        viewAnimator.setDisplayedChild(2);
        text.setText(message);
        // The error layout disables Next, so a user offline or on mobile data cannot go on from
        // this step.
        nextButton.setEnabled(false);
    }

}
