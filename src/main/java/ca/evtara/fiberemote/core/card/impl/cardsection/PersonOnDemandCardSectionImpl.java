/*
 * Card section listing on-demand assets linked to one person, found by searching on the person's
 * id. The section registers itself as the subscription listener on its content observable and
 * calls updateContent when that observable gets its first subscriber. fetchSectionData runs the
 * search and completes its operation with either the result items or the search errors. On success
 * it also stores the items and rebuilds the content through CardSectionHelper.
 */
package ca.evtara.fiberemote.core.card.impl.cardsection;

import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.cardsection.CardSubSection;
import ca.evtara.fiberemote.core.card.cardsection.VodAssetsListCardSection;
import ca.evtara.fiberemote.core.card.impl.CardSectionImpl;
import ca.evtara.fiberemote.core.card.impl.cardsection.helper.CardSectionHelper;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.search.SearchError;
import ca.evtara.fiberemote.core.search.SearchResult;
import ca.evtara.fiberemote.core.search.SearchResultListener;
import ca.evtara.fiberemote.core.search.resultitem.AssetsSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.ArrayList;
import java.util.List;

public class PersonOnDemandCardSectionImpl extends CardSectionImpl<List<AssetsSearchResultItem>, List<CardSubSection<List<Cell>>>> implements VodAssetsListCardSection, SCRATCHObservableImpl.SubscriptionListener
{
    /**
     * Holds the last search result items and notifies only when they change.
     */
    private final SCRATCHObservableImpl<List<AssetsSearchResultItem>> assetsSearchResultItems = new SCRATCHObservableImpl<List<AssetsSearchResultItem>>(true);

    private final String personId;
    private final NavigationService navigationService;

    public PersonOnDemandCardSectionImpl(String personId, NavigationService navigationService)
    {
        super(CardSection.Type.ON_DEMAND, FonseAnalyticsEventName.VIEW_ON_DEMAND);
        this.navigationService = navigationService;
        this.personId = personId;
        // This registration is what makes onSubscribed run for the content observable.
        this.observableContent.setWeakSubscriptionListener(this);
    }

    @Override
    public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription)
    {
        // Only the first subscriber on observableContent triggers an update; later subscribers and
        // other senders cause nothing here.
        if (isFirstSubscription && sender == this.observableContent)
        {
            updateContent();
        }
    }

    @Override
    public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
    {
    }

    @Override
    protected SCRATCHOperation<List<AssetsSearchResultItem>> fetchSectionData()
    {
        final SCRATCHShallowOperation<List<AssetsSearchResultItem>> searchResultItemOperation = new SCRATCHShallowOperation<List<AssetsSearchResultItem>>();

        // The second search argument is passed as null.
        this.searchService.searchVodAssetsByPersonId(this.personId, null, new SearchResultListener<AssetsSearchResultItem>()
        {
            @Override
            public void onSearchResult(SearchResult<AssetsSearchResultItem> searchResult)
            {
                // The operation is completed before the stored items and content are refreshed.
                searchResultItemOperation.dispatchSuccess(searchResult.getSearchResultItems());
                updateAssetsSearchResultItems(searchResult.getSearchResultItems());
            }

            @Override
            public void onSearchError(SearchError searchError)
            {
                // Errors are copied into a new list; stored items and content are left as they
                // were, so earlier content stays.
                searchResultItemOperation.dispatchResult(new SCRATCHOperationResultResponse<List<AssetsSearchResultItem>>(new ArrayList<>(searchError.errors)));
            }
        });

        return searchResultItemOperation;
    }

    private void updateAssetsSearchResultItems(List<AssetsSearchResultItem> assetsSearchResultItems)
    {
        this.assetsSearchResultItems.notifyEventIfChanged(assetsSearchResultItems);
        // The content is rebuilt from the items on every successful search, whether or not the
        // items changed.
        CardSectionHelper.updateObservableContent(assetsSearchResultItems, this.observableContent, this.navigationService);
    }
}
