/*
 * Only the body and the method are overridden. The path, the response handling and the success
 * result all come from BaseUpdateVodFavoriteOperationImpl. So the request goes to the inherited
 * authenticated favorites path without the id in the URL.
 */
package ca.evtara.fiberemote.core.watchlist.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestBody;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.watchlist.operation.AddVodFavoriteOperation;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

/*
Adds an asset to the favorites: POST to the favorites path with the asset id in a JSON body.
*/
public class CompanionV2AddVodFavoriteOperation extends BaseUpdateVodFavoriteOperationImpl implements AddVodFavoriteOperation
{

    public CompanionV2AddVodFavoriteOperation(MutableString baseUrl,
                                              NetworkQueue networkQueue,
                                              OperationQueue operationQueue,
                                              DispatchQueue dispatchQueue,
                                              HttpRequestFactory httpRequestFactory,
                                              HttpHeaderProvider authenticationProvider,
                                              TokenResolver tokenResolver,
                                              String assetId)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver, assetId);
    }

    @Override
    protected HttpRequestBody getRequestBody()
    {
        // The node comes from the platform's JSON factory obtained through the
        // PlatformSpecificImplementations singleton, not from a fixed JSON library.
        SCRATCHMutableJsonNode request = PlatformSpecificImplementations.getInstance().createJsonFactory().newMutableJsonNode();
        // The id was already checked non-null by the base constructor, so this field is always
        // set; for id "A1" the node holds assetId = "A1".
        request.setString("assetId", assetId);
        // The node's toString output becomes the body, labelled application/json so the server
        // parses it as JSON.
        HttpRequestBody requestBody = new HttpRequestBody(request.toString(), "application/json");
        return requestBody;
    }

    @Override
    protected HttpMethod getMethod()
    {
        // POST goes with the JSON body above; the remove operation instead uses DELETE with the id
        // in the path.
        return HttpMethod.POST;
    }
}
