package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.vod.fetch.FetchCmsIndexOperation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

/**
 * This service will retrieve the CmsContentIndex from the web service or the cache.
 * Calling fetchCmsIndex for the first time will fetch the content index from
 * the web service and save it in the cache. Subsequent call will get the content index
 * from the cache memory.
 */
public interface CmsIndexService
{

    /**
     * Initiate asynchronously the global CmsIndex. if CmsIndex object is not already instantiated,
     * will be retrieved from web service or cache memory if not already loaded.
     */
    void fetchCmsIndex(FetchCmsIndexOperation.Callback callback, SCRATCHDispatchQueue dispatchQueue);

    /**
     * Gets the base url for cms items
     * @return base url for cms items
     */
    String getItemsBasePath();

    /**
     * Invalidates cached index
     */
    void invalidateIndex();
}
