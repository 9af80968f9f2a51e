/*
 * ButterKnife view injector for a reminder row holder: it finds the program artwork, channel
 * artwork, title, time and delete views in a source and casts each into its field. Lookups run in
 * field order, and the first missing view throws IllegalStateException, so the later fields stay
 * unassigned. reset() nulls all five fields.
 */
package ca.evtara.fiberemote.settings.adapters;

import android.support.design.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.view.TintedStateButton;

public class RemindersListViewAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.settings.adapters.RemindersListViewAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131625482);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625482" + "' for field 'programArtworkView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.programArtworkView = (ImageView) view;
    view = finder.findById(source, 2131625244);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625244" + "' for field 'channelArtworkView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelArtworkView = (ArtworkView) view;
    // This lookup uses the design library's title constant instead of a literal, matching the
    // holder's annotation; the error message still gives the id as text.
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625066" + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, 2131625483);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625483" + "' for field 'scheduledTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.scheduledTime = (TextView) view;
    view = finder.findById(source, 2131625361);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131625361" + "' for field 'deleteButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deleteButton = (TintedStateButton) view;
  }

  /**
   * Clears the five field references only; listeners already set on the views are not removed.
   */
  public static void reset(ca.evtara.fiberemote.settings.adapters.RemindersListViewAdapter.ViewHolder target) {
    target.programArtworkView = null;
    target.channelArtworkView = null;
    target.title = null;
    target.scheduledTime = null;
    target.deleteButton = null;
  }
}
