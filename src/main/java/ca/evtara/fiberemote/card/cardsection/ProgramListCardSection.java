/*
 * Card section that loads ProgramSearchResultItem results on request, reporting through its
 * listener either the loaded list or an error that carries no details.
 */
package ca.evtara.fiberemote.card.cardsection;

import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import java.util.List;

public interface ProgramListCardSection extends CardSection
{
    void fetchSectionData(CardSectionDataListener cardSectionDataListener);

    public interface CardSectionDataListener
    {
        void onSectionDataLoaded(List<ProgramSearchResultItem> results);
        void onSectionDataError();
    }
}
