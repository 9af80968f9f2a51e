/*
 * Implements the indexing factory without building any operation: both methods return null for
 * every provider, so callers receive null instead of a fetch operation.
 */
package ca.evtara.fiberemote.core.indexing;

import ca.evtara.fiberemote.core.vod.VodProvider;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

public class FakeVodProviderIndexingDataOperationFactory implements VodProviderIndexingDataOperationFactory
{
    @Override
    public SCRATCHOperation<List<IndexItem>> createFetchMoviesIndexItemsOperation(VodProvider vodProvider)
    {
        return null;
    }

    @Override
    public SCRATCHOperation<List<IndexItem>> createFetchSeriesIndexItemsOperation(VodProvider vodProvider)
    {
        return null;
    }
}
