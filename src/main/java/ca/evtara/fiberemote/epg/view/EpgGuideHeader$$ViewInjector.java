/*
 * Binds the EpgGuideHeader fields to views found by id in the given source, after the base
 * header's own fields are bound. Each missing view throws IllegalStateException. The date layout
 * and the filters button get click listeners that call the header's onDateClick and onFilterClick.
 * reset clears the base fields and then the four fields set here.
 */
package ca.evtara.fiberemote.epg.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.internal.view.BaseHeaderLayout$$ViewInjector;
import ca.evtara.fiberemote.view.TintedStateButton;

public class EpgGuideHeader$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final EpgGuideHeader target, Object source)
    {
        // The base class binds its fields first, so inherited views are ready before this class's
        // views.
        BaseHeaderLayout$$ViewInjector.inject(finder, target, source);


        View view;
        // One local is reused for each lookup; each result is checked, cast and stored before the
        // next lookup.
        view = finder.findById(source, 2131625550);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '"
                    + "2131625550" + "' for field 'day' was not found. If this view is " +
                    "optional add '@Optional' annotation.");
        }
        target.day = (TextView) view;

        view = finder.findById(source, 2131625551);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '"
                    + "2131625551" + "' for field 'date' was not found. If this view is " +
                    "optional add '@Optional' annotation.");
        }
        target.date = (TextView) view;

        view = finder.findById(source, 2131625549);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '"
                    + "2131625549" + "' for field 'dateLayout' and method 'onDateClick' was not found. If this view is " +
                    "optional add '@Optional' annotation.");
        }
        target.dateLayout = (LinearLayout) view;
        // The listener keeps a reference to target, so the click goes to the header this call
        // bound.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onDateClick();
            }
        });

        view = finder.findById(source, 2131625552);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '"
                    + "2131625552" + "' for field 'filtersButton' and method 'onFilterClick' was not found. If this view is " +
                    "optional add '@Optional' annotation.");
        }
        target.filtersButton = (TintedStateButton) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onFilterClick();
            }
        });
    }

    /**
     * Clears the same fields that inject set, base fields first.
     */
    public static void reset(EpgGuideHeader target)
    {
        BaseHeaderLayout$$ViewInjector.reset(target);
        target.day = null;
        target.date = null;
        target.dateLayout = null;
        target.filtersButton = null;
    }
}
