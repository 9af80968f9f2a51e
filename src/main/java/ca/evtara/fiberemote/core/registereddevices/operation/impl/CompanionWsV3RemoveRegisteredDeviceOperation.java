/*
 * Authenticated HTTP DELETE that removes one device registration, named by the UDID given at
 * construction, from the TV account. A reply is taken as success without its body being read. The
 * result echoes the UDID back so callers can tell which device was removed.
 */
package ca.evtara.fiberemote.core.registereddevices.operation.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.registereddevices.RemoveRegisteredDeviceOperationCallback;
import ca.evtara.fiberemote.core.registereddevices.operation.RemoveRegisteredDeviceOperation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class CompanionWsV3RemoveRegisteredDeviceOperation extends AbstractAuthenticatedHttpOperation<RemoveRegisteredDeviceOperationResult> implements RemoveRegisteredDeviceOperation
{
    protected final String deviceUdid;

    public CompanionWsV3RemoveRegisteredDeviceOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory,
                                                        HttpHeaderProvider authenticationProvider, String deviceUdid, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // Rejected early because the UDID becomes the last path segment and the id in the success
        // result.
        Validate.notNull(deviceUdid);
        this.deviceUdid = deviceUdid;
    }

    @Override
    protected RemoveRegisteredDeviceOperationResult createEmptyOperationResult()
    {
        // Placeholder result with no UDID; unlike createSuccess, it does not call
        // setExecuted(true).
        return new RemoveRegisteredDeviceOperationResult(null);
    }

    @Override
    protected SCRATCHHttpMethod getMethod()
    {
        // DELETE on the device's own registration path is what makes this a removal rather than a
        // read.
        return SCRATCHHttpMethod.DELETE;
    }

    @Override
    public String getRequestPath()
    {
        // Segments in order: tvAccounts, the authenticated account part, deviceRegistrations, then
        // deviceUdid, which is the fetch path plus one device.
        return new UriBuilder()
                .addPathSegment("tvAccounts")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment("deviceRegistrations")
                .addPathSegment(deviceUdid)
                .toString();
    }

    @Override
    protected RemoveRegisteredDeviceOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The JSON is not inspected; the removed id comes from this operation's own field.
        return RemoveRegisteredDeviceOperationResult.createSuccess(deviceUdid);
    }

    @Override
    public void setCallback(RemoveRegisteredDeviceOperationCallback callback)
    {
        // Restricts the callback to the remove-specific type.
        super.setCallback(callback);
    }
}
