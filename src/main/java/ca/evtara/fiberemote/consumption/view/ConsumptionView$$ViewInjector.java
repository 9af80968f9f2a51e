/*
 * Fills ConsumptionView's view fields from a ButterKnife.Finder and connects click handlers to the
 * view's methods. inject goes through a fixed list of resource ids in order. For each id it looks
 * the view up in source, throws an IllegalStateException when the lookup returns null, casts the
 * result to the field's type and stores it on the target. Seven of the lookups also attach a click
 * listener that forwards to a method on the target. reset undoes only the field assignments, so
 * inject must run before the fields are read.
 */
package ca.evtara.fiberemote.consumption.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.view.TintedStateButton;

/**
 * Holds only static methods and keeps no state of its own, so the same inject/reset pair serves
 * any ConsumptionView instance.
 */
public class ConsumptionView$$ViewInjector
{
    /**
     * Runs the lookups in the order written, so when several ids are missing only the first one is
     * reported, and fields assigned before the failure keep their values. target must be non-null
     * because every step writes into it. It is final so the anonymous click listeners can capture
     * it.
     */
    public static void inject(ButterKnife.Finder finder, final ConsumptionView target, Object source)
    {
        // One local is reused for every lookup; the listener blocks rely on it still holding the
        // view that was just stored in the field.
        View view;
        view = finder.findById(source, R.id.video_container);
        // A null result means the id is absent from source. The check comes before the cast and
        // the assignment, so a required field is never left holding null by this method.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625593' for field 'videoContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast throws ClassCastException if the view found under this id is not a
        // RelativeLayout, so a change of view type in the layout fails here rather than at first
        // use.
        target.videoContainer = (RelativeLayout) view;
        view = finder.findById(source, R.id.empty_consumption_image);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625229' for field 'emptyConsumptionImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.emptyConsumptionImage = (ImageView) view;
        view = finder.findById(source, R.id.empty_consumption_container);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625228' for field 'emptyConsumptionContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Stored as a plain View with no cast, so any view type under this id is accepted.
        target.emptyConsumptionContainer = view;
        view = finder.findById(source, R.id.empty_consumption_title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625230' for field 'emptyConsumptionTitle' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.emptyConsumptionTitle = (TextView) view;
        view = finder.findById(source, R.id.empty_consumption_message);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625231' for field 'emptyConsumptionMessage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.emptyConsumptionMessage = (TextView) view;
        view = finder.findById(source, R.id.empty_consumption_unlock_button);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625232' for field 'emptyConsumptionUnlockButton' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.emptyConsumptionUnlockButton = (Button) view;
        view = finder.findById(source, R.id.title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625611' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.title = (TextView) view;
        view = finder.findById(source, R.id.logo);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625610' for field 'logo' was not found. If this view is optional add '@Optional' annotation.");
        }
        // ArtworkView is an app class; the layout must use it or a subclass under this id for the
        // cast to succeed.
        target.logo = (ArtworkView) view;
        view = finder.findById(source, R.id.consumption_controls_layout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625594' for field 'consumptionControlsLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.consumptionControlsLayout = (ViewGroup) view;
        view = finder.findById(source, R.id.consumption_controls);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625595' for field 'consumptionControls' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.consumptionControls = (ViewGroup) view;
        view = finder.findById(source, R.id.loading_indicator);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625282' for field 'loadingIndicator' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Only the cast ties this id to a ProgressBar; a layout that uses a different widget under
        // this id fails at this line.
        target.loadingIndicator = (ProgressBar) view;
        view = finder.findById(source, R.id.network_info);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625602' for field 'networkInfo' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.networkInfo = (TextView) view;
        view = finder.findById(source, R.id.start_time);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625614' for field 'startTime' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.startTime = (TextView) view;
        view = finder.findById(source, R.id.end_time);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625615' for field 'endTime' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.endTime = (TextView) view;
        view = finder.findById(source, R.id.current_time);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625618' for field 'currentTime' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.currentTime = (TextView) view;
        view = finder.findById(source, R.id.current_time_left_spacer);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625617' for field 'currentTimeLeftSpacer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.currentTimeLeftSpacer = (TextView) view;
        view = finder.findById(source, R.id.current_time_right_spacer);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625619' for field 'currentTimeRightSpacer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.currentTimeRightSpacer = (TextView) view;
        view = finder.findById(source, R.id.current_time_container);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625616' for field 'currentTimeContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.currentTimeContainer = view;
        // This block both fills a field and registers a click handler, so the error message names
        // both; when the view is missing, neither the field nor the handler is set up.
        view = finder.findById(source, R.id.cc_button);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625612' for field 'closeCaptureButton' and method 'onClosedCaption' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.closeCaptureButton = (TintedStateButton) view;
        // The listener ignores the clicked view argument and calls the target directly, so it
        // keeps a reference to target for as long as the button holds the listener.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onClosedCaption();
            }
        });
        view = finder.findById(source, R.id.collapse_expand_button);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625416' for field 'collapseExpandButton' and method 'onCollapseExpand' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.collapseExpandButton = (TintedStateButton) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onCollapseExpand();
            }
        });
        // Unlike the buttons around it, the start button gets no listener here;
        // ConsumptionView.showStartControls installs its click handler while running.
        view = finder.findById(source, R.id.start_button);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625596' for field 'startButton' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.startButton = (TintedStateButton) view;
        view = finder.findById(source, R.id.start_button_description);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625601' for field 'startButtonDescription' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.startButtonDescription = (TextView) view;
        view = finder.findById(source, R.id.play_button);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625599' for field 'playButton' and method 'onPlayPauseClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.playButton = (TintedStateButton) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onPlayPauseClicked();
            }
        });
        // The message names only the method, yet the block still stores the button in
        // skipBackButton before attaching the handler; skipForwardButton below follows the same
        // pattern.
        view = finder.findById(source, R.id.skip_back_button);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625598' for method 'onSkipBackClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.skipBackButton = (TintedStateButton) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onSkipBackClicked();
            }
        });
        view = finder.findById(source, R.id.skip_forward_button);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625600' for method 'onSkipForwardClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.skipForwardButton = (TintedStateButton) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onSkipForwardClicked();
            }
        });
        view = finder.findById(source, R.id.watch_on_tv_button);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625603' for field 'watchOnTvButton' and method 'onWatchOnTvClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.watchOnTvButton = (TintedStateButton) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onWatchOnTvClicked();
            }
        });
        // All six interactive notification views are required here, so a layout without that panel
        // fails at the first of them.
        view = finder.findById(source, R.id.interactive_notification_title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625519' for field 'interactiveNotificationTitleTextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.interactiveNotificationTitleTextView = (TextView) view;
        view = finder.findById(source, R.id.interactive_notification_countdown_progress_bar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625517' for field 'interactiveNotificationCountdownProgressBar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.interactiveNotificationCountdownProgressBar = (ProgressBar) view;
        view = finder.findById(source, R.id.interactive_notification_countdown_text);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625518' for field 'interactiveNotificationCountdownTextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.interactiveNotificationCountdownTextView = (TextView) view;
        view = finder.findById(source, R.id.interactive_notification_subtitle);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625521' for field 'interactiveNotificationSubtitleTextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.interactiveNotificationSubtitleTextView = (TextView) view;
        view = finder.findById(source, R.id.interactive_notification_container);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625516' for field 'interactiveNotificationContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.interactiveNotificationContainer = (RelativeLayout) view;
        view = finder.findById(source, R.id.interactive_notification_buttons);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625520' for field 'interactiveNotificationButtons' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.interactiveNotificationButtons = (LinearLayout) view;
        view = finder.findById(source, R.id.center_controls);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625597' for field 'centerControls' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.centerControls = (ViewGroup) view;
        // The minimize button is looked up only to attach onMinimiseButtonClicked. No field
        // receives it, so reset has nothing to clear for it.
        view = finder.findById(source, R.id.minimize_button);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625604' for method 'onMinimiseButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onMinimiseButtonClicked();
            }
        });
    }

    /**
     * Sets every field that inject assigned back to null. It neither looks views up again nor
     * removes the click listeners inject attached, so those listeners still call into target if
     * the views are clicked afterwards.
     */
    public static void reset(ConsumptionView target)
    {
        target.videoContainer = null;
        target.emptyConsumptionImage = null;
        target.emptyConsumptionContainer = null;
        target.emptyConsumptionTitle = null;
        target.emptyConsumptionMessage = null;
        target.emptyConsumptionUnlockButton = null;
        target.title = null;
        target.logo = null;
        target.consumptionControlsLayout = null;
        target.consumptionControls = null;
        target.loadingIndicator = null;
        target.networkInfo = null;
        target.startTime = null;
        target.endTime = null;
        target.currentTime = null;
        target.currentTimeLeftSpacer = null;
        target.currentTimeRightSpacer = null;
        target.currentTimeContainer = null;
        target.closeCaptureButton = null;
        target.collapseExpandButton = null;
        target.startButton = null;
        target.startButtonDescription = null;
        target.playButton = null;
        target.skipBackButton = null;
        target.skipForwardButton = null;
        target.watchOnTvButton = null;
        target.interactiveNotificationTitleTextView = null;
        target.interactiveNotificationCountdownProgressBar = null;
        target.interactiveNotificationCountdownTextView = null;
        target.interactiveNotificationSubtitleTextView = null;
        target.interactiveNotificationContainer = null;
        target.interactiveNotificationButtons = null;
        target.centerControls = null;
    }
}
