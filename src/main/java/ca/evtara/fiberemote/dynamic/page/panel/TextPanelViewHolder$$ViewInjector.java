/*
 * Assigns TextPanelViewHolder's text field from the view found at its id. A null lookup throws
 * IllegalStateException, and the cast assumes a TextView. reset nulls the field.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TextPanelViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final TextPanelViewHolder target, Object source)
    {
        View view;
        view = finder.findById(source, 2131625590);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + 2131625590 + "' for field 'text' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.text = (TextView) view;
    }

    public static void reset(TextPanelViewHolder target)
    {
        target.text = null;
    }
}
