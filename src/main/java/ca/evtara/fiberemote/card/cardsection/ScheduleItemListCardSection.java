/*
 * Card section that loads ScheduleItemSearchResultItem results on request, reporting through its
 * listener either the loaded list or an error that carries no details.
 */
package ca.evtara.fiberemote.card.cardsection;

import ca.evtara.fiberemote.search.resultitem.ScheduleItemSearchResultItem;

import java.util.List;

public interface ScheduleItemListCardSection extends CardSection
{
    void fetchSectionData(CardSectionDataListener cardSectionDataListener);

    public interface CardSectionDataListener
    {
        void onSectionDataLoaded(List<ScheduleItemSearchResultItem> results);
        void onSectionDataError();
    }
}
