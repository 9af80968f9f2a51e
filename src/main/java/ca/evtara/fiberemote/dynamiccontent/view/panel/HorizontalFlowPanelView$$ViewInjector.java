/*
 * Binds the child views of a HorizontalFlowPanelView to its fields by resource id, and clears them
 * again. Only the cell list is required: inject throws IllegalStateException when it is absent,
 * while the shim and both header views are stored as found and may be null. reset sets all four
 * fields back to null.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.view.View;

import butterknife.ButterKnife;

import it.sephiroth.android.library.widget.HListView;

public class HorizontalFlowPanelView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamiccontent.view.panel.HorizontalFlowPanelView target, Object source) {
    View view;
    view = finder.findById(source, ca.evtara.fiberemote.R.id.flow_panel_cell_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + ca.evtara.fiberemote.R.id.flow_panel_cell_list
          + "' for field 'cellListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view of another type under this id fails the cast with ClassCastException.
    target.cellListView = (HListView)view;
    view = finder.findById(source, ca.evtara.fiberemote.R.id.flow_panel_shim);
    target.shim = view;
    view = finder.findById(source, ca.evtara.fiberemote.R.id.panel_header);
    target.panelHeader = view;
    view = finder.findById(source, ca.evtara.fiberemote.R.id.flow_panel_inline_panel_header);
    target.inlinePanelHeader = view;
  }

  public static void reset(ca.evtara.fiberemote.dynamiccontent.view.panel.HorizontalFlowPanelView target) {
    target.cellListView = null;
    target.shim = null;
    target.panelHeader = null;
    target.inlinePanelHeader = null;
  }
}
