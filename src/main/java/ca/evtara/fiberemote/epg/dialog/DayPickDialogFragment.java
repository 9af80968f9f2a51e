/*
 * Dialog for jumping the programme guide to a day. newInstance stores four millisecond values, and
 * getDialogBody passes them to a DayPickFragment body. Bus events from that body drive the dialog:
 * a highlighted day rewrites the header title, and a chosen day is re-posted as an
 * EpgDaySelectedEvent before the dialog closes. Pressing the close button just dismisses.
 */
package ca.evtara.fiberemote.epg.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.epg.EpgUtil;
import ca.evtara.fiberemote.epg.dialog.event.DayHighlightedEvent;
import ca.evtara.fiberemote.epg.dialog.event.DaySelectedEvent;
import ca.evtara.fiberemote.epg.dialog.event.EpgDaySelectedEvent;

import com.squareup.otto.Subscribe;

import java.util.Date;

public class DayPickDialogFragment extends BaseActionBarDialogFragment
{

    private Date selectedDay;

    /**
     * These keys must match the ones read in getDialogBody; a key that is missing reads back as 0
     * there.
     */
    public static DayPickDialogFragment newInstance(long startDateInMillis, long endDateInMillis, long currentDateInMillis, long selectedDateInMillis)
    {
        DayPickDialogFragment frag = new DayPickDialogFragment();
        Bundle args = new Bundle();
        args.putLong("startDate", startDateInMillis);
        args.putLong("endDate", endDateInMillis);
        args.putLong("currentDate", currentDateInMillis);
        args.putLong("selectedDate", selectedDateInMillis);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void onConfirm()
    {
        dismiss();
    }

    @Override
    protected Fragment getDialogBody()
    {
        // Arguments are read again each time a body is built, so the values passed to newInstance
        // reach the body unchanged.
        return DayPickFragment.newInstance( getArguments().getLong("startDate"), getArguments().getLong("endDate"),
                getArguments().getLong("currentDate"), getArguments().getLong("selectedDate"));
    }

    @Override
    protected String getDialogTag()
    {
        return "DayPickDialogFragment";
    }

    @Override
    protected int getImageResource()
    {
        return R.drawable.close_epg;
    }

    @Override
    protected String getTitle()
    {
        return CoreLocalizedStrings.APP_EPG_JUMP_TO_DATE_TITLE.get();
    }

    @Override
    protected String getSummary()
    {
        // No summary, so the header shows only the title.
        return null;
    }

    @Subscribe
    public void onDaySelectedEvent(DaySelectedEvent event)
    {
        // Keeps the chosen day, posts it again as EpgDaySelectedEvent, then closes, so listeners
        // get the date before the dialog goes away.
        selectedDay = event.getDay();
        getBus().post(new EpgDaySelectedEvent(selectedDay));
        dismiss();
    }

    @Subscribe
    public void onDayHighlightedEvent(DayHighlightedEvent event)
    {
        // Replaces the localized title set in onViewCreated; it is not restored afterwards, so the
        // header keeps the last highlighted date.
        setTitle(EpgUtil.getFormattedDate(event.getDate()));
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return DayPickDialogFragment.class.getSimpleName();
    }
}
