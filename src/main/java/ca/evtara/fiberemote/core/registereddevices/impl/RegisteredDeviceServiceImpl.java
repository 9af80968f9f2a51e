/*
 * Lists and removes registered devices and publishes the list to subscribers.
 * refreshRegisteredDeviceList builds a fetch operation for the current device UDID and starts it
 * only when the user is authorized for the registered-devices feature. The fetch result, or an
 * empty list when the user is not authorized, is pushed through one shared event.
 * removeRegisteredDevice starts a removal whose outcome reaches the caller's listener, with a
 * warning toast on errors and an analytics event on success. Results travel as
 * RegisteredDevicesInfoImpl values, which carry either a device list with a maximum count or a
 * list of errors.
 */
package ca.evtara.fiberemote.core.registereddevices.impl;

import ca.evtara.fiberemote.Features;
import ca.evtara.fiberemote.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsEventParamName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.epg.entity.Error;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.core.registereddevices.FetchRegisteredDeviceListOperationCallback;
import ca.evtara.fiberemote.core.registereddevices.RegisteredDevice;
import ca.evtara.fiberemote.core.registereddevices.RegisteredDeviceError;
import ca.evtara.fiberemote.core.registereddevices.RegisteredDeviceService;
import ca.evtara.fiberemote.core.registereddevices.RemoveRegisteredDeviceOperationCallback;
import ca.evtara.fiberemote.core.registereddevices.RemoveRegisteredListener;
import ca.evtara.fiberemote.core.registereddevices.operation.FetchRegisteredDeviceListOperation;
import ca.evtara.fiberemote.core.registereddevices.operation.RegisteredDeviceOperationFactory;
import ca.evtara.fiberemote.core.registereddevices.operation.RemoveRegisteredDeviceOperation;
import ca.evtara.fiberemote.core.registereddevices.operation.impl.FetchRegisteredDeviceListOperationResult;
import ca.evtara.fiberemote.core.registereddevices.operation.impl.RemoveRegisteredDeviceOperationResult;
import ca.evtara.fiberemote.toast.Toast;
import ca.evtara.fiberemote.toast.Toaster;
import ca.evtara.fiberemote.toast.impl.ToastImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisteredDeviceServiceImpl implements RegisteredDeviceService {

    final RegisteredDeviceOperationFactory registeredDeviceOperationFactory;
    final AuthenticationService authenticationService;
    private final Toaster toaster;

    /**
     * Every fetch outcome is published on this one event; subscribers reach it through
     * onRegisteredDeviceInfoChanged.
     */
    private ScratchEventImpl<RegisteredDevicesInfo> registeredDevicesInfoScratchEvent = new ScratchEventImpl<>(true);

    public RegisteredDeviceServiceImpl(RegisteredDeviceOperationFactory registeredDeviceOperationFactory,
                                       AuthenticationService authenticationService,
                                       Toaster toaster) {
        this.registeredDeviceOperationFactory = registeredDeviceOperationFactory;
        this.authenticationService = authenticationService;
        this.toaster = toaster;
    }

    @Override
    public void refreshRegisteredDeviceList() {
        // The operation is created even when the feature is not authorized; executeFetchOperation
        // then drops it without starting it.
        executeFetchOperation(registeredDeviceOperationFactory.createFetchRegisteredDeviceListOperation(authenticationService.getCurrentDeviceUDID()));
    }

    @Override
    public ScratchEvent<RegisteredDeviceService.RegisteredDevicesInfo> onRegisteredDeviceInfoChanged() {
        return registeredDevicesInfoScratchEvent;
    }

    @Override
    public void removeRegisteredDevice(String deviceUdid, final RemoveRegisteredListener listener) {
        // With a null listener the call does nothing: no operation is created and no request is
        // sent.
        if(listener != null) {
            executeRemoveOperation(registeredDeviceOperationFactory.createRemoveRegisteredDeviceOperation(deviceUdid), listener);
        }
    }

    private void executeFetchOperation(FetchRegisteredDeviceListOperation operation) {
        // Authorization is checked each time a fetch runs, not once at construction.
        if (authenticationService.isAuthorized(Features.REGISTERED_DEVICES)) {
            operation.setCallback(new FetchRegisteredDeviceListOperationCallback() {
                @Override
                public void didFinish(FetchRegisteredDeviceListOperationResult operationResult) {
                    // A cancelled fetch is published as an error result. If it carries no errors,
                    // isInError() reports false and the device list is empty.
                    if (operationResult.hasErrors() || operationResult.isCancelled()) {
                        registeredDevicesInfoScratchEvent.notifyEvent(RegisteredDevicesInfoImpl.createWithErrors(operationResult.getErrors()));
                    } else {
                        // Success publishes the fetched list together with the maximum number of
                        // devices from the result.
                        registeredDevicesInfoScratchEvent.notifyEvent(RegisteredDevicesInfoImpl.createWithDevices(operationResult.getRegisteredDeviceList(), operationResult.getMaximumNumberOfDevices()));
                    }
                }
            });
            operation.start();
        } else {
            // Unauthorized users still get an event with no devices and a maximum of 0, so
            // isInError() is false and subscribers see an empty list rather than an error.
            registeredDevicesInfoScratchEvent.notifyEvent(RegisteredDevicesInfoImpl.createWithDevices(Collections.<RegisteredDevice>emptyList(), 0));
        }
    }

    private void executeRemoveOperation(RemoveRegisteredDeviceOperation operation, final RemoveRegisteredListener listener) {
        operation.setCallback(new RemoveRegisteredDeviceOperationCallback() {
            @Override
            public void didFinish(RemoveRegisteredDeviceOperationResult operationResult) {
                // A cancelled removal takes this branch too. The first error is read only when
                // the result holds at least one error.
                if (operationResult.hasErrors() || operationResult.isCancelled()) {
                    if (operationResult.hasErrors()) {
                        // Only the first error is shown; it is converted to a
                        // RegisteredDeviceError whose message becomes a warning toast.
                        RegisteredDeviceError error = RegisteredDeviceError.valueOf(operationResult.getErrors().get(0));
                        toaster.make(new ToastImpl(error.getMessage(), Toast.Style.WARNING));
                    }
                    // onError is called in both cases, whether or not a toast was shown.
                    listener.onError();
                } else {
                    String removedDeviceId = operationResult.getRemovedDeviceId();
                    Map<FonseAnalyticsEventParamName, String> eventParam = new HashMap<>();
                    // A null removed-device id is logged as "unknown", so the analytics parameter
                    // always has a value.
                    eventParam.put(FonseAnalyticsEventParamName.REMOVED_DEVICE_ID, removedDeviceId != null ? removedDeviceId : "unknown");
                    // The swap-out event is logged before the listener hears of success.
                    FonseAnalyticsLog.event(FonseAnalyticsEventName.SWAP_OUT, eventParam);
                    listener.onSuccess();
                }
            }
        });
        operation.start();
    }

    /**
     * No setters exist; every field is set only by the private constructor, which is reached
     * through the two factories below.
     */
    private static class RegisteredDevicesInfoImpl implements RegisteredDeviceService.RegisteredDevicesInfo {
        private List<RegisteredDevice> registeredDeviceList;
        private List<Error> errors;
        private int maximumNumberOfDevices;

        private RegisteredDevicesInfoImpl(List<RegisteredDevice> registeredDeviceList, List<Error> errors, int maximumNumberOfDevices) {
            this.registeredDeviceList = registeredDeviceList;
            this.errors = errors;
            this.maximumNumberOfDevices = maximumNumberOfDevices;
        }

        @Override
        public int getMaximumNumberOfDevices() {
            return maximumNumberOfDevices;
        }

        @Override
        public List<RegisteredDevice> registeredDevices() {
            // Returned as stored, without a copy.
            return registeredDeviceList;
        }

        @Override
        public boolean isInError() {
            // Example: createWithDevices passes null errors, so this gives false; createWithErrors
            // gives true with one error and false with an empty list.
            return errors != null && errors.size() > 0;
        }

        public static RegisteredDeviceService.RegisteredDevicesInfo createWithDevices(List<RegisteredDevice> registeredDeviceList, int maximumNumberOfDevices) {
            return new RegisteredDevicesInfoImpl(registeredDeviceList, null, maximumNumberOfDevices);
        }

        public static RegisteredDeviceService.RegisteredDevicesInfo createWithErrors(List<Error> errors) {
            // An error result always has an empty device list and a maximum of 0.
            return new RegisteredDevicesInfoImpl(Collections.<RegisteredDevice>emptyList(), errors, 0);
        }
    }


}
