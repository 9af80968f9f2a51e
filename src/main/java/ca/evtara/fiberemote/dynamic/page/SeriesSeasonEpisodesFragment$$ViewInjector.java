/*
 * Butter Knife view binder for SeriesSeasonEpisodesFragment. inject finds the recycler view by id
 * in the source and throws IllegalStateException naming the field if it is missing; reset nulls
 * that field again.
 */
package ca.evtara.fiberemote.dynamic.page;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class SeriesSeasonEpisodesFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamic.page.SeriesSeasonEpisodesFragment target, Object source)
    {
        View view;
        view = finder.findById(source, R.id.recycler_view);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131625324" + "' for field 'recyclerView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.recyclerView = (RecyclerView) view;
    }

    public static void reset(ca.evtara.fiberemote.dynamic.page.SeriesSeasonEpisodesFragment target)
    {
        target.recyclerView = null;
    }
}
