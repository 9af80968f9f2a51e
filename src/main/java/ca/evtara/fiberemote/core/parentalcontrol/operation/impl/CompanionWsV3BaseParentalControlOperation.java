/*
 * Shared HTTP plumbing for the parental control settings operations. Subclasses choose the method,
 * path and body, and this class turns a JSON response into a settings result. Conversion maps the
 * JSON through one mapper shared by all instances. It then serializes the mapped settings back to
 * a string and offers that string to doSaveSettingsToCache before returning. That hook does
 * nothing here, so only a subclass that overrides it, such as the fetch operation, persists
 * anything.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsMapper;
import ca.evtara.fiberemote.core.parentalcontrol.operation.BaseParentalControlOperation;
import ca.evtara.fiberemote.core.parentalcontrol.operation.callback.BaseParentalControlOperationCallback;
import ca.evtara.fiberemote.core.parentalcontrol.operation.result.BaseParentalControlOperationResult;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.List;
import java.util.concurrent.Callable;

public class CompanionWsV3BaseParentalControlOperation extends AbstractAuthenticatedHttpOperation<BaseParentalControlOperationResult> implements BaseParentalControlOperation {

    /**
     * One mapper serves every instance of this class and its subclasses; the Callable builds it on
     * the first get().
     */
    protected static final LazyInitReference<ParentalControlSettingsMapper> PARENTAL_CONTROL_JSON_MAPPER = new LazyInitReference<ParentalControlSettingsMapper>(new Callable<ParentalControlSettingsMapper>() {
        @Override
        public ParentalControlSettingsMapper call() throws Exception {
            return new ParentalControlSettingsMapper();
        }
    });

    public CompanionWsV3BaseParentalControlOperation(MutableString baseUrl,
                                                     SCRATCHNetworkQueue networkQueue,
                                                     SCRATCHOperationQueue operationQueue,
                                                     SCRATCHDispatchQueue dispatchQueue,
                                                     SCRATCHHttpRequestFactory httpRequestFactory,
                                                     HttpHeaderProvider authenticationProvider,
                                                     TokenResolver tokenResolver) {
        // The base URL is read from the MutableString once, here, so each operation keeps the
        // value current at its creation.
        super(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
    }

    @Override
    protected BaseParentalControlOperationResult createEmptyOperationResult() {
        return new BaseParentalControlOperationResult();
    }

    @Override
    protected String getRequestPath() {
        // Default path parentalControlSettings/<authenticated part>. The fetch, update and reset
        // subclasses each override it with tvAccounts/<authenticated
        // part>/parentalControlSettings.
        return new UriBuilder()
                .addPathSegment("parentalControlSettings")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .toString();
    }

    @Override
    protected BaseParentalControlOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        ParentalControlSettings parentalControlSettings = PARENTAL_CONTROL_JSON_MAPPER.get().mapObject(jsonRootNode);
        // The cache hook receives the mapper's own serialization of the mapped settings, not the
        // server's original body text.
        doSaveSettingsToCache(PARENTAL_CONTROL_JSON_MAPPER.get().objectToString(parentalControlSettings));
        return BaseParentalControlOperationResult.createWithParentalControlSettings(parentalControlSettings);
    }

    /**
     * The no-op default means that responses to the update and reset operations are never cached.
     */
    protected void doSaveSettingsToCache(String parentalControlSettingsJsonRepresentation) {
        //nothing
    }

    @Override
    public void setCallback(BaseParentalControlOperationCallback parentalControlOperationCallback) {
        // Needed to satisfy BaseParentalControlOperation; it only narrows the parameter type and
        // delegates storage to the superclass.
        super.setCallback(parentalControlOperationCallback);
    }

    protected SCRATCHJsonArray buildBlockedAdvisories(List<String> blockedAdvisories) {
        // Copies each advisory into a new JSON array in list order. For example, ["V", "L"] gives
        // a two-element array and an empty list gives an empty array. The list must not be null
        // because it is iterated.
        SCRATCHMutableJsonArray advisories = getJsonFactory().newMutableJsonArray();
        for (String blockedAdvisory : blockedAdvisories) {
            advisories.addString(blockedAdvisory);
        }
        return advisories;
    }

    /**
     * Overridable source of JSON builders; it defaults to the globally configured factory.
     */
    protected SCRATCHJsonFactory getJsonFactory() {
        return SCRATCHConfiguration.jsonFactory();
    }


}
