/*
 * Authenticated HTTP operation that fetches the TV account's device registrations and turns the
 * JSON reply into a FetchRegisteredDeviceListOperationResult. Its overridden hooks supply the
 * request path, the HTTP method, an empty result and the JSON conversion to
 * AbstractAuthenticatedHttpOperation. A single lazily created JSON mapper is shared by every
 * instance.
 */
package ca.evtara.fiberemote.core.registereddevices.operation.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.registereddevices.FetchRegisteredDeviceListOperationCallback;
import ca.evtara.fiberemote.core.registereddevices.operation.FetchRegisteredDeviceListOperation;
import ca.evtara.fiberemote.core.registereddevices.operation.mapper.CompanionWsV2RegisteredDeviceListJsonMapper;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.concurrent.Callable;

public class CompanionWsV3FetchRegisteredDeviceListOperation extends AbstractAuthenticatedHttpOperation<FetchRegisteredDeviceListOperationResult> implements FetchRegisteredDeviceListOperation
{
    /**
     * Handed to the JSON mapper with each response; it is not part of the request path.
     */
    private final String currentDeviceUDID;

    public CompanionWsV3FetchRegisteredDeviceListOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory,
                                                           HttpHeaderProvider authenticationProvider, TokenResolver tokenResolver, String currentDeviceUDID)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        this.currentDeviceUDID = currentDeviceUDID;
    }

    @Override
    protected String getRequestPath()
    {
        // The path is built from the segments tvAccounts, the account part derived from the
        // authentication provider, then deviceRegistrations; unlike the remove operation, no
        // device UDID is appended.
        return new UriBuilder()
                .addPathSegment("tvAccounts")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment("deviceRegistrations")
                .toString();
    }

    @Override
    protected SCRATCHHttpMethod getMethod()
    {
        // This only delegates, so the request uses the base class's default HTTP method.
        return super.getMethod();
    }

    @Override
    protected FetchRegisteredDeviceListOperationResult createEmptyOperationResult()
    {
        return new FetchRegisteredDeviceListOperationResult();
    }

    @Override
    protected FetchRegisteredDeviceListOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The mapper turns the root node into a devices-info object, using currentDeviceUDID as
        // well; createWithRegisteredDeviceInfo copies its device list and maximum device count
        // into a result marked executed.
        CompanionWsV2RegisteredDeviceListJsonMapper.CompanionV2RegisteredDevicesInfo companionV2RegisteredDevicesInfo = REGISTERED_DEVICE_LIST_JSON_MAPPER.get().mapObject(jsonRootNode, currentDeviceUDID);
        return FetchRegisteredDeviceListOperationResult.createWithRegisteredDeviceInfo(companionV2RegisteredDevicesInfo);
    }

    @Override
    public void setCallback(FetchRegisteredDeviceListOperationCallback callback)
    {
        // Accepts only the fetch-specific callback type before passing it to the base class.
        super.setCallback(callback);
    }

    /**
     * The Callable creates the mapper on demand through LazyInitReference; because the field is
     * static, that reference is shared by all instances.
     */
    public static final LazyInitReference<CompanionWsV2RegisteredDeviceListJsonMapper> REGISTERED_DEVICE_LIST_JSON_MAPPER = new LazyInitReference<CompanionWsV2RegisteredDeviceListJsonMapper>(new Callable<CompanionWsV2RegisteredDeviceListJsonMapper>()
    {
        @Override
        public CompanionWsV2RegisteredDeviceListJsonMapper call() throws Exception
        {
            return new CompanionWsV2RegisteredDeviceListJsonMapper();
        }
    });
}
