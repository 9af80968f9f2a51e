/*
 * Binds the selection image, initial value indicator image and day text of a DayView from the
 * given source by view id. It throws IllegalStateException naming the field when any of the three
 * is missing, and reset sets all three back to null. It has to run after the day layout is
 * inflated, as DayView.init does before calling ButterKnife.inject.
 */
package ca.evtara.fiberemote.epg.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class DayView$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final DayView target, Object source)
    {
        View view;
        view = finder.findById(source, R.id.selection);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.selection + "' for field 'selection' was not found. If this view is optional add '@Optional' annotation.");
        }
        // A view of another type under this id would fail this cast with ClassCastException.
        target.selection = (ImageView) view;
        view = finder.findById(source, R.id.initial_value_indicator);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.initial_value_indicator + "' for field 'initialValueIndicator' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.initialValueIndicator = (ImageView) view;
        view = finder.findById(source, R.id.day);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.day + "' for field 'day' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.day = (TextView) view;
    }

    public static void reset(DayView target)
    {
        target.selection = null;
        target.initialValueIndicator = null;
        target.day = null;
    }
}
