/*
 * Body of the day-picking dialog. It builds a DayPickerView in code from four millisecond values
 * in its arguments and registers itself as the view's listener. It turns the view's select and
 * highlight callbacks into DaySelectedEvent and DayHighlightedEvent on the bus, where
 * DayPickDialogFragment handles them.
 */
package ca.evtara.fiberemote.epg.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.epg.dialog.event.DayHighlightedEvent;
import ca.evtara.fiberemote.epg.dialog.event.DaySelectedEvent;
import ca.evtara.fiberemote.epg.view.DayPickerView;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import java.util.Date;

public class DayPickFragment extends BaseSupportV4Fragment implements DayPickerView.OnSelectedDayListener
{
    private Date selectedDay;

    /**
     * Uses the same keys as DayPickDialogFragment.newInstance, so its arguments can be passed
     * straight through.
     */
    public static DayPickFragment newInstance(long startDateInMillis, long endDateInMillis, long currentDateInMillis,
            long selectedDateInMillis)
    {
        DayPickFragment frag = new DayPickFragment();
        Bundle args = new Bundle();
        args.putLong("startDate", startDateInMillis);
        args.putLong("endDate", endDateInMillis);
        args.putLong("currentDate", currentDateInMillis);
        args.putLong("selectedDate", selectedDateInMillis);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Dates are rebuilt from epoch milliseconds; an argument that is missing reads as 0, which
        // is the epoch itself.
        Date startdate = new Date(getArguments().getLong("startDate"));
        Date currentDate = new Date(getArguments().getLong("currentDate"));
        Date enddate = new Date(getArguments().getLong("endDate"));
        // Starts as the selectedDate argument and is overwritten on each onDaySelected.
        selectedDay = new Date(getArguments().getLong("selectedDate"));

        DayPickerView dayPickerView = new DayPickerView(getActivity());
        dayPickerView.setDates(startdate, enddate, currentDate, selectedDay);
        // Without this registration the view's callbacks never reach the bus, and the dialog would
        // get no events.
        dayPickerView.setOnSelectedDayListener(this);
        return dayPickerView;
    }

    @Override
    public void onDaySelected(Date day)
    {
        this.selectedDay = day;
        // DayPickDialogFragment handles this event by re-posting it and dismissing.
        getBus().post(new DaySelectedEvent(day));
    }

    @Override
    public void onDayHighlighted(Date highlightedDate)
    {
        // Not stored here; only the dialog title reacts to it.
        getBus().post(new DayHighlightedEvent(highlightedDate));
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return DayPickFragment.class.getSimpleName();
    }
}
