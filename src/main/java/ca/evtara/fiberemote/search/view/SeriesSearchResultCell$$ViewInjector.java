/*
 * Binds the four child views of a series search result cell into its fields through Butter Knife's
 * finder, and clears them again in reset. The inject method looks each view up by resource id,
 * casts it to the field's type and stores it, failing fast on a missing id. It must run before the
 * cell's display code touches those fields.
 */
package ca.evtara.fiberemote.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.view.RecordingStateImageView;

public class SeriesSearchResultCell$$ViewInjector {
  /**
   * The source is whatever the finder searches, typically the cell itself. Lookups run in field
   * order, so if a later id is missing the exception is thrown after the earlier fields have
   * already been set.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.search.view.SeriesSearchResultCell target, Object source) {
    View view;
    // The curtain id is bound to the field artworkView, which the cell uses as its main artwork
    // image.
    view = finder.findById(source, R.id.show_search_result_cell_curtain);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.show_search_result_cell_curtain + "' for field 'artworkView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts a different widget type under this id.
    target.artworkView = (ImageView) view;
    view = finder.findById(source, R.id.show_search_result_cell_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.show_search_result_cell_title + "' for field 'seriesSearchTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.seriesSearchTitle = (TextView) view;
    view = finder.findById(source, R.id.show_search_result_cell_recording_status);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.show_search_result_cell_recording_status + "' for field 'recordingIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recordingIcon = (RecordingStateImageView) view;
    view = finder.findById(source, R.id.show_search_result_channel_artwork);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.show_search_result_channel_artwork + "' for field 'channelArtworkView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelArtworkView = (ArtworkView) view;
  }

  /**
   * Nulls every bound field, so any display code that runs afterwards would hit a
   * NullPointerException until inject is called again.
   */
  public static void reset(ca.evtara.fiberemote.search.view.SeriesSearchResultCell target) {
    target.artworkView = null;
    target.seriesSearchTitle = null;
    target.recordingIcon = null;
    target.channelArtworkView = null;
  }
}
