/*
 * Binds a ConsoleFragment's four view fields to views found through the finder, and wires the
 * clicks on the two console buttons to the fragment's handlers. Lookups run in a fixed order and
 * throw an IllegalStateException at the first missing id. Fields bound before that point keep
 * their views. reset nulls the same four fields.
 */
package ca.evtara.fiberemote.watch.tv;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

/**
 * A tool to inject view references and listeners into a Butterknife-annotated object.
 */

public class ConsoleFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final ca.evtara.fiberemote.watch.tv.ConsoleFragment target, Object source)
    {
        View view = finder.findById(source, R.id.console_button_on);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131427760' for field 'buttonOn' and method 'onConsoleOnClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.buttonOn = view;
        // The listener calls a package-private handler on the fragment. This works only because
        // this class sits in the fragment's package.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                target.onConsoleOnClicked();
            }

        });
        view = finder.findById(source, R.id.console_button_off);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131427761' for field 'buttonOff' and method 'onConsoleOffClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.buttonOff = view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                target.onConsoleOffClicked();
            }

        });
        view = finder.findById(source, R.id.console_triggers_layout);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131427759' for field 'buttonContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        // This is the only lookup that is cast, because the field is declared as ViewGroup. A view
        // of another type throws ClassCastException here.
        target.buttonContainer = (ViewGroup)view;
        view = finder.findById(source, R.id.console_loading);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131427762' for field 'loadingContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.loadingContainer = view;
    }

    /**
     * Only the four fields are cleared; the click listeners that inject set stay on the views.
     */
    public static void reset(ConsoleFragment target)
    {
        target.buttonOn = null;
        target.buttonOff = null;
        target.buttonContainer = null;
        target.loadingContainer = null;
    }

}
