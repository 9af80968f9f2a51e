/*
 * Searches VOD assets by free text, one page at a time, and marks each returned asset with
 * playability and provider logo artwork. performSearch waits for the provider-updated event
 * through a one-time subscribeOnceForNotPending subscription. It then creates the operation with
 * the search string and the current getTop and getSkip, so a later next call requests the
 * following page. Results that are neither errored nor cancelled are decorated in place and given
 * to handleResult; anything else goes to handleError.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.operation.SearchAssetsByStringOperation;
import ca.evtara.fiberemote.search.operation.SearchAssetsByStringOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchAssetsByStringOperationResult;
import ca.evtara.fiberemote.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.VodProvidersService;
import ca.evtara.fiberemote.vod.VodUtils;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SearcherAssetsByString extends Searcher<SearchResultItem>
{
    private final SearchOperationFactory searchOperationFactory;
    private final String                 searchString;
    private final VodProvidersService    vodProvidersService;

    public SearcherAssetsByString(String searchString, Comparator<SearchResultItem> comparator,
            SearchResultListener<SearchResultItem> searchResultListener, SearchOperationFactory searchOperationFactory,
            int top, int skip, VodProvidersService vodProvidersService,
            ParentalControlService parentalControlService)
    {
        super(comparator, searchResultListener, parentalControlService, top, skip);
        this.searchOperationFactory = searchOperationFactory;
        this.searchString = searchString;
        this.vodProvidersService = vodProvidersService;
    }

    @Override
    public void performSearch()
    {
        vodProvidersService.getVodProviderUpdatedEvent()
                .subscribeOnceForNotPending(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData)
                    {
                        VodProviderCollection vodProviders = eventData.getData();
                        // A null collection from the event becomes the empty collection, so the
                        // decoration below still calls canPlay and findVodProvidersArtworks on a
                        // non-null object.
                        if (vodProviders == null)
                        {
                            vodProviders = VodProviderCollection.EMPTY_COLLECTION;
                        }
                        // The reassigned local cannot be captured by the anonymous callback, so a
                        // final copy of it is made.
                        final VodProviderCollection finalProviders = vodProviders;
                        final SearchAssetsByStringOperation operation = searchOperationFactory
                                .createSearchVodAssetsByStringOperation(searchString, getTop(), getSkip());
                        operation.setCallback(new SearchAssetsByStringOperationCallback()
                        {
                            @Override
                            public void didFinish(SearchAssetsByStringOperationResult operationResult)
                            {
                                if (!operationResult.hasErrors() && !operationResult.isCancelled())
                                {
                                    // The copy turns a List<AssetSearchResultItem> into a
                                    // List<SearchResultItem>, which Java generics do not allow by
                                    // plain assignment; the elements are the same objects.
                                    handleResult(new ArrayList<SearchResultItem>(decoratePlayableStateSearchResultsWithProviders(operationResult.getResult(),
                                            finalProviders)));
                                }
                                else
                                {
                                    // A cancelled search also lands here, so the listener is told
                                    // through onSearchError rather than left without a reply.
                                    handleError(operationResult.getErrors());
                                }
                            }
                        });
                        operation.start();
                    }
                });
    }

    /**
     * Sets each asset's playability and logo artwork from the given providers and returns the same
     * list it was given.
     */
    private List<AssetSearchResultItem> decoratePlayableStateSearchResultsWithProviders(
            List<AssetSearchResultItem> searchResultItems, final VodProviderCollection vodProviders)
    {
        for (AssetSearchResultItem assetSearchResultItem : searchResultItems)
        {
            assetSearchResultItem.setContentPlayable(VodUtils.canPlay(vodProviders,
                    assetSearchResultItem.getProductType(), assetSearchResultItem.getProviderId()));
            assetSearchResultItem.setProviderLogoArtwork(vodProviders.findVodProvidersArtworks(
                    assetSearchResultItem.getProviderId(), assetSearchResultItem.getSubProviderId(),
                    assetSearchResultItem.getProductType()));
        }
        return searchResultItems;
    }

}
