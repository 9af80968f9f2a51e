/*
 * Turns a ShowCard into display data, chiefly a duration-or-time text. That text depends on the
 * card's playing state and is measured against the card's own value for now.
 */
package ca.evtara.fiberemote.card.viewdata;

import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.formatting.DateFormatterUtils;

/**
 * Presents Show Card View Data using a ShowCard.
 */
public class ShowCardViewDataImpl implements ShowCardViewData
{
    private ShowCard showCard;

    public ShowCardViewDataImpl(ShowCard showCard)
    {
        this.showCard = showCard;
    }

    @Override
    public ShowCard getShowCard()
    {
        return showCard;
    }

    @Override
    public String getDurationOrTime()
    {
        String time;
        // ON_NOW shows the time left until the end date. ON_LATER shows the start relative to now,
        // using the short month and short day format.
        switch (showCard.getPlayingState())
        {
            case ON_NOW:
                time = DateFormatterUtils.remainingDuration(showCard.getNow(), showCard.getEndDate());
                break;
            case ON_LATER:
                // The date formatter service is taken from the static current service factory, so
                // that factory must be set up before this runs.
                time = DateFormatterUtils.formatRelativeDateAndTime(EnvironmentFactory.currentServiceFactory.provideDateFormatterService(), showCard.getNow(), showCard.getStartDate(), DateFormatter.DateFormat.SHORT_MONTH_SHORT_DAY);
                break;
            default:
                // Every other state ends up here and counts the time elapsed since the start date.
                time = DateFormatterUtils.timeElapsed(showCard.getNow(), showCard.getStartDate());
                break;
        }
        return time;
    }

}
