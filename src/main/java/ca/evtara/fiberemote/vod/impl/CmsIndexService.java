package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.vod.fetch.FetchCmsIndexOperation;

/**
 * Gives access to the CMS index and to the items base path. The callback runs on the given queue
 * even when the index is already in memory.
 */
public interface CmsIndexService
{

    /**
     * Fetches the CMS index and notifies the callback.
     * 
     * @param callback
     *            is called once the Index has been loaded (or uses a previously cache loaded version).
     * @param dispatchQueue
     *            where the callback will be executed.
     */
    public void fetchCmsIndex(FetchCmsIndexOperation.Callback callback, DispatchQueue dispatchQueue);

    /**
     * @return the base path for the items folder
     */
    public String getItemsBasePath();
}
