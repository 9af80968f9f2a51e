/*
 * Butter Knife view binding for ShowCardFragment. inject first lets the ProgramCardFragment
 * injector bind the inherited views, then looks up the two TextViews of the compact title row in
 * source, and throws IllegalStateException if either is missing. reset follows the same order,
 * clearing the parent's fields first and then nulling the two views so the fragment drops its
 * references to them.
 */
package ca.evtara.fiberemote.card.show;

import android.view.View;

import butterknife.ButterKnife;
import ca.evtara.fiberemote.R;

public class ShowCardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.show.ShowCardFragment target, Object source) {
    ca.evtara.fiberemote.card.ProgramCardFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.card_squashed_show_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427953' for field 'squashedShowTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast expects the layout to declare a TextView under this id, and any other view type
    // fails here with a ClassCastException.
    target.squashedShowTitle = (android.widget.TextView) view;
    view = finder.findById(source, R.id.card_squashed_episode_duration_or_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427954' for field 'squashedEpisodeDurationOrTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.squashedEpisodeDurationOrTime = (android.widget.TextView) view;
  }

  public static void reset(ca.evtara.fiberemote.card.show.ShowCardFragment target) {
    ca.evtara.fiberemote.card.ProgramCardFragment$$ViewInjector.reset(target);
    target.squashedShowTitle = null;
    target.squashedEpisodeDurationOrTime = null;
  }
}
