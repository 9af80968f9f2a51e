/*
 * Connects RegisteredDeviceService to one UI-side listener. attach subscribes to the service's
 * device-info observable on the UI thread dispatch queue, and detach cancels that subscription.
 * Each incoming event is passed on as either an error or a new device list, but only while
 * attached and while a listener is set. Registering a listener also asks the service to refresh,
 * so the current list comes back through onEvent. Removal requests report back through the same
 * listener's remove callbacks.
 */
package ca.evtara.fiberemote.registeredDevices;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.registereddevices.RegisteredDevice;
import ca.evtara.fiberemote.core.registereddevices.RegisteredDeviceService;
import ca.evtara.fiberemote.core.registereddevices.RemoveRegisteredListener;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public class RegisteredDevicesController extends BaseControllerImpl
        implements SCRATCHObservable.Callback<RegisteredDeviceService.RegisteredDevicesInfo> {

    /**
     * Only one listener is held; registering another replaces it, and while it is null every event
     * and removal result is dropped.
     */
    private OnRegisteredDevicesEventListener registeredDevicesEventListener;
    private final RegisteredDeviceService registeredDeviceService;
    /**
     * Set in attach and cleared in detach, so it is non-null only while subscribed.
     */
    private SCRATCHObservable.Token registeredDeviceServiceSubscribeToken;

    public interface OnRegisteredDevicesEventListener {
        void onListChanged(List<RegisteredDevice> registeredDevices, int maximumNumberOfDevices);

        void onError();

        void onRemoveError();

        void onRemoveSuccess();
    }

    public RegisteredDevicesController(RegisteredDeviceService registeredDeviceService) {
        this.registeredDeviceService = registeredDeviceService;
    }

    @Override
    public void attach() {
        super.attach();
        // The subscription dispatches on the shared UI queue, so onEvent and every listener
        // callback it makes run there.
        this.registeredDeviceServiceSubscribeToken = this.registeredDeviceService
                .onRegisteredDeviceInfoChanged()
                .subscribe(this, UiThreadDispatchQueue.getSharedInstance());
    }

    @Override
    public void detach() {
        super.detach();
        CancelableManager.safeCancel(this.registeredDeviceServiceSubscribeToken);
        // Clearing the token after cancelling means a later attach starts a fresh subscription.
        this.registeredDeviceServiceSubscribeToken = null;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, RegisteredDeviceService.RegisteredDevicesInfo eventData) {
        // An event already queued when detach ran can still arrive; this check drops it.
        if (this.isAttached()) {
            // An error event carries no list to show, so the listener gets onError instead of
            // onListChanged.
            if (eventData.isInError()) {
                if (this.registeredDevicesEventListener != null) {
                    this.registeredDevicesEventListener.onError();
                }
            } else {
                if (this.registeredDevicesEventListener != null) {
                    this.registeredDevicesEventListener.onListChanged(
                            eventData.registeredDevices(), eventData.getMaximumNumberOfDevices());
                }
            }
        }
    }

    /**
     * With no listener registered, no removal request is sent to the service at all.
     */
    public void removeRegisteredDevice(String deviceUDID) {
        if (this.registeredDevicesEventListener != null) {
            this.registeredDeviceService.removeRegisteredDevice(
                    deviceUDID,
                    new RemoveRegisteredListener() {
                        @Override
                        public void onSuccess() {
                            // The result can arrive after detach or unregister, so both conditions
                            // are read again when the callback runs.
                            if (RegisteredDevicesController.this.isAttached()
                                    && RegisteredDevicesController.this.registeredDevicesEventListener != null) {
                                RegisteredDevicesController.this
                                        .registeredDevicesEventListener.onRemoveSuccess();
                            }
                        }

                        @Override
                        public void onError() {
                            if (RegisteredDevicesController.this.isAttached()
                                    && RegisteredDevicesController.this.registeredDevicesEventListener != null) {
                                RegisteredDevicesController.this.registeredDevicesEventListener.onRemoveError();
                            }
                        }
                    });
        }
    }

    /**
     * The listener is stored before the refresh so the list that comes back through onEvent has
     * somewhere to go; it is only delivered if the controller is attached.
     */
    public void registerForRegisteredDevicesEvents(OnRegisteredDevicesEventListener registeredDevicesEventListener) {
        this.registeredDevicesEventListener = registeredDevicesEventListener;
        this.registeredDeviceService.refreshRegisteredDeviceList();
    }

    /**
     * The service subscription stays open; later events still reach onEvent but are dropped.
     */
    public void unregisterForRegisteredDevicesEvents() {
        this.registeredDevicesEventListener = null;
    }
}
