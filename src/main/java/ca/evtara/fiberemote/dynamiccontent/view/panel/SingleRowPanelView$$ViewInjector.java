/*
 * Binds the required container layout of a SingleRowPanelView by id, throwing
 * IllegalStateException when the view is missing; reset clears the field to null.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class SingleRowPanelView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamiccontent.view.panel.SingleRowPanelView target, Object source) {
    View view;
    view = finder.findById(source, ca.evtara.fiberemote.R.id.container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + ca.evtara.fiberemote.R.id.container
          + "' for field 'container' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view of another type under that id fails this cast with ClassCastException.
    target.container = (LinearLayout)view;
  }

  public static void reset(ca.evtara.fiberemote.dynamiccontent.view.panel.SingleRowPanelView target) {
    target.container = null;
  }
}
