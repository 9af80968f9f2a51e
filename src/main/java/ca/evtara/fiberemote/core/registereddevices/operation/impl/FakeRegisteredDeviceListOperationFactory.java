/*
 * Offline factory whose operations return fixed results through DelayedSimpleOperation instead of
 * making HTTP calls. Fetch yields a three-device list with a maximum of 10 devices, and remove
 * reports success for the UDID it was given. Both kinds of operation share the factory's queues
 * and timer.
 */
package ca.evtara.fiberemote.core.registereddevices.operation.impl;

import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.pvr.impl.DelayedSimpleOperation;
import ca.evtara.fiberemote.core.registereddevices.FetchRegisteredDeviceListOperationCallback;
import ca.evtara.fiberemote.core.registereddevices.RegisteredDevice;
import ca.evtara.fiberemote.core.registereddevices.RemoveRegisteredDeviceOperationCallback;
import ca.evtara.fiberemote.core.registereddevices.impl.RegisteredDeviceImpl;
import ca.evtara.fiberemote.core.registereddevices.operation.FetchRegisteredDeviceListOperation;
import ca.evtara.fiberemote.core.registereddevices.operation.RegisteredDeviceOperationFactory;
import ca.evtara.fiberemote.core.registereddevices.operation.RemoveRegisteredDeviceOperation;
import ca.evtara.fiberemote.core.registereddevices.operation.mapper.CompanionWsV2RegisteredDeviceListJsonMapper;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.ArrayList;
import java.util.List;

public class FakeRegisteredDeviceListOperationFactory extends SimpleOperationFactory implements RegisteredDeviceOperationFactory
{
    /**
     * Passed to the DelayedSimpleOperation base of every operation this factory creates.
     */
    private final SCRATCHTimer timer;

    public FakeRegisteredDeviceListOperationFactory(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer)
    {
        // Fills the operationQueue and dispatchQueue fields inherited from SimpleOperationFactory,
        // which the create methods then pass to each operation.
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.timer = timer;
    }

    @Override

    public FetchRegisteredDeviceListOperation createFetchRegisteredDeviceListOperation(String currentDeviceUDID)
    {
        // A new list is built on every call, so separate fetch results never share a list; none of
        // the three entries is streaming or the current device.
        List<RegisteredDevice> registeredDeviceList = new ArrayList<RegisteredDevice>();
        registeredDeviceList.add(new RegisteredDeviceImpl("Bob's iPhone 6+", "59d1cbb0-3e98-11e4-916c-0800200c9a66", false, false));
        registeredDeviceList.add(new RegisteredDeviceImpl("Alice's Nexus 5", "7436ff70-3e98-11e4-916c-0800200c9a66", false, false));
        registeredDeviceList.add(new RegisteredDeviceImpl("Tim Hortons", "8a1e2520-3e98-11e4-916c-0800200c9a66", false, false));
        // The list is handed over as is and returned by reference from simpleExecute.
        return new FakeFetchRegisteredDeviceListOperation(operationQueue, dispatchQueue, timer, registeredDeviceList);
    }

    @Override
    public RemoveRegisteredDeviceOperation createRemoveRegisteredDeviceOperation(String deviceUdid)
    {
        // No validation happens here, unlike in the HTTP remove operation, so a null UDID flows
        // straight into the success result.
        return new FakeRemoveRegisteredDeviceOperation(deviceUdid, operationQueue, dispatchQueue, timer);
    }

    /**
     * Inner, non-static class: each instance also keeps a reference to the enclosing factory,
     * although it takes its queues and timer as arguments.
     */
    private class FakeFetchRegisteredDeviceListOperation extends DelayedSimpleOperation<FetchRegisteredDeviceListOperationResult> implements FetchRegisteredDeviceListOperation
    {
        private final List<RegisteredDevice> registeredDeviceList;

        private FakeFetchRegisteredDeviceListOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer, List<RegisteredDevice> registeredDeviceList)
        {
            super(operationQueue, dispatchQueue, timer);
            this.registeredDeviceList = registeredDeviceList;
        }

        @Override
        public void setCallback(FetchRegisteredDeviceListOperationCallback callback)
        {
            super.setCallback(callback);
        }

        @Override
        protected FetchRegisteredDeviceListOperationResult simpleExecute()
        {
            // Builds an anonymous devices-info object, so the result goes through the same
            // createWithRegisteredDeviceInfo path as the HTTP fetch and is marked executed.
            return FetchRegisteredDeviceListOperationResult.createWithRegisteredDeviceInfo(new CompanionWsV2RegisteredDeviceListJsonMapper.CompanionV2RegisteredDevicesInfo()
            {
                @Override
                public List<RegisteredDevice> getRegisteredDevices()
                {
                    return registeredDeviceList;
                }

                @Override
                public int getMaximumNumberOfDevices()
                {
                    // Fixed limit; with the three built-in devices, the result carries a list of
                    // size 3 and a maximum of 10.
                    return 10;
                }
            });
        }

        @Override
        protected FetchRegisteredDeviceListOperationResult createEmptyOperationResult()
        {
            // Empty result: a null device list and a maximum of 0, both Java defaults.
            return new FetchRegisteredDeviceListOperationResult();
        }
    }

    /**
     * Remove counterpart; it never fails and has no link to the fetch list, so a removed device
     * still appears in the next fetch.
     */
    private class FakeRemoveRegisteredDeviceOperation extends DelayedSimpleOperation<RemoveRegisteredDeviceOperationResult> implements RemoveRegisteredDeviceOperation
    {
        private final String deviceUdid;

        private FakeRemoveRegisteredDeviceOperation(String deviceUdid, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer)
        {
            super(operationQueue, dispatchQueue, timer);
            this.deviceUdid = deviceUdid;
        }

        @Override
        public void setCallback(RemoveRegisteredDeviceOperationCallback callback)
        {
            super.setCallback(callback);
        }

        @Override
        protected RemoveRegisteredDeviceOperationResult simpleExecute()
        {
            // Echoes the UDID it was built with, and createSuccess marks the result executed.
            return RemoveRegisteredDeviceOperationResult.createSuccess(deviceUdid);
        }

        @Override
        protected RemoveRegisteredDeviceOperationResult createEmptyOperationResult()
        {
            // Same placeholder as in the HTTP operation: no UDID, and this code does not mark it
            // executed.
            return new RemoveRegisteredDeviceOperationResult(null);
        }
    }
}
