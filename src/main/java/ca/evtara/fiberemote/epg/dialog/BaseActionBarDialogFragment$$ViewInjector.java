/*
 * Connects a BaseActionBarDialogFragment to its views. inject looks up four views by id in source
 * through the finder, keeps three of them in the fragment's title, summary and closeButton fields,
 * and gives two of them click listeners that call back into the fragment. Every lookup is
 * required, so one missing view ends injection with an IllegalStateException, and the fields after
 * it stay unset. reset clears only the three fields; the listeners stay on their views.
 */
package ca.evtara.fiberemote.epg.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.view.TintedStateButton;

public class BaseActionBarDialogFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final BaseActionBarDialogFragment target, Object source)
    {
        View view;
        // The same local is reused for each lookup, so each null check applies only to the view
        // found just before it.
        view = finder.findById(source, 2131625148);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625148' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast throws ClassCastException if the found view is not a TextView.
        target.title = (TextView)view;
        view = finder.findById(source, 2131625149);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625149' for field 'summary' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.summary = (TextView)view;
        view = finder.findById(source, 2131625150);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625150' for field 'closeButton' and method 'onConfirm' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.closeButton = (TintedStateButton)view;
        // target is final so the anonymous listener can capture it; each click forwards to the
        // fragment's onConfirm.
        view.setOnClickListener(
            new android.view.View.OnClickListener()
            {
                public void onClick(View view)
                {
                    target.onConfirm();
                }
            }
        );

        // This view is not kept in any field; it only gets a listener calling the fragment's
        // onClick, which dismisses the dialog.
        view = finder.findById(source, 2131625146);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625146' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
            new android.view.View.OnClickListener()
            {
                public void onClick(View view)
                {
                    target.onClick();
                }
            }
        );
    }

    public static void reset(BaseActionBarDialogFragment target)
    {
        target.title = null;
        target.summary = null;
        target.closeButton = null;
    }
}
