/*
 * ButterKnife view binder: inject finds the empty_view view in the source and stores it on the
 * fragment, throwing IllegalStateException when the layout lacks it; reset clears the field.
 */
package ca.evtara.fiberemote.zeropage;

import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.view.SwipeableEmptyView;

public class ZeroPageBootstrapFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ZeroPageBootstrapFragment target, Object source)
    {
        View view;
        view = finder.findById(source, R.id.empty_view);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625114' for field 'emptyView' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast assumes the view is a SwipeableEmptyView; any other type throws
        // ClassCastException.
        target.emptyView = (SwipeableEmptyView) view;
    }

    public static void reset(final ZeroPageBootstrapFragment target)
    {
        target.emptyView = null;
    }
}
