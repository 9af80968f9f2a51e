/*
 * Binds and clears the single TextView of a SeriesEpisodeTitleView. inject finds it by id through
 * the finder and throws IllegalStateException when the layout lacks it, and reset sets the field
 * back to null.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

// Generated code from Butter Knife. Do not modify!
public class SeriesEpisodeTitleView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.view.sections.SeriesEpisodeTitleView target, Object source) {
    View view;
    view = finder.findById(source, R.id.sub_section_series_episode_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427861' for field 'episodeTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the id belongs to a view that is not a TextView.
    target.episodeTitle = (TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.card.view.sections.SeriesEpisodeTitleView target) {
    target.episodeTitle = null;
  }
}
