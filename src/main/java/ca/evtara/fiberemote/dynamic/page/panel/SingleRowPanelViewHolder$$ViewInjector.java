/*
 * Fills the three view fields of a SingleRowPanelViewHolder by looking each id up through the
 * finder on the source and casting the result to the field's widget type. A null lookup throws
 * IllegalStateException naming the field. The lookups run in field order, so a missing earlier
 * view leaves the later fields unassigned. reset nulls the same three fields so the holder no
 * longer refers to those views.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.support.design.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SingleRowPanelViewHolder$$ViewInjector
{
    /**
     * Each cast assumes the view found at that id is of the field's type; any other widget type
     * there throws ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final SingleRowPanelViewHolder target, Object source)
    {
        View view;
        view = finder.findById(source, 2131625588);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + 2131625588 + "' for field 'titleContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.titleContainer = (FrameLayout) view;
        view = finder.findById(source, R.id.title);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.title = (TextView) view;
        view = finder.findById(source, 2131625589);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + 2131625589 + "' for field 'rowContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.rowContainer = (LinearLayout) view;
    }

    public static void reset(SingleRowPanelViewHolder target)
    {
        target.titleContainer = null;
        target.title = null;
        target.rowContainer = null;
    }
}
