/*
 * Creates a new provider-fetch operation for a TV account, handing it the public VOD data base URL
 * key, the queues inherited from HttpOperationFactory, this factory as its HTTP helper, and the
 * shared CMS index service.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodProvidersOperation;

import com.dralanor.scratch.core.Validate;

public class CompanionV3FetchVodProvidersOperationFactory extends HttpOperationFactory implements FetchVodProvidersOperation.Factory
{
    private final CmsIndexService cmsIndexService;

    public CompanionV3FetchVodProvidersOperationFactory(CmsIndexService cmsIndexService)
    {
        // Checked once here, since every operation created later uses this service for its CMS
        // index fetch.
        Validate.notNull(cmsIndexService);
        this.cmsIndexService = cmsIndexService;
    }

    @Override
    public FetchVodProvidersOperation createNew(TvAccount tvAccount)
    {
        // Each call builds a new operation that is not yet started; the base URL goes in as a
        // preference key that the operation turns into a resolver token.
        return new CompanionV3FetchVodProvidersOperationImpl(FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_PUBLIC_DATA_V3, operationQueue, dispatchQueue, this, tvAccount, cmsIndexService);
    }
}
