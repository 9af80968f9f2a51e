/*
 * Turns a device-list JSON response into a list of registered devices plus a registration limit.
 * mapObject reads the root object and walks its "devices" array in order. It builds one
 * RegisteredDeviceImpl per entry from the entry's name, udid and streaming flag, together with
 * whether that entry's udid equals the given udid, ignoring case. The list and the
 * "registrationLimit" integer are returned in a private holder that callers see only through the
 * CompanionV2RegisteredDevicesInfo interface.
 */
package ca.evtara.fiberemote.core.registereddevices.operation.mapper;

import ca.evtara.fiberemote.core.registereddevices.RegisteredDevice;
import ca.evtara.fiberemote.core.registereddevices.impl.RegisteredDeviceImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.ArrayList;
import java.util.List;

public class CompanionWsV2RegisteredDeviceListJsonMapper
{

    public CompanionV2RegisteredDevicesInfo mapObject(SCRATCHJsonRootNode jsonRootNode, String udid)
    {
        SCRATCHJsonNode jsonRoot = jsonRootNode.getObject();

        List<RegisteredDevice> registeredDeviceList = new ArrayList<>();
        SCRATCHJsonArray jsonRegisteredDevices = jsonRoot.getJsonArray("devices");
        // When the response has no "devices" array, the list stays empty, but the limit is still
        // read and returned.
        if (jsonRegisteredDevices != null)
        {
            for (int i = 0; i < jsonRegisteredDevices.size(); i++)
            {
                SCRATCHJsonNode jsonRegisteredDevice = jsonRegisteredDevices.getNode(i);
                String currentUDID = jsonRegisteredDevice.getString("udid");
                // The udid argument must not be null, because equalsIgnoreCase is called on it; an
                // entry with a null udid simply compares as false.
                RegisteredDeviceImpl registeredDevice = new RegisteredDeviceImpl(
                        jsonRegisteredDevice.getString("deviceName"), currentUDID,
                        jsonRegisteredDevice.getBoolean("isStreaming"),
                        udid.equalsIgnoreCase(currentUDID));
                registeredDeviceList.add(registeredDevice);
            }
        }
        return new CompanionV2RegisteredDevicesInfoImpl(registeredDeviceList, jsonRoot.getInt("registrationLimit"));
    }

    public interface CompanionV2RegisteredDevicesInfo {

        List<RegisteredDevice> getRegisteredDevices();

        int getMaximumNumberOfDevices();

    }

    /**
     * Keeps the list reference it is given without copying it, so getRegisteredDevices returns the
     * same ArrayList that mapObject built.
     */
    private static class CompanionV2RegisteredDevicesInfoImpl implements CompanionV2RegisteredDevicesInfo {

        private final List<RegisteredDevice> registeredDeviceList;
        private final int maximumNumberOfDevices;

        public CompanionV2RegisteredDevicesInfoImpl(List<RegisteredDevice> registeredDeviceList,
                                                    int maximumNumberOfDevices) {
            this.registeredDeviceList = registeredDeviceList;
            this.maximumNumberOfDevices = maximumNumberOfDevices;
        }

        @Override
        public List<RegisteredDevice> getRegisteredDevices() {
            return registeredDeviceList;
        }

        @Override
        public int getMaximumNumberOfDevices() {
            return maximumNumberOfDevices;
        }
    }
}
