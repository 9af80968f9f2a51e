/*
 * Binds the views of the watch-on-TV layout to the fragment's fields and wires two click handlers.
 * inject first lets the BaseCardFragment injector bind the inherited fields. It then looks up each
 * id through the finder in the given source and casts the view to the field's type. A missing view
 * throws IllegalStateException naming the id and the field, except for the showcard button and the
 * top section, which may stay null. reset undoes this by nulling every field after the base reset,
 * so it belongs to the end of the view's life.
 */
package ca.evtara.fiberemote.watch.tv;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.card.BaseCardFragment$$ViewInjector;
import ca.evtara.fiberemote.view.SwipeableEmptyView;
import ca.evtara.fiberemote.view.TintedStateButton;
import ca.evtara.fiberemote.watch.tv.view.WatchOnTvRemoteControlsView;

public class WatchOnTvFragment$$ViewInjector
{
    /**
     * source is whatever the finder searches, for example the inflated root view. The lookups only
     * succeed once the layout holding these ids exists.
     */
    public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.watch.tv.WatchOnTvFragment target, Object source)
    {
        // Base fields are bound before this class's fields, so the subclass sees a fully bound
        // parent.
        BaseCardFragment$$ViewInjector.inject(finder, target, source);
        // A single local is reused for every lookup. Each block overwrites it before it is cast
        // and stored.
        View view;
        view = finder.findById(source, R.id.watch_on_tv_remote_controls);
        if (view == null)
        {
            // The message carries both the numeric id and the field name, which helps locate a
            // layout that is missing the view.
            throw new IllegalStateException("Required view with id '" + R.id.watch_on_tv_remote_controls + "' for field 'remoteControls' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.remoteControls = (WatchOnTvRemoteControlsView) view;
        view = finder.findById(source, R.id.watch_on_tv_play_on_device_button);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.watch_on_tv_play_on_device_button + "' for field 'watchOnButton' and method 'onPlayDeviceClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.watchOnButton = (TintedStateButton) view;
        // The listener captures target through the final parameter. A tap forwards to
        // onPlayDeviceClick, which opens the device selection dialog.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View p0)
            {
                target.onPlayDeviceClick();
            }

        });
        view = finder.findById(source, R.id.watch_on_tv_show_exclusive_info_button);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.watch_on_tv_show_exclusive_info_button + "' for field 'replayTvButton' and method 'onReplayClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.replayTvButton = (TintedStateButton) view;
        // A tap forwards to onReplayClicked, which asks the controller to replay when the show is
        // replayable and to restart otherwise.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View p0)
            {
                target.onReplayClicked();
            }

        });
        view = finder.findById(source, R.id.watch_on_tv_channel_number);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.watch_on_tv_channel_number + "' for field 'channelNumberText' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.channelNumberText = (TextView) view;
        view = finder.findById(source, R.id.watch_on_tv_channel_artwork);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.watch_on_tv_channel_artwork + "' for field 'channelArtworkView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.channelArtworkView = (ArtworkView) view;
        view = finder.findById(source, R.id.watch_on_tv_show_title);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.watch_on_tv_show_title + "' for field 'showTitle' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.showTitle = (TextView) view;
        view = finder.findById(source, R.id.watch_on_tv_episode_start_time);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.watch_on_tv_episode_start_time + "' for field 'episodeStartTime' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.episodeStartTime = (TextView) view;
        view = finder.findById(source, R.id.watch_on_tv_episode_end_time);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.watch_on_tv_episode_end_time + "' for field 'episodeEndTime' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.episodeEndTime = (TextView) view;
        view = finder.findById(source, R.id.watch_on_tv_episode_progress);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.watch_on_tv_episode_progress + "' for field 'episodeProgress' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.episodeProgress = (ProgressBar) view;
        view = finder.findById(source, R.id.watch_on_tv_episode_progress_text);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.watch_on_tv_episode_progress_text + "' for field 'episodeProgressText' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.episodeProgressText = (TextView) view;
        // The two spacer views are cast to TextView because the fragment sets their text and also
        // resizes their LinearLayout weights.
        view = finder.findById(source, R.id.watch_on_tv_episode_progress_text_spacer_left);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.watch_on_tv_episode_progress_text_spacer_left + "' for field 'episodeProgressTextLeftSpacer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.episodeProgressTextLeftSpacer = (TextView) view;
        view = finder.findById(source, R.id.watch_on_tv_episode_progress_text_spacer_right);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.watch_on_tv_episode_progress_text_spacer_right + "' for field 'episodeProgressTextRightSpacer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.episodeProgressTextRightSpacer = (TextView) view;
        // There is no null check here, so this field is null when the layout has no showcard
        // button. The fragment checks for null before touching it.
        view = finder.findById(source, R.id.watch_on_tv_showcard_button);
        target.watchOnTvShowcardButton = view;
        view = finder.findById(source, R.id.watch_on_tv_empty_state);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.watch_on_tv_empty_state + "' for field 'emptyStateView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.emptyStateView = (SwipeableEmptyView) view;
        // The animator's child 0 is the card content and child 1 is the empty state. The fragment
        // switches between them.
        view = finder.findById(source, R.id.watch_on_tv_view_animator);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.watch_on_tv_view_animator + "' for field 'watchOnTvViewAnimator' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.watchOnTvViewAnimator = (ViewAnimator) view;
        // Optional like the showcard button. It is only hidden or shown by the fragment when
        // present.
        view = finder.findById(source, R.id.watch_on_tv_top_section);
        target.watchOnTvTopSection = view;
    }

    /**
     * Drops every view reference set by inject, starting with the base fields. After this call,
     * fragment code that touches these fields would meet null.
     */
    public static void reset(ca.evtara.fiberemote.watch.tv.WatchOnTvFragment target)
    {
        BaseCardFragment$$ViewInjector.reset(target);
        target.remoteControls = null;
        target.watchOnButton = null;
        target.replayTvButton = null;
        target.channelNumberText = null;
        target.channelArtworkView = null;
        target.showTitle = null;
        target.episodeStartTime = null;
        target.episodeEndTime = null;
        target.episodeProgress = null;
        target.episodeProgressText = null;
        target.episodeProgressTextLeftSpacer = null;
        target.episodeProgressTextRightSpacer = null;
        target.watchOnTvShowcardButton = null;
        target.emptyStateView = null;
        target.watchOnTvViewAnimator = null;
        target.watchOnTvTopSection = null;
    }
}
