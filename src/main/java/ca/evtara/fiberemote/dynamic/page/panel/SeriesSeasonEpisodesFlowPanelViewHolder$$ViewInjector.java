/*
 * Binds the holder's nested RecyclerView from the inflated view, throwing if the id is missing,
 * and sets the field back to null on reset.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class SeriesSeasonEpisodesFlowPanelViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.dynamic.page.panel.SeriesSeasonEpisodesFlowPanelViewHolder target, Object source) {
    View view;
    // Unlike the poster holder's binder, no parent binding runs first, so this is the only field
    // set.
    view = finder.findById(source, R.id.recyclerView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.recyclerView + "' for field 'recyclerView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(SeriesSeasonEpisodesFlowPanelViewHolder target) {
    target.recyclerView = null;
  }
}
