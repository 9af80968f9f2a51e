/*
 * Backs the registered-devices settings screen: it fetches the account's device list, publishes it
 * as an observable state and lets the user remove devices. On attach the state is marked pending,
 * one session configuration is awaited, and the fetch runs only when the registered-devices
 * feature is enabled. A removal first changes the local snapshot and publishes it at once, then
 * runs the remote removal; if that fails or is cancelled, a new fetch restores the list from the
 * server. Every path writes the shared currentRegisteredDevicesInfo snapshot and publishes it
 * through the same notify method, so the latest fetch, removal or error wins.
 */
package ca.evtara.fiberemote.core.settings.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventParamName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.registereddevices.FetchRegisteredDeviceListOperationCallback;
import ca.evtara.fiberemote.core.registereddevices.RegisteredDevice;
import ca.evtara.fiberemote.core.registereddevices.RegisteredDeviceError;
import ca.evtara.fiberemote.core.registereddevices.RemoveRegisteredDeviceOperationCallback;
import ca.evtara.fiberemote.core.registereddevices.operation.FetchRegisteredDeviceListOperation;
import ca.evtara.fiberemote.core.registereddevices.operation.RegisteredDeviceOperationFactory;
import ca.evtara.fiberemote.core.registereddevices.operation.RemoveRegisteredDeviceOperation;
import ca.evtara.fiberemote.core.registereddevices.operation.impl.FetchRegisteredDeviceListOperationResult;
import ca.evtara.fiberemote.core.registereddevices.operation.impl.RemoveRegisteredDeviceOperationResult;
import ca.evtara.fiberemote.core.settings.RegisteredDevicesController;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.CoreLocalizedStringToastImpl;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RegisteredDevicesControllerImpl extends BaseControllerImpl implements RegisteredDevicesController
{
    /**
     * Observable state read by the view; it moves from pending to a success value that carries
     * either a device list or an error.
     */
    private final SCRATCHObservableStateImpl<RegisteredDevicesInfo> registeredDevicesInfoObservable = new SCRATCHObservableStateImpl<RegisteredDevicesInfo>();
    private final String currentDeviceUDID;
    private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;
    private final RegisteredDeviceOperationFactory registeredDeviceOperationFactory;
    /**
     * Latest published snapshot, null until the first fetch result or error; removals edit it, so
     * a removal needs a fetch or error to have set it first.
     */
    private RegisteredDevicesInfoImpl currentRegisteredDevicesInfo = null;
    /**
     * Hint text shown above the list, built from the maximum device count once a fetch succeeds.
     */
    private SCRATCHObservableImpl<String> headerText = new SCRATCHObservableImpl<String>(true);
    private final Toaster toaster;

    public RegisteredDevicesControllerImpl(String currentDeviceUDID,
                                           SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable,
                                           RegisteredDeviceOperationFactory registeredDeviceOperationFactory,
                                           Toaster toaster)
    {
        this.currentDeviceUDID = currentDeviceUDID;
        this.sessionConfigurationObservable = sessionConfigurationObservable;
        this.registeredDeviceOperationFactory = registeredDeviceOperationFactory;
        this.toaster = toaster;
    }

    @Override
    public String getTitle()
    {
        return CoreLocalizedStrings.APP_SETTINGS_DEVICE_TITLE.get();
    }

    /**
     * Publishes pending before the fetch so the view can show a loading state until the first
     * result or error arrives.
     */
    @Override
    protected void doAttach(final SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        registeredDevicesInfoObservable.notifyPending();
        executeFetchOperation(subscriptionManager);
    }

    @Override
    public SCRATCHObservable<String> headerText()
    {
        return headerText;
    }

    @Override
    public SCRATCHObservableStateImpl<RegisteredDevicesInfo> registeredDevicesInfo()
    {
        return registeredDevicesInfoObservable;
    }

    /**
     * The local removal runs before the network call so the device disappears from the list at
     * once, without waiting for the server.
     */
    @Override
    public void removeRegisteredDevice(String registeredDeviceUDID)
    {
        removeExistingRegisteredDevice(registeredDeviceUDID);
        executeRemoveOperation(registeredDeviceUDID, getLegacySubscriptionManager());
    }

    /**
     * Removes only the first device whose UDID matches; an unknown UDID leaves the list as it was
     * but still republishes it. Validate.notNull rejects a call made before any snapshot exists.
     */
    private void removeExistingRegisteredDevice(String registeredDeviceUDID)
    {
        Validate.notNull(currentRegisteredDevicesInfo);

        Iterator<RegisteredDevice> iterator = currentRegisteredDevicesInfo.registeredDevices().iterator();
        while (iterator.hasNext())
        {
            RegisteredDevice registeredDevice = iterator.next();
            if (registeredDevice.getUdid().equals(registeredDeviceUDID))
            {
                // Removes through the iterator because the list is changed while it is walked; the
                // break then stops after one match.
                iterator.remove();
                break;
            }
        }
        // Wraps the same, now shorter list in a new snapshot object, so observers get a different
        // instance and the maximum count is carried over unchanged.
        currentRegisteredDevicesInfo = new RegisteredDevicesInfoImpl(currentRegisteredDevicesInfo.registeredDevices(), currentRegisteredDevicesInfo.getMaximumNumberOfDevices());
        notifyRegisteredDevicesInfoChanged(currentRegisteredDevicesInfo);
    }

    private void notifyRegisteredDevicesInfoChanged(RegisteredDevicesInfoImpl currentRegisteredDevicesInfo)
    {
        registeredDevicesInfoObservable.notifySuccess(currentRegisteredDevicesInfo);
    }

    /**
     * Takes only one session configuration value, so each fetch is based on the configuration
     * current at that moment and leaves no lasting subscription behind.
     */
    private void executeFetchOperation(final SCRATCHSubscriptionManager subscriptionManager)
    {
        sessionConfigurationObservable.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration)
            {
                final FetchRegisteredDeviceListOperation fetchRegisteredDeviceListOperation = registeredDeviceOperationFactory.createFetchRegisteredDeviceListOperation(currentDeviceUDID);
                // The operation is registered with the subscription manager before the feature
                // check, so it is tied to the manager's lifetime even when it is never started.
                subscriptionManager.add(fetchRegisteredDeviceListOperation);

                if (sessionConfiguration.isFeatureEnabled(Feature.REGISTERED_DEVICES))
                {
                    fetchRegisteredDeviceListOperation.setCallback(new FetchRegisteredDeviceListOperationCallback()
                    {
                        @Override
                        public void didFinish(FetchRegisteredDeviceListOperationResult operationResult)
                        {
                            // A cancelled result with no errors does nothing, so the state stays
                            // as it was; on the first attach that leaves it pending.
                            if (operationResult.hasErrors() || operationResult.isCancelled())
                            {
                                if (operationResult.hasErrors())
                                {
                                    // Only the first error of the result is converted and shown.
                                    handleHttpError(RegisteredDeviceError.valueOf(operationResult.getErrors().get(0)));
                                }
                            }
                            else
                            {
                                currentRegisteredDevicesInfo = new RegisteredDevicesInfoImpl(operationResult.getRegisteredDeviceList(), operationResult.getMaximumNumberOfDevices());
                                notifyRegisteredDevicesInfoChanged(currentRegisteredDevicesInfo);
                                int maximumNumberOfDevices = currentRegisteredDevicesInfo.getMaximumNumberOfDevices();
                                // The header updates only when the formatted text differs, e.g. a
                                // maximum of 5 on two fetches in a row gives one update.
                                headerText.notifyEventIfChanged(CoreLocalizedStrings.SETTINGS_MANAGE_DEVICES_HINT_MESSAGE.getFormatted(maximumNumberOfDevices));
                            }
                        }
                    });
                    fetchRegisteredDeviceListOperation.start();
                }
                else
                {
                    // Feature disabled: an error snapshot is published without a toast and no
                    // request is sent.
                    handleError(RegisteredDeviceError.UNSUPPORTED_TV_ACCOUNT);
                }

            }
        });
    }

    /**
     * Uses the subscription manager it is given, so a refetch after a failed removal is tied to
     * that same manager.
     */
    private void executeRemoveOperation(String registeredDeviceUDID, final SCRATCHSubscriptionManager subscriptionManager)
    {
        final RemoveRegisteredDeviceOperation removeRegisteredDeviceOperation = registeredDeviceOperationFactory.createRemoveRegisteredDeviceOperation(registeredDeviceUDID);
        subscriptionManager.add(removeRegisteredDeviceOperation);
        removeRegisteredDeviceOperation.setCallback(new RemoveRegisteredDeviceOperationCallback()
        {
            @Override
            public void didFinish(RemoveRegisteredDeviceOperationResult operationResult)
            {
                if (operationResult.hasErrors() || operationResult.isCancelled())
                {
                    // The device was already removed locally, so after a failure or cancel a new
                    // fetch brings the list back in line with the server before any error toast.
                    executeFetchOperation(subscriptionManager);
                    if (operationResult.hasErrors())
                    {
                        handleHttpError(RegisteredDeviceError.valueOf(operationResult.getErrors().get(0)));
                    }
                }
                else
                {
                    final String removedDeviceId = operationResult.getRemovedDeviceId();
                    Map<FonseAnalyticsEventParamName, String> eventParam = new HashMap<FonseAnalyticsEventParamName, String>();
                    // The analytics parameter is never null: a missing removed-device id is logged
                    // as "unknown".
                    eventParam.put(FonseAnalyticsEventParamName.REMOVED_DEVICE_ID, null != removedDeviceId ? removedDeviceId : "unknown");
                    FonseAnalyticsLog.event(FonseAnalyticsEventName.SWAP_OUT, eventParam);
                }
            }
        });

        removeRegisteredDeviceOperation.start();
    }

    /**
     * Server errors show a warning toast with the error's message and then publish the same error
     * state as handleError.
     */
    private void handleHttpError(RegisteredDeviceError registeredDeviceError)
    {
        toaster.make(new CoreLocalizedStringToastImpl(registeredDeviceError.getMessage(), Toast.Style.WARNING));
        handleError(registeredDeviceError);
    }

    /**
     * An error replaces the snapshot with an empty list and a maximum of 0, so any later removal
     * finds nothing to remove.
     */
    private void handleError(RegisteredDeviceError registeredDeviceError)
    {
        currentRegisteredDevicesInfo = new RegisteredDevicesInfoImpl(registeredDeviceError);
        notifyRegisteredDevicesInfoChanged(currentRegisteredDevicesInfo);
    }

    /**
     * Immutable holder for a published snapshot: either a device list with its maximum count, or
     * an error with an empty list.
     */
    private class RegisteredDevicesInfoImpl implements RegisteredDevicesInfo
    {
        private final List<RegisteredDevice> registeredDevices;
        private final int maximumNumberOfDevices;
        // TODO do we really have to have this given the overall error handling strategy ?
        private final RegisteredDeviceError error;

        RegisteredDevicesInfoImpl(List<RegisteredDevice> registeredDevices, int maximumNumberOfDevices)
        {
            // The list is stored as given, not copied, so removeExistingRegisteredDevice changes
            // the list held by the previous snapshot as well.
            this.registeredDevices = registeredDevices;
            this.maximumNumberOfDevices = maximumNumberOfDevices;
            this.error = null;
        }

        RegisteredDevicesInfoImpl(RegisteredDeviceError error)
        {
            this.registeredDevices = new ArrayList<RegisteredDevice>();
            this.maximumNumberOfDevices = 0;
            this.error = error;
        }

        public int getMaximumNumberOfDevices()
        {
            return maximumNumberOfDevices;
        }

        @Override
        public List<RegisteredDevice> registeredDevices()
        {
            return registeredDevices;
        }
    }
}
