/*
 * Binds RecordingCardFragment's views on top of the bindings of AbstractShowCardRecordingFragment.
 * inject looks up a LinearLayout for the root field and a view whose clicks call
 * onCloseButtonClick. reset clears the parent's fields and then root.
 */
package ca.evtara.fiberemote.card;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class RecordingCardFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.RecordingCardFragment target, Object source)
    {
        // The parent's views are bound before this class's own lookups. Any required view that is
        // not found stops injection with an IllegalStateException that names the field or method.
        ca.evtara.fiberemote.card.AbstractShowCardRecordingFragment$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findById(source, 2131625393);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + 2131625393 + "' for field 'root' " + "was not found. If this view is optional add '@Optional' annotation.");
        }
        target.root = (LinearLayout) view;
        view = finder.findById(source, 2131625392);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + 2131625392 + "' for method 'onCloseButtonClick' " + "was not found. If this view is optional add '@Optional' annotation.");
        }
        // This view gets only a click listener and no field keeps it, so reset has nothing to
        // clear for it.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                android.view.View p0)
            {
                target.onCloseButtonClick();
            }
        });
    }

    public static void reset(ca.evtara.fiberemote.card.RecordingCardFragment target)
    {
        ca.evtara.fiberemote.card.AbstractShowCardRecordingFragment$$ViewInjector.reset(target);
        target.root = null;
    }
}
