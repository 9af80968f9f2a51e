/*
 * Builds the Android versions of the platform services the shared core asks for, most of them
 * backed by the CompanionSDK and the application Context given to the constructor. The constructor
 * reads the isZeroPage boolean resource once and creates one network-info provider that is handed
 * out on every call. Navigation and meta UI requests return shared singletons, and the remaining
 * create and provide methods build a new object on each call. The navigation choice depends on the
 * resource flag. The two wrap methods instead ask ZeroPageRemoteClient.isZeroPage() at call time,
 * and in that mode they return a remote service with the given local service set as its delegate.
 */
package ca.evtara.fiberemote;

import android.content.Context;

import ca.evtara.fiberemote.authentication.AndroidAuthnzLocationProvider;
import ca.evtara.fiberemote.authentication.AndroidAuthnzNetworkInfoProvider;
import ca.evtara.fiberemote.authentication.AndroidAuthnzPairingTokenProvider;
import ca.evtara.fiberemote.connectivity.ConnectivityManagerImpl;
import ca.evtara.fiberemote.core.CoreIntAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.PlatformSpecificServiceFactory;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthnzLocationProvider;
import ca.evtara.fiberemote.core.authentication.AuthnzNetworkInfoProvider;
import ca.evtara.fiberemote.core.authentication.AuthnzPairingTokenProvider;
import ca.evtara.fiberemote.core.authentication.ConnectivityManager;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotificationScheduler;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.signalStrength.SignalStrengthProvider;
import ca.evtara.fiberemote.core.stb.StateManager;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.TuningService;
import ca.evtara.fiberemote.networkProvider.AndroidNetworkStrengthProvider;
import ca.evtara.fiberemote.notification.SCRATCHAndroidLocalNotificationScheduler;
import ca.evtara.fiberemote.pairing.CompanionStbControlService;
import ca.evtara.fiberemote.pairing.HandheldStbService;
import ca.evtara.fiberemote.zeropage.remote.RemoteAuthenticationService;
import ca.evtara.fiberemote.zeropage.remote.RemoteParentalControlService;
import ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteClient;

import com.evtara.cts.iptv.companion.sdk.CompanionSDK;

import dagger.ObjectGraph;

public class AndroidPlatformSpecificApplicationServiceFactory implements PlatformSpecificServiceFactory
{

    private final Context androidContext;

    private final CompanionSDK companionSdk;
    private final ApplicationPreferences applicationPreferences;
    private final ObjectGraph applicationGraph;
    private final AndroidAuthnzNetworkInfoProvider androidAuthnzNetworkInfoProvider;
    private final boolean isZeroPage;

    public AndroidPlatformSpecificApplicationServiceFactory(final ApplicationPreferences applicationPreferences, final CompanionSDK companionSdk, ObjectGraph applicationGraph,
                                                            Context applicationContext)
    {
        this.applicationPreferences = applicationPreferences;
        this.companionSdk = companionSdk;
        this.applicationGraph = applicationGraph;
        androidContext = applicationContext;
        // Built once here and returned by every provideNetworkInfoProvider call, so all callers
        // share this object; it draws on the SDK connectivity monitor and the context.
        androidAuthnzNetworkInfoProvider = new AndroidAuthnzNetworkInfoProvider(this.companionSdk.getConnectivityMonitor(), androidContext);
        // Read once at construction; from then on it picks the navigation singleton in
        // createNavigationService.
        isZeroPage = applicationContext.getResources().getBoolean(R.bool.isZeroPage);
    }

    @Override
    public ConnectivityManager createConnectivityManager()
    {
        // A new connectivity manager is made on each call from the SDK and the context.
        return new ConnectivityManagerImpl(companionSdk, androidContext);
    }

    @Override
    public TuningService createTuningService()
    {
        // The minimum delay between playbacks, in milliseconds, is passed as an adapter over the
        // preferences and this key, not as a fixed number.
        CoreIntAdapterFromApplicationPreferences minimumDelayBetweenPlaybacksInMillis = new CoreIntAdapterFromApplicationPreferences(this.applicationPreferences,
                        FonseApplicationPreferenceKeys.COMPANION_REMOTE_SETTINGS_MINIMUM_DELAY_BETWEEN_PLAYBACKS_IN_MILLIS);

        // Combines the SDK's STB manager, the delay adapter and the object graph into the service
        // that controls the set-top box.
        return new CompanionStbControlService(companionSdk.getStbManager(), minimumDelayBetweenPlaybacksInMillis, applicationGraph);
    }

    @Override
    public StbService createHandheldStbService()
    {
        // Needs neither the SDK nor the context, unlike the other services made here.
        return new HandheldStbService();
    }

    @Override
    public StateManager createStateManager()
    {
        return new CompanionStateManager(companionSdk);
    }

    @Override
    public NavigationService createNavigationService(SerializableStandIn<NavigationService> serializableStandIn)
    {
        // The argument is ignored; the constructor-time flag picks one of the two shared proxies,
        // so every call returns the same object.
        return isZeroPage ? ZeroPageNavigationServiceProxy.INSTANCE : AndroidNavigationServiceProxy.INSTANCE;
    }

    @Override
    public MetaUserInterfaceService createMetaUserInterfaceService(SerializableStandIn<MetaUserInterfaceService> serializableStandIn)
    {
        // The argument is ignored, and the same shared instance comes back on every call.
        return MetaUserInterfaceServiceProxy.INSTANCE;
    }

    @Override
    public ParentalControlService wrapParentalControlService(ParentalControlService parentalControlService)
    {
        ParentalControlService returnedService;
        // Decided by ZeroPageRemoteClient each time this runs, not by the isZeroPage resource
        // field.
        if (ZeroPageRemoteClient.isZeroPage())
        {
            RemoteParentalControlService remoteParentalControlService = ZeroPageRemoteClient.getRemoteParentalControlService();
            // The local service becomes the remote service's delegate, and callers receive the
            // remote one in its place.
            remoteParentalControlService.setDelegate(parentalControlService);
            returnedService = remoteParentalControlService;
        }
        else
        {
            // Outside zero-page mode the service given is returned unchanged.
            returnedService = parentalControlService;
        }
        return returnedService;
    }

    @Override
    public AuthenticationService wrapAuthenticationService(AuthenticationService authenticationService)
    {
        AuthenticationService returnedService;
        if (ZeroPageRemoteClient.isZeroPage())
        {
            RemoteAuthenticationService remoteAuthenticationService = ZeroPageRemoteClient.getRemoteAuthenticationService();
            // Same pattern as the parental control wrapper: the local service is set as the
            // delegate, and the remote service is returned.
            remoteAuthenticationService.setDelegate(authenticationService);
            returnedService = remoteAuthenticationService;
        }
        else
        {
            returnedService = authenticationService;
        }
        return returnedService;
    }

    @Override
    public AuthnzLocationProvider provideLocationProvider()
    {
        return new AndroidAuthnzLocationProvider(companionSdk.getLocationMonitor());
    }

    @Override
    public AuthnzNetworkInfoProvider provideNetworkInfoProvider()
    {
        // Returns the single provider built in the constructor rather than a new one.
        return androidAuthnzNetworkInfoProvider;
    }

    @Override
    public AuthnzPairingTokenProvider providePairingTokenProvider()
    {
        // A new provider is made on each call from the SDK connectivity monitor and pairing auth
        // listener.
        return new AndroidAuthnzPairingTokenProvider(companionSdk.getConnectivityMonitor(), companionSdk.getPairingAuthListener());
    }

    @Override
    public SignalStrengthProvider provideSignalStrengthProvider(NetworkStateService networkStateService)
    {
        // The network state service comes from the caller; the context comes from this factory.
        return new AndroidNetworkStrengthProvider(androidContext, networkStateService);
    }

    @Override
    public SCRATCHLocalNotificationScheduler provideLocalNotificationScheduler()
    {
        // A new scheduler is built on each call from the application context.
        return new SCRATCHAndroidLocalNotificationScheduler(androidContext);
    }
}
