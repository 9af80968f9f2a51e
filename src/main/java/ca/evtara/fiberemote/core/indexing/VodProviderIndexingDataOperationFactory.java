package ca.evtara.fiberemote.core.indexing;

import ca.evtara.fiberemote.core.vod.VodProvider;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

/**
 * Builds per-provider fetch operations, with series and movies fetched separately. Each result is
 * a list of IndexItem for that provider.
 */
public interface VodProviderIndexingDataOperationFactory
{
    /**
     * Create an operation that returns a list of {@link IndexItem}
     * for series of the {@link VodProvider}
     *
     * @param vodProvider the vod provider from which to fetch the series
     * @return the new operation
     */
    SCRATCHOperation<List<IndexItem>> createFetchSeriesIndexItemsOperation(VodProvider vodProvider);

    /**
     * Create an operation that returns a list of {@link IndexItem}
     * for movies of the {@link VodProvider}
     *
     * @param vodProvider the vod provider from which to fetch the movies
     * @return the new operation
     */
    SCRATCHOperation<List<IndexItem>> createFetchMoviesIndexItemsOperation(VodProvider vodProvider);
}
