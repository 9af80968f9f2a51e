/*
 * Backs the registered devices screen with a header text, an observable state holding the current
 * device list inside an info object, and removal of a device by its id.
 */
package ca.evtara.fiberemote.core.settings;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.registereddevices.RegisteredDevice;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;

import java.util.List;

public interface RegisteredDevicesController extends BaseController
{
    SCRATCHObservable<String> headerText();

    SCRATCHObservableStateImpl<RegisteredDevicesInfo> registeredDevicesInfo();

    void removeRegisteredDevice(String deviceId);

    interface RegisteredDevicesInfo
    {
        List<RegisteredDevice> registeredDevices();
    }
}
