/*
 * Creates network-backed parental control fetch operations from the HTTP settings inherited from
 * HttpOperationFactory plus an API key fixed at construction. validateMandatoryParameters runs
 * before each creation, so those inherited settings have to be in place before the first fetch.
 */
package ca.evtara.fiberemote.core.cms.operation.impl;

import ca.evtara.fiberemote.core.cms.operation.CMSOperationFactory;
import ca.evtara.fiberemote.core.cms.operation.FetchParentalControlBundleCMSOperation;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;

public class CompanionWsV2CMSOperationFactory extends HttpOperationFactory implements CMSOperationFactory
{
   
    private final String apiKey;

    public CompanionWsV2CMSOperationFactory(final String apiKey)
    {
        this.apiKey = apiKey;
    }
    
    @Override
    public FetchParentalControlBundleCMSOperation createFetchParentalControlBundle(String parentalControlBundleConfigValue, ApplicationPreferences applicationPreferences)
    {
        validateMandatoryParameters();
        // The base URL holder is read once, inside the operation's constructor, so later changes
        // to it do not affect this operation.
        return new CompanionWsV2FetchParentalControlBundleCMSOperation(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, parentalControlBundleConfigValue, apiKey, tokenResolver, applicationPreferences);
    }
}
