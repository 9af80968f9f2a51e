/*
 * Searches VOD assets linked to a person id and marks each asset with playability and provider
 * logo artwork from the current VOD provider collection. performSearch first subscribes once to
 * the provider-updated event through subscribeOnceForNotPending. Inside that callback it builds
 * and starts the search operation, capturing the delivered provider collection for the result
 * callback. A result that is neither errored nor cancelled is decorated in place and passed to
 * handleResult; otherwise handleError receives the operation's errors. The operation is created
 * from the person id alone, with no top or skip arguments.
 */
package ca.evtara.fiberemote.search.searcher;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.search.SearchResultListener;
import ca.evtara.fiberemote.search.operation.SearchAssetsByPersonIdOperation;
import ca.evtara.fiberemote.search.operation.SearchAssetsByPersonIdOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchAssetsByPersonIdOperationResult;
import ca.evtara.fiberemote.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.AssetsSearchResultItem;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.VodProvidersService;
import ca.evtara.fiberemote.vod.VodUtils;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.Comparator;
import java.util.List;

public class SearcherAssetsByPersonId extends Searcher<AssetsSearchResultItem>
{
    private final SearchOperationFactory searchOperationFactory;
    private final String                 personId;
    private final VodProvidersService    vodProvidersService;

    public SearcherAssetsByPersonId(String personId, Comparator<AssetsSearchResultItem> comparator,
            SearchResultListener<AssetsSearchResultItem> searchResultListener,
            SearchOperationFactory searchOperationFactory, int top, int skip,
            VodProvidersService vodProvidersService, ParentalControlService parentalControlService)
    {
        super(comparator, searchResultListener, parentalControlService, top, skip);
        this.searchOperationFactory = searchOperationFactory;
        this.personId = personId;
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
                        // Declared final so the nested operation callback can read it. It is the
                        // collection the event delivered when the search began, not one fetched
                        // when the results come back.
                        final VodProviderCollection vodProviders = eventData.getData();
                        final SearchAssetsByPersonIdOperation operation = searchOperationFactory
                                .createSearchAssetsByPersonIdOperation(personId);
                        operation.setCallback(new SearchAssetsByPersonIdOperationCallback()
                        {
                            @Override
                            public void didFinish(SearchAssetsByPersonIdOperationResult operationResult)
                            {
                                // A cancelled operation takes the error path as well, so the
                                // listener receives onSearchError with whatever errors the result
                                // holds.
                                if (!operationResult.hasErrors() && !operationResult.isCancelled())
                                {
                                    handleResult(decoratePlayableStateSearchResultsWithProviders(operationResult.getResult(),
                                            vodProviders));
                                }
                                else
                                {
                                    handleError(operationResult.getErrors());
                                }
                            }
                        });
                        // Started only after setCallback, so the result callback is in place
                        // whenever the operation finishes.
                        operation.start();
                    }
                });
    }

    /**
     * Walks each grouped item and every asset inside it, mutating the assets, and returns the same
     * list it received rather than a copy.
     */
    private List<AssetsSearchResultItem> decoratePlayableStateSearchResultsWithProviders(
            List<AssetsSearchResultItem> resultItems, VodProviderCollection vodProviders)
    {
        for (AssetsSearchResultItem searchResultItem : resultItems)
        {
            List<AssetSearchResultItem> assetSearchResultItems = searchResultItem.getAssetSearchResultItems();
            for (final AssetSearchResultItem assetSearchResultItem : assetSearchResultItems)
            {
                // canPlay decides from the provider collection and the asset's product type and
                // provider id; the logo lookup below also uses the sub-provider id.
                assetSearchResultItem.setContentPlayable(VodUtils.canPlay(vodProviders,
                        assetSearchResultItem.getProductType(), assetSearchResultItem.getProviderId()));
                assetSearchResultItem.setProviderLogoArtwork(vodProviders.findVodProvidersArtworks(
                        assetSearchResultItem.getProviderId(), assetSearchResultItem.getSubProviderId(),
                        assetSearchResultItem.getProductType()));
                searchResultItem.setHeaderTitle(searchResultItem.getHeaderTitle());
            }
        }
        return resultItems;
    }
}
