/*
 * Binds the nine header views of a ProgramCardFragment from a view source, and clears them again.
 * inject first hands off to the BaseCardFragment injector so the inherited fields are bound. It
 * then looks up each view id through the Finder, fails fast on a missing one, and casts the view
 * into the matching field. reset mirrors this: it clears the base fields and then nulls the same
 * nine fields. inject must run before the fragment touches these fields, and after reset they stay
 * null until inject runs again.
 */
package ca.evtara.fiberemote.card;

import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class ProgramCardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.card.ProgramCardFragment target, Object source) {
    // Base fields are bound first, so a missing inherited view throws before any field of this
    // class is set.
    ca.evtara.fiberemote.card.BaseCardFragment$$ViewInjector.inject(finder, target, source);
    // One local is reused for every lookup; each result is checked for null before it is cast and
    // stored.
    View view;
    view = finder.findById(source, R.id.text_channel_number);
    // A missing view is a hard error rather than a null field, and the message names both the id
    // and the field; a view of the wrong class would instead fail at the cast.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.text_channel_number
        + "' for field 'channelNumberText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelNumberText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.image_channel_logo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.image_channel_logo
        + "' for field 'channelArtworkView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelArtworkView = (ca.evtara.fiberemote.artwork.view.ArtworkView) view;
    view = finder.findById(source, R.id.text_show_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.text_show_title
        + "' for field 'showTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.showTitle = (android.widget.TextView) view;
    view = finder.findById(source, R.id.text_episode_start_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.text_episode_start_time
        + "' for field 'episodeStartTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.episodeStartTime = (android.widget.TextView) view;
    view = finder.findById(source, R.id.text_episode_end_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.text_episode_end_time
        + "' for field 'episodeEndTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.episodeEndTime = (android.widget.TextView) view;
    view = finder.findById(source, R.id.progress_episode);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.progress_episode
        + "' for field 'episodeProgress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.episodeProgress = (android.widget.ProgressBar) view;
    view = finder.findById(source, R.id.text_episode_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.text_episode_progress
        + "' for field 'episodeProgressText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.episodeProgressText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.text_progress_bar_left_spacer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.text_progress_bar_left_spacer
        + "' for field 'episodeProgressTextLeftSpacer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.episodeProgressTextLeftSpacer = (android.widget.TextView) view;
    view = finder.findById(source, R.id.text_progress_bar_right_spacer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + R.id.text_progress_bar_right_spacer
        + "' for field 'episodeProgressTextRightSpacer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.episodeProgressTextRightSpacer = (android.widget.TextView) view;
  }

  public static void reset(ProgramCardFragment target) {
    // The base reset runs first, in the same order as inject; afterwards these fields are null, so
    // nothing may use them until inject is called again.
    ca.evtara.fiberemote.card.BaseCardFragment$$ViewInjector.reset(target);
    target.channelNumberText = null;
    target.channelArtworkView = null;
    target.showTitle = null;
    target.episodeStartTime = null;
    target.episodeEndTime = null;
    target.episodeProgress = null;
    target.episodeProgressText = null;
    target.episodeProgressTextLeftSpacer = null;
    target.episodeProgressTextRightSpacer = null;
  }
}
