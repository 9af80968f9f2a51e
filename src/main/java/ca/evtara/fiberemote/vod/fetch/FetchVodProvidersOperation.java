/*
 * Declares the operation that fetches a VodProviderCollection through FetchObjectOperation, and a
 * Factory that builds it from a CMS index URL.
 */
package ca.evtara.fiberemote.vod.fetch;

import ca.evtara.fiberemote.vod.VodProviderCollection;

/**
 * Fetch a list of {@link ca.evtara.fiberemote.vod.VodProvider}
 */
public interface FetchVodProvidersOperation extends FetchObjectOperation<VodProviderCollection> {

    public interface Factory {
        FetchVodProvidersOperation createNew(String cmsIndexUrl);
    }

}
