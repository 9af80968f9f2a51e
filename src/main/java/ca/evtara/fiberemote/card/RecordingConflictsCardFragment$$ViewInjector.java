/*
 * Binds RecordingConflictsCardFragment's two required views after the parent's bindings: a
 * ProgressBar into loadingContainer and a LinearLayout into loadedContainer. Each missing view
 * throws an IllegalStateException that names its field. reset clears the parent's fields and then
 * both of these.
 */
package ca.evtara.fiberemote.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

public class RecordingConflictsCardFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.RecordingConflictsCardFragment target, Object source)
    {
        // The parent class's fields are bound first, so the subclass lookups run on top of them.
        ca.evtara.fiberemote.card.AbstractShowCardRecordingFragment$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findById(source, 2131625389);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + 2131625389 + "' for field 'loadingContainer' " + "was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast throws ClassCastException if the view found under this id is not a ProgressBar.
        target.loadingContainer = (ProgressBar) view;
        view = finder.findById(source, 2131625390);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + 2131625390 + "' for field 'loadedContainer' " + "was not found. If this view is optional add '@Optional' annotation.");
        }
        target.loadedContainer = (LinearLayout) view;
    }

    public static void reset(ca.evtara.fiberemote.card.RecordingConflictsCardFragment target)
    {
        ca.evtara.fiberemote.card.AbstractShowCardRecordingFragment$$ViewInjector.reset(target);
        target.loadingContainer = null;
        target.loadedContainer = null;
    }
}
