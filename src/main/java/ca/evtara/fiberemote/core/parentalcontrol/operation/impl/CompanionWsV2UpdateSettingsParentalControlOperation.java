/*
 * Sends the given ParentalControlSettings to the parentalControlSettings endpoint with POST. The
 * body marks the request as account specific and carries the rating level, the unrated and adult
 * flags, and the blocked advisories as a JSON array built by the base class. The reply goes
 * through the base class mapping, so the result holds the settings as the server returns them.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestBody;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.preferences.TokenResolver;

import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import org.apache.commons.lang.Validate;

public class CompanionWsV2UpdateSettingsParentalControlOperation extends CompanionWsV2BaseParentalControlOperation {

    /**
     * Held by reference and read only when getRequestBody builds the JSON.
     */
    private final ParentalControlSettings accountParentalControlSettings;

    public CompanionWsV2UpdateSettingsParentalControlOperation(final MutableString baseUrl, final NetworkQueue networkQueue, final OperationQueue operationQueue, final DispatchQueue dispatchQueue, final HttpRequestFactory httpRequestFactory, final HttpHeaderProvider authenticationProvider, final ParentalControlSettings accountParentalControlSettings, final TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // Null settings are rejected with IllegalArgumentException, but only after the super
        // constructor has already run.
        Validate.notNull(accountParentalControlSettings);

        this.accountParentalControlSettings = accountParentalControlSettings;
    }

    @Override
    protected HttpRequestBody getRequestBody() {
        final SCRATCHMutableJsonNode request = getJsonFactory().newMutableJsonNode();
        // Setting true separates this request from the reset, which sends false and no setting
        // fields.
        request.setBoolean("accountSpecific", true);
        request.setInt("ratingLockedLevel", accountParentalControlSettings.getBlockedRatingsLevel());
        request.setBoolean("unratedLocked", accountParentalControlSettings.getBlockedUnratedPrograms());
        request.setBoolean("adultContentLocked", accountParentalControlSettings.getBlockedAdultContent());
        // A null advisories list from the settings would throw in the loop inside
        // buildBlockedAdvisories.
        request.setJsonArray("advisoriesLocked", buildBlockedAdvisories(accountParentalControlSettings.getBlockedAdvisories()));

        final HttpRequestBody requestBody = new HttpRequestBody(request.toString(), "application/json");
        return requestBody;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

}
