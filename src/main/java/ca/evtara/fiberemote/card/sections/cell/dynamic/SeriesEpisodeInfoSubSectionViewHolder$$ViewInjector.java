/*
 * Looks up the episode-info TextView by id in the source through the finder and stores it in the
 * holder's seriesEpisodeInfo field, throwing IllegalStateException if it is absent. reset clears
 * the field again.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SeriesEpisodeInfoSubSectionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.sections.cell.dynamic.SeriesEpisodeInfoSubSectionViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625462);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625462' for field 'seriesEpisodeInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.seriesEpisodeInfo = (TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.card.sections.cell.dynamic.SeriesEpisodeInfoSubSectionViewHolder target) {
    target.seriesEpisodeInfo = null;
  }
}
