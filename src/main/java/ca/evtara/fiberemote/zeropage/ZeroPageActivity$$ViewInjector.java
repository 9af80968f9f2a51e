/*
 * ButterKnife view binder: inject finds the view_pager_id view in the source and stores it as the
 * activity's pager, throwing IllegalStateException when the layout lacks it; reset drops the
 * reference.
 */
package ca.evtara.fiberemote.zeropage;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class ZeroPageActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ZeroPageActivity target, Object source)
    {
        View view;
        view = finder.findById(source, R.id.view_pager_id);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131625129' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast assumes the found view is a ViewPager; any other view type throws
        // ClassCastException.
        target.viewPager = (ViewPager) view;
    }

    public static void reset(final ZeroPageActivity target)
    {
        target.viewPager = null;
    }
}
