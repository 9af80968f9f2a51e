/*
 * Assigns the program cell's child views from source. The artwork container and the movie channel
 * logo are optional and are assigned as found, possibly null. The artwork, both titles, the time,
 * the recording icon, the state indicator and the channel logo throw IllegalStateException when
 * absent. reset nulls all nine fields.
 */
package ca.evtara.fiberemote.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.internal.view.QuotedTextView;
import ca.evtara.fiberemote.view.RecordingStateImageView;
import ca.evtara.fiberemote.R;

public class ProgramSearchResultCell$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ProgramSearchResultCell target, Object source) {
    View view;
    view = finder.findById(source, R.id.search_cell_artwork_container);
    // Optional container with no null check: layouts without it leave the field null, and
    // adjustArtworkContainer then skips the padding.
    target.artworkContainer = view;
    view = finder.findById(source, R.id.search_cell_channel_show_artwork);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427931' for field 'artworkView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.artworkView = (ImageView) view;
    view = finder.findById(source, R.id.search_cell_channel_show_primary_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427935' for field 'primaryTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.primaryTitle = (TextView) view;
    view = finder.findById(source, R.id.search_cell_channel_show_secondary_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427936' for field 'secondaryTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Cast to QuotedTextView, so the layout must use that class for this id, or injection fails
    // with ClassCastException.
    target.secondaryTitle = (QuotedTextView) view;
    view = finder.findById(source, R.id.search_cell_channel_show_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427937' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (TextView) view;
    view = finder.findById(source, R.id.search_cell_channel_show_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427933' for field 'recordingIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Likewise, this view must be a RecordingStateImageView for the cast to succeed.
    target.recordingIcon = (RecordingStateImageView) view;
    view = finder.findById(source, R.id.search_cell_channel_show_indicator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427932' for field 'stateIndicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stateIndicator = (ImageView) view;
    view = finder.findById(source, R.id.channel_artwork_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427934' for field 'channelArtworkView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelArtworkView = (ArtworkView) view;
    view = finder.findById(source, R.id.search_cell_channel_logo_vod);
    // Optional movie logo: a null result makes getChannelLogoView fall back to channelArtworkView.
    target.channelArtworkViewMovie = (ArtworkView) view;
  }

  /**
   * Drops the references to the views, clearing every field that inject assigns.
   */
  public static void reset(ProgramSearchResultCell target) {
    target.artworkContainer = null;
    target.artworkView = null;
    target.primaryTitle = null;
    target.secondaryTitle = null;
    target.time = null;
    target.recordingIcon = null;
    target.stateIndicator = null;
    target.channelArtworkView = null;
    target.channelArtworkViewMovie = null;
  }
}
