/*
 * Searches asset groups for a person id once a VOD provider collection is available. Before
 * handing the page to Searcher.handleResult, it marks each asset with its playability, provider
 * logo and parental control data. Each performSearch waits for a provider collection state, runs
 * one search operation, and routes a failed or cancelled result to handleError. The operation is
 * created from the person id alone, so top and skip are not sent with it. Paging therefore only
 * affects hasNext, which is true when the group count equals top, and the skip counter kept by
 * Searcher.
 */
package ca.evtara.fiberemote.core.search.searcher;

import ca.evtara.fiberemote.core.ObservableFilter;
import ca.evtara.fiberemote.core.operation.OperationKeepAlive;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByPersonIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByPersonIdOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByPersonIdOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.AssetsSearchResultItem;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.VodUtils;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.Comparator;
import java.util.List;

public class SearcherAssetsByPersonId extends Searcher<AssetsSearchResultItem>
{
    private final SearchOperationFactory searchOperationFactory;
    private final String personId;
    private final VodProvidersService vodProvidersService;

    public SearcherAssetsByPersonId(String personId,
                                    Comparator<AssetsSearchResultItem> comparator,
                                    SearchResultListener<AssetsSearchResultItem> searchResultListener,
                                    SearchOperationFactory searchOperationFactory,
                                    int top,
                                    int skip,
                                    VodProvidersService vodProvidersService,
                                    ParentalControlService parentalControlService)
    {
        super(comparator, searchResultListener, parentalControlService, top, skip);
        this.searchOperationFactory = searchOperationFactory;
        this.personId = personId;
        this.vodProvidersService = vodProvidersService;
    }

    @Override
    public void performSearch()
    {
        // The search starts inside the callback, so it runs only after a provider collection state
        // arrives through ObservableFilter. The subscription is made once per performSearch.
        ObservableFilter.ignoreInitialPendingState(vodProvidersService.vodProviderCollection())
            .subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData)
                {
                    final SearchAssetsByPersonIdOperation operation = searchOperationFactory.createSearchAssetsByPersonIdOperation(personId);
                    // Captured when the provider state arrives and used when the operation
                    // finishes, so decoration uses this collection even if the providers change in
                    // between.
                    final VodProviderCollection vodProviders = eventData.getData();
                    final OperationKeepAlive operationKeepAlive = new OperationKeepAlive(operation);
                    operation.setCallback(new SearchAssetsByPersonIdOperationCallback()
                    {
                        @Override
                        public void didFinish(SearchAssetsByPersonIdOperationResult operationResult)
                        {
                            operationKeepAlive.operationDone();
                            // A cancelled operation is reported through handleError too, with
                            // whatever errors its result holds.
                            if (!operationResult.hasErrors() && !operationResult.isCancelled())
                            {
                                // Passes the operation's own list, decorated in place.
                                // handleResult then filters it into a new list.
                                handleResult(decoratePlayableStateSearchResultsWithProviders(operationResult.getResult(), vodProviders));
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
     * Updates every asset inside every group in place and returns the same outer list. For each
     * asset it sets whether it can be played, checking its product type and provider id against
     * the providers. It sets the provider logo found by provider, sub-provider and product type.
     * It then applies parental control hiding to that asset directly, since the assets sit inside
     * the groups rather than in the page itself.
     */
    private List<AssetsSearchResultItem> decoratePlayableStateSearchResultsWithProviders(List<AssetsSearchResultItem> resultItems, VodProviderCollection vodProviders)
    {
        for (AssetsSearchResultItem searchResultItem: resultItems)
        {
            final List<AssetSearchResultItem> assetSearchResultItems = searchResultItem.getAssetSearchResultItems();
            for (AssetSearchResultItem assetSearchResultItem: assetSearchResultItems)
            {
                assetSearchResultItem.setContentPlayable(VodUtils.canPlay(vodProviders,
                                                                          assetSearchResultItem.getProductType(),
                                                                          assetSearchResultItem.getProviderId()));
                assetSearchResultItem.setProviderLogoArtwork(vodProviders.findVodProvidersArtworks(assetSearchResultItem.getProviderId(), assetSearchResultItem.getSubProviderId(), assetSearchResultItem.getProductType()));
                injectParentalControlData(assetSearchResultItem);
            }
        }
        return resultItems;
    }
}
