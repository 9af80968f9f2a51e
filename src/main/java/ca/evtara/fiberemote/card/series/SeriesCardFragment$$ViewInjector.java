/*
 * Binds the series card fragment's two title views and its channel artwork. inject runs the base
 * card binding first, then looks up each of the three views by id and throws IllegalStateException
 * at the first one missing, so the fields after it stay unset. reset clears the base bindings and
 * then these three fields.
 */
package ca.evtara.fiberemote.card.series;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.R;

public class SeriesCardFragment$$ViewInjector {
  /**
   * The target's fields are assigned directly from this class, so they must not be private.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.series.SeriesCardFragment target, Object source) {
    ca.evtara.fiberemote.card.BaseCardFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // Lookups run in the order full title, squashed title, artwork, and each is reached only if
    // the ones before it were found.
    view = finder.findById(source, R.id.ShowTitleView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427445' for field 'showTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.showTitle = (TextView) view;
    view = finder.findById(source, R.id.SquashedShowTitleView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427446' for field 'showTitleSquashed' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.showTitleSquashed = (TextView) view;
    view = finder.findById(source, R.id.ArtworkView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427444' for field 'channelArtworkView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelArtworkView = (ArtworkView) view;
  }

  public static void reset(ca.evtara.fiberemote.card.series.SeriesCardFragment target) {
    ca.evtara.fiberemote.card.BaseCardFragment$$ViewInjector.reset(target);
    target.showTitle = null;
    target.showTitleSquashed = null;
    target.channelArtworkView = null;
  }
}
