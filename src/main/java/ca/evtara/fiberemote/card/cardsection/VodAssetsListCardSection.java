/*
 * Card section that loads AssetsSearchResultItem results on request, reporting through its
 * listener either the loaded list or an error that carries no details.
 */
package ca.evtara.fiberemote.card.cardsection;

import ca.evtara.fiberemote.search.resultitem.AssetsSearchResultItem;

import java.util.List;

public interface VodAssetsListCardSection extends CardSection
{
    void fetchSectionData(CardSectionDataListener cardSectionDataListener);

    public interface CardSectionDataListener
    {
        void onSectionDataLoaded(List<AssetsSearchResultItem> results);
        void onSectionDataError();
    }

}
