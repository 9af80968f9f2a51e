/*
 * Fills and clears the header field of a panel view holder. inject finds the view with id header
 * in the source through the finder, and reset sets the field back to null.
 */
package ca.evtara.fiberemote.dynamiccontent.adapter;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class DynamicContentPanelAdapter$PanelViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DynamicContentPanelAdapter.PanelViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.header);
    target.header = view;
  }

  public static void reset(DynamicContentPanelAdapter.PanelViewHolder target) {
    target.header = null;
  }
}
