/*
 * Searches VOD assets by free text, one page per performSearch, and sends top and skip with the
 * search operation. A blank search string goes straight to an empty page without touching
 * providers or operations. Otherwise it waits for a provider collection state and uses an empty
 * collection when that state carries no data. It then runs the operation, marks each asset with
 * playability and provider logo, and hands a copy of the list to Searcher.handleResult.
 * handleResult filters the page, hides adult fields, sorts, advances skip and notifies the
 * listener.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.ObservableFilter;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.operation.OperationKeepAlive;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByStringOperation;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByStringOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByStringOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.VodUtils;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearcherAssetsByString extends Searcher<AssetSearchResultItem>
{
    private final SearchOperationFactory searchOperationFactory;
    private final String searchString;
    private final VodProvidersService vodProvidersService;

    public SearcherAssetsByString(String searchString,
                                  Comparator<AssetSearchResultItem> comparator,
                                  SearchResultListener<AssetSearchResultItem> searchResultListener,
                                  SearchOperationFactory searchOperationFactory,
                                  int top,
                                  int skip,
                                  VodProvidersService vodProvidersService,
                                  ParentalControlService parentalControlService)
    {
        super(comparator, searchResultListener, parentalControlService, top, skip);
        this.searchOperationFactory = searchOperationFactory;
        this.searchString = searchString;
        this.vodProvidersService = vodProvidersService;
    }

    /**
     * Leaves the listener unset, so setSearchResultListener must be called before performSearch.
     * Even a blank string reports a result immediately.
     */
    public SearcherAssetsByString(String searchString,
                                  Comparator<AssetSearchResultItem> comparator,
                                  SearchOperationFactory searchOperationFactory,
                                  int top,
                                  int skip,
                                  VodProvidersService vodProvidersService,
                                  ParentalControlService parentalControlService)
    {
        super(comparator, parentalControlService, top, skip);
        this.searchOperationFactory = searchOperationFactory;
        this.searchString = searchString;
        this.vodProvidersService = vodProvidersService;
    }

    @Override
    public void performSearch()
    {
        final String searchString = this.searchString;

        // For a blank string, handleResult gets an empty list. hasNext becomes false unless top is
        // zero, and skip still grows by top.
        if (StringUtils.isBlank(searchString))
        {
            handleResult(Collections.<AssetSearchResultItem>emptyList());
            return;
        }

        ObservableFilter.ignoreInitialPendingState(vodProvidersService.vodProviderCollection())
            .subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData)
                {
                    // getTop and getSkip are read when the provider state arrives, not when
                    // performSearch was called. With top 20, the first call asks for items from
                    // offset 0; after handleResult adds 20 to skip, the next call asks from offset
                    // 20.
                    final SearchAssetsByStringOperation operation =
                        searchOperationFactory.createSearchVodAssetsByStringOperation(searchString, getTop(), getSkip());
                    // A null provider collection is replaced by the empty collection, so the
                    // playability and logo lookups below always have a collection to query.
                    final VodProviderCollection vodProviders = eventData.getData() != null ? eventData.getData() : VodProviderCollection.EMPTY_COLLECTION;
                    final OperationKeepAlive operationKeepAlive = new OperationKeepAlive(operation);
                    operation.setCallback(new SearchAssetsByStringOperationCallback()
                    {
                        @Override
                        public void didFinish(SearchAssetsByStringOperationResult operationResult)
                        {
                            operationKeepAlive.operationDone();
                            // Cancelled results also go to handleError, carrying the operation's
                            // error list.
                            if (!operationResult.hasErrors() && !operationResult.isCancelled())
                            {
                                // The decorated items are copied into a new ArrayList. The items
                                // themselves are shared, so the flags and logos set during
                                // decoration are what handleResult filters and sorts.
                                handleResult(new ArrayList<AssetSearchResultItem>(decoratePlayableStateSearchResultsWithProviders(operationResult.getResult(), vodProviders)));
                            }
                            else
                            {
                                handleError(operationResult.getErrors());
                            }
                        }
                    });
                    operation.start();
                }
            });
    }

    /**
     * Sets playability and provider logo on each asset in place and returns the same list. No
     * parental control data is applied here. That happens afterwards in handleResult through
     * injectSpecificData, which reaches these items because each AssetSearchResultItem is a
     * SearchResultItem.
     */
    private List<AssetSearchResultItem> decoratePlayableStateSearchResultsWithProviders(List<AssetSearchResultItem> searchResultItems, VodProviderCollection vodProviders)
    {
        for (AssetSearchResultItem assetSearchResultItem: searchResultItems)
        {
            assetSearchResultItem.setContentPlayable(VodUtils.canPlay(vodProviders,
                                                                      assetSearchResultItem.getProductType(),
                                                                      assetSearchResultItem.getProviderId()));
            assetSearchResultItem.setProviderLogoArtwork(vodProviders.findVodProvidersArtworks(assetSearchResultItem.getProviderId(), assetSearchResultItem.getSubProviderId(), assetSearchResultItem.getProductType()));
        }
        return searchResultItems;
    }
}
