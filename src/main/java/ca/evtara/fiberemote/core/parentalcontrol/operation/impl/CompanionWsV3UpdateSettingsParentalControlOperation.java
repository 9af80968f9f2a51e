/*
 * Posts a full set of account-specific parental control settings for the TV account. The settings
 * passed to the constructor are required and kept unchanged, and each request body is built from
 * them when getRequestBody runs. The body sets accountSpecific to true and copies the rating
 * level, the unrated and adult locks and the blocked advisories. The server's reply is converted
 * into a settings result by the base class, and this class does not write the fetch cache.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

/**
 * This operation requires an accountParentalControlSettings and updates the TV account specific settings.
 */
public class CompanionWsV3UpdateSettingsParentalControlOperation extends CompanionWsV3BaseParentalControlOperation{

    /**
     * Source of every value in the request body; it is read each time the body is built.
     */
    private final ParentalControlSettings accountParentalControlSettings;

    public CompanionWsV3UpdateSettingsParentalControlOperation(MutableString baseUrl,
                                                        SCRATCHNetworkQueue networkQueue,
                                                        SCRATCHOperationQueue operationQueue,
                                                        SCRATCHDispatchQueue dispatchQueue,
                                                        SCRATCHHttpRequestFactory httpRequestFactory,
                                                        HttpHeaderProvider authenticationProvider,
                                                        ParentalControlSettings accountParentalControlSettings,
                                                        TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // Checked after the superclass constructor, so a null argument fails here before any
        // request can be built.
        Validate.notNull(accountParentalControlSettings);
        this.accountParentalControlSettings = accountParentalControlSettings;
    }

    @Override
    protected SCRATCHHttpRequestBody getRequestBody() {
        SCRATCHMutableJsonNode request = getJsonFactory().newMutableJsonNode();
        // True distinguishes this request from the reset operation, which posts the same path with
        // false.
        request.setBoolean("accountSpecific", true);
        // Example: for settings with rating level 3 that lock unrated content but not adult
        // content and block ["V"], the body has ratingLockedLevel 3, unratedLocked true,
        // adultContentLocked false and advisoriesLocked ["V"].
        request.setInt("ratingLockedLevel", this.accountParentalControlSettings.getBlockedRatingsLevel());
        request.setBoolean("unratedLocked", this.accountParentalControlSettings.shouldHideUnratedContent());
        request.setBoolean("adultContentLocked", this.accountParentalControlSettings.shouldHideAdultContent());
        // The advisory list must be non-null; an empty list is sent as an empty array.
        request.setJsonArray("advisoriesLocked", buildBlockedAdvisories(this.accountParentalControlSettings.getBlockedAdvisories()));

        // Serialized with toString and sent as application/json.
        return new SCRATCHHttpRequestBody.Builder()
                .setRequestBody(request.toString())
                .setRequestContentType("application/json")
                .build();
    }

    @Override
    public String getRequestPath() {
        // Same path as the fetch and reset operations.
        return new UriBuilder()
                .addPathSegment("tvAccounts")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment("parentalControlSettings")
                .toString();
    }

    @Override
    protected SCRATCHHttpMethod getMethod() {
        // POST carries the full settings in the body.
        return SCRATCHHttpMethod.POST;
    }


}
