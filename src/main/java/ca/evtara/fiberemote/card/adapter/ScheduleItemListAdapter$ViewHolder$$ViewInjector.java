/*
 * Fills the four view fields of a ScheduleItemListAdapter.ViewHolder from a source object, and can
 * clear them again. inject looks up each id through the supplied finder in a fixed order. When a
 * lookup returns null it fails at once with an IllegalStateException naming the id and the field.
 * Otherwise it casts the found view to the field's type. reset sets all four fields back to null.
 */
package ca.evtara.fiberemote.card.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.internal.view.QuotedTextView;
import ca.evtara.fiberemote.view.RecordingStateImageView;

public class ScheduleItemListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.adapter.ScheduleItemListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, ca.evtara.fiberemote.R.id.episode_title);
    // Every field here is required, so a layout that lacks this id stops binding at this point and
    // leaves the later fields unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + ca.evtara.fiberemote.R.id.episode_title + "' for field 'episodeTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.episodeTitle = (QuotedTextView) view;
    view = finder.findById(source, ca.evtara.fiberemote.R.id.season_episode_number);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + ca.evtara.fiberemote.R.id.season_episode_number + "' for field 'seasonEpisodeNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.seasonEpisodeNumber = (TextView) view;
    view = finder.findById(source, ca.evtara.fiberemote.R.id.play_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + ca.evtara.fiberemote.R.id.play_time + "' for field 'playTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.playTime = (TextView) view;
    view = finder.findById(source, ca.evtara.fiberemote.R.id.recording_state_image_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + ca.evtara.fiberemote.R.id.recording_state_image_view + "' for field 'recordingStateImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recordingStateImageView = (RecordingStateImageView) view;
  }

  /**
   * Only the holder's references are cleared; the views themselves are not touched.
   */
  public static void reset(ca.evtara.fiberemote.card.adapter.ScheduleItemListAdapter.ViewHolder target) {
    target.episodeTitle = null;
    target.seasonEpisodeNumber = null;
    target.playTime = null;
    target.recordingStateImageView = null;
  }
}
