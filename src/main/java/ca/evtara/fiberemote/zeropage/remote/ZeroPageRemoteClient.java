/*
 * Connects this process to a service in the main application and registers callbacks so that
 * authentication, parental control and recently-watched updates flow in from it. The constructor
 * replaces three static service objects that other code reaches through static getters. start
 * binds to the remote service by explicit component. Once the connection is up, onServiceConnected
 * wraps the binder and registers each static service's callback with it. stop unregisters the
 * authentication callback, drops the remote reference and unbinds, and getRemoteVersion queries
 * the remote side only while it is connected.
 */
package ca.evtara.fiberemote.zeropage.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import ca.evtara.fiberemote.FibeRemoteApplication;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;

import com.crashlytics.android.Crashlytics;
import com.dralanor.scratch.core.Validate;

public class ZeroPageRemoteClient
{
    /**
     * Static, so constructing another client replaces the instances that the static getters
     * return.
     */
    private static RemoteAuthenticationService remoteAuthenticationService;
    private static RemoteParentalControlService remoteParentalControlService;
    private static RemoteRecentlyWatchedServiceImpl remoteRecentlyWatchedService;

    private boolean isBound = false;
    private ZeroPageRemoteService zeroPageRemoteService = null;

    private Context context;
    private String mainApplicationBundleId;

    /**
     * When deserialized, resolves to the current environment's authentication service, cast to
     * RemoteAuthenticationService.
     */
    private static class RemoteAuthenticationServiceSerializableStandIn extends SerializableStandIn<RemoteAuthenticationService>
    {
        @Override
        protected RemoteAuthenticationService doReadResolve()
        {
            return ((RemoteAuthenticationService)EnvironmentFactory.currentEnvironment.provideAuthenticationService());
        }
    }

    public static boolean isZeroPage()
    {
        // Reads a boolean resource, so the answer depends on the resources the build ships with.
        return FibeRemoteApplication.getInstance().getApplicationContext().getResources().getBoolean(R.bool.zero_page_build);
    }

    public static RemoteAuthenticationService getRemoteAuthenticationService()
    {
        // Fails through Validate until a client has been constructed, since only the constructor
        // assigns this field.
        Validate.isTrue(remoteAuthenticationService != null, "remoteAuthenticationService is not initialized yet");
        return remoteAuthenticationService;
    }

    public static RemoteParentalControlService getRemoteParentalControlService()
    {
        // Returns null until a client has been constructed; unlike the authentication getter,
        // there is no check.
        return remoteParentalControlService;
    }

    private ServiceConnection authenticationServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            // asInterface returns the local object when the service lives in this process, and a
            // Proxy otherwise.
            zeroPageRemoteService = ZeroPageRemoteService.Stub.asInterface(service);
            try
            {
                // All three registrations share one try, so a RemoteException from one skips the
                // ones after it; the exception is only logged.
                zeroPageRemoteService.registerAuthenticationCallback(remoteAuthenticationService.getZeroPageRemoteAuthenticationCallback());
                zeroPageRemoteService.registerParentalControlSettingsCallback(remoteParentalControlService.getZeroPageParentalControlSettingsCallback());
                zeroPageRemoteService.registerRecentlyWatchedChangedCallback(remoteRecentlyWatchedService.getZeroPageCallback());
            }
            catch (RemoteException e)
            {
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className)
        {
            // Called when the connection is lost without unbinding; isBound stays true, so stop
            // still unbinds.
            zeroPageRemoteService = null;
        }
    };

    public ZeroPageRemoteClient(Context context, String mainApplicationBundleId)
    {
        this.context = context;
        this.mainApplicationBundleId = mainApplicationBundleId;
        remoteAuthenticationService = new RemoteAuthenticationService(new RemoteAuthenticationServiceSerializableStandIn());
        remoteParentalControlService = new RemoteParentalControlService();
        remoteRecentlyWatchedService = new RemoteRecentlyWatchedServiceImpl();
    }

    public void start()
    {
        Intent serviceIntent = new Intent();
        // Explicit component: the package comes from mainApplicationBundleId and the class is
        // ZeroPageRemoteServiceImpl.
        serviceIntent.setComponent(new ComponentName(mainApplicationBundleId, ZeroPageRemoteServiceImpl.class.getName()));
        serviceIntent.setAction(ZeroPageRemoteService.class.getName());
       // Records whether bindService succeeded; stop unbinds only in that case.
       isBound = context.bindService(serviceIntent, authenticationServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void stop()
    {
        if (zeroPageRemoteService != null)
        {
            try
            {
                // Only the authentication callback is unregistered here, and only while a
                // connection exists.
                zeroPageRemoteService.unregisterAuthenticationCallback(remoteAuthenticationService.getZeroPageRemoteAuthenticationCallback());
            }
            catch (RemoteException e)
            {
                Crashlytics.logException(e);
            }
            // Cleared even when unregistering fails, so later getRemoteVersion calls return null.
            zeroPageRemoteService = null;
        }
        if (isBound)
        {
            context.unbindService(authenticationServiceConnection);
            isBound = false;
        }
    }

    /**
     * Returns null when not connected or when the remote call throws; the exception is logged.
     */
    public String getRemoteVersion()
    {
        String version = null;
        if (zeroPageRemoteService != null)
        {
            try
            {
                version = zeroPageRemoteService.getVersion();
            }
            catch (RemoteException e)
            {
                Crashlytics.logException(e);
            }
        }
        return version;
    }
}
