/*
 * Binds and clears the single TextView of a SeriesEpisodeInfoView. inject finds it by id through
 * the finder and throws IllegalStateException if the layout lacks it, and reset sets the field
 * back to null.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

// Generated code from Butter Knife. Do not modify!
public class SeriesEpisodeInfoView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.view.sections.SeriesEpisodeInfoView target, Object source) {
    View view;
    view = finder.findById(source, R.id.sub_section_series_episode_info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427860' for field 'episodeInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the id belongs to a view that is not a TextView.
    target.episodeInfo = (TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.card.view.sections.SeriesEpisodeInfoView target) {
    target.episodeInfo = null;
  }
}
