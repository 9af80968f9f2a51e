/*
 * Lays out a calendar of week rows, each with seven DayView cells, and reports touches on them to
 * an OnSelectedDayListener. setDates rebuilds the grid from the start of the week holding the
 * first date to the end of the week holding the last date, marking current, selected and
 * selectable days. A touch down highlights a selectable cell through highlightView, which
 * deselects all other cells. The following up or cancel reports that date as selected.
 */
package ca.evtara.fiberemote.epg.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayPickerView extends LinearLayout
{
    /**
     * Every cell from the latest setDates call, in display order; highlightView walks it to move
     * the selection.
     */
    private List<DayView> dayViews = new ArrayList<DayView>();
    private OnSelectedDayListener listener;

    public DayPickerView(Context context)
    {
        super(context);
        init();
    }

    public DayPickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        // The inflated layout is picked by whether the locale's week starts on Monday; it stays in
        // place while setDates adds and removes week rows after it.
        LayoutInflater.from(getContext()).inflate(isFirstDayOfWeekMonday() ? R.layout.day_picker_view_monday : R.layout.day_picker_view_sunday, this, true);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(0);
    }

    private boolean isFirstDayOfWeekMonday()
    {
        Calendar date = Calendar.getInstance();

        return (date.getFirstDayOfWeek() == Calendar.MONDAY);
    }

    public void setDates(Date firstDate, Date lastDate, Date currentDate, Date selectedDate)
    {
        //0. Force EPG calendar start date on first day of the week
        Calendar date = Calendar.getInstance();
        date.setTime(firstDate);
        // Moves back within the same week: with weeks starting Monday, a Wednesday first date
        // makes the grid start on the Monday two days earlier.
        date.set(Calendar.DAY_OF_WEEK, date.getFirstDayOfWeek());

        //0.1 starting date for selectable days
        Calendar firstSelectableDay = Calendar.getInstance();
        firstSelectableDay.setTime(firstDate);

        Calendar currentDay = Calendar.getInstance();
        currentDay.setTime(currentDate);

        Calendar selectedDay = Calendar.getInstance();
        // With no selected date, the current date is shown as selected.
        selectedDay.setTime(selectedDate == null ? currentDate : selectedDate);

         //0.2 Last date allowed on the epg
        Calendar lastAvailableDate = Calendar.getInstance();
        lastAvailableDate.setTime(lastDate);

        //1. Find the date were the grid will be completed (between 1 and last day of the week)
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(lastAvailableDate.getTime());
        // Snapping to the week start and adding six days lands on the last day of the week
        // containing lastDate, so the final row ends at that week's end.
        endDate.set(Calendar.DAY_OF_WEEK, endDate.getFirstDayOfWeek());
        endDate.add(Calendar.DAY_OF_WEEK, 6);

        //2. Find the number of week to load
        int numberOfWeekToDisplay = DateUtils.getWeeksBetween(date.getTime(), endDate.getTime());

        //3. Add and initialize all weeks rows
        for (DayView dayView : dayViews)
        {
            // Each cell's parent is its week row, so this drops the rows from an earlier call; the
            // layout inflated in init is left in place.
            removeView((View) dayView.getParent());
        }
        // Clearing the list keeps highlightView from touching cells that are no longer shown.
        dayViews.clear();

        for (int week = 0; week < numberOfWeekToDisplay; week++)
        {
            //3.1 Create a new linear layout for the week (horizontal)
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.my_library_header_height));
            linearLayout.setOrientation(HORIZONTAL);
            linearLayout.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.black));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(params);
            int paddingTopBottom = getResources().getDimensionPixelSize(R.dimen.calendar_day_padding_top_bottom);
            int paddingRightLeft = getResources().getDimensionPixelSize(R.dimen.calendar_day_padding_left_right);
            linearLayout.setPadding(paddingRightLeft, paddingTopBottom, paddingRightLeft, paddingTopBottom);

            for (int p = 0; p < 7; p++)
            {
                boolean isCurrentEpgDate = date.get(Calendar.DAY_OF_YEAR) == currentDay.get(Calendar.DAY_OF_YEAR);
                // Days in the first row before firstDate, and days after lastDate in the last row,
                // are shown but cannot be picked.
                boolean isSelectable = DateUtils.isDateBetweenInclusive(date.getTime(), firstSelectableDay.getTime(), lastAvailableDate.getTime());
                boolean isSelected = date.get(Calendar.DAY_OF_YEAR) == selectedDay.get(Calendar.DAY_OF_YEAR);
                DayView dayView = new DayView(getContext());
                dayView.setDate(date.getTime());
                dayView.setCurrentDate(isCurrentEpgDate);
                dayView.setSelected(isSelected);
                dayView.setSelectable(isSelectable);

                // The listener consumes every event; highlighted keeps the date from ACTION_DOWN
                // so UP or CANCEL can report it, and a down on an unselectable day leaves it null
                // so neither callback fires.
                dayView.setOnTouchListener(new OnTouchListener()
                {
                    public Date highlighted;

                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {

                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                highlighted = highlightView((DayView) v);
                                if (listener != null && highlighted != null)
                                {
                                    listener.onDayHighlighted(highlighted);
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                if (listener != null && highlighted != null)
                                {
                                    listener.onDaySelected(this.highlighted);
                                }
                                break;
                            default:
                        }
                        return true;
                    }
                });
                // Zero width with weight 1 splits the row evenly across its seven cells.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                layoutParams.gravity = Gravity.CENTER;
                linearLayout.addView(dayView, layoutParams);
                dayViews.add(dayView);

                // add, unlike roll, carries over month and year ends, so rows continue across
                // them.
                date.add(Calendar.DAY_OF_YEAR, 1);
            }

            addView(linearLayout);
        }
    }

    private Date highlightView(DayView v)
    {
        // Returns null and changes nothing when the touched cell cannot be selected; otherwise
        // only cells whose date equals the touched one end selected.
        Date selected = null;
        if (v.isSelectable())
        {
            for (DayView dayView : dayViews)
            {
                boolean current = v.getDate().equals(dayView.getDate());
                if (current)
                {
                    selected = dayView.getDate();
                }
                dayView.setSelected(current);
            }
        }
        return selected;
    }

    public void setOnSelectedDayListener(OnSelectedDayListener listener)
    {
        this.listener = listener;
    }

    public interface OnSelectedDayListener
    {
        public void onDaySelected(Date date);

        public void onDayHighlighted(Date date);
    }
}
