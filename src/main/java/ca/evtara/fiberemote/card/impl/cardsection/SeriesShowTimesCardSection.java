/*
 * Serves a list of show times that is supplied from outside rather than fetched. fetchSectionData
 * answers at once when show times or an error are already known, and otherwise parks the listener.
 * notifyShowTimesLoaded or notifyShowTimesLoadError later record the outcome and report it to the
 * parked listener, if there is one.
 */
package ca.evtara.fiberemote.card.impl.cardsection;

import ca.evtara.fiberemote.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.ScheduleItemListCardSection;
import ca.evtara.fiberemote.card.impl.CardSectionImpl;
import ca.evtara.fiberemote.search.resultitem.ScheduleItemSearchResultItem;

import java.util.List;

public class SeriesShowTimesCardSection extends CardSectionImpl implements ScheduleItemListCardSection
{

    /**
     * Listener waiting for show times that had not arrived when data was requested; it is
     * transient, so it is not serialized with the section.
     */
    private transient CardSectionDataListener    listener;
    private boolean                              hasError = false;
    private List<ScheduleItemSearchResultItem>   showTimes;

    public SeriesShowTimesCardSection(CardSection.Type sectionType, List<ScheduleItemSearchResultItem> showTimes, boolean hasError)
    {
        super(sectionType);
        this.showTimes = showTimes;
        this.hasError = hasError;
    }

    @Override
    public void fetchSectionData(CardSectionDataListener cardSectionDataListener)
    {
        // A non-null list takes priority over the error flag, so a section built with both reports
        // data, not an error.
        if (showTimes != null)
        {
            cardSectionDataListener.onSectionDataLoaded(showTimes);
        }
        else
        {
            if (hasError)
            {
                cardSectionDataListener.onSectionDataError();
            }
            else
            {
                // Only the latest waiting listener is kept; an earlier one is replaced and never
                // called.
                this.listener = cardSectionDataListener;
            }
        }
    }

    public void notifyShowTimesLoaded(List<ScheduleItemSearchResultItem> showTimes)
    {
        this.showTimes = showTimes;
        if (this.listener != null)
        {
            // The view event is logged only when a waiting listener actually receives the list.
            FonseAnalyticsLog.event(FonseAnalyticsEventName.VIEW_SHOWTIMES);
            this.listener.onSectionDataLoaded(showTimes);
        }
    }

    public void notifyShowTimesLoadError()
    {
        this.hasError = true;
        if (this.listener != null)
        {
            this.listener.onSectionDataError();
        }
    }
}
