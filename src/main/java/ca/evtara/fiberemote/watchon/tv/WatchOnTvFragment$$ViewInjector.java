/*
 * Connects WatchOnTvFragment's view fields and click handlers to views in an inflated layout.
 * inject looks up each id through the given finder on source, throws IllegalStateException when a
 * required view is absent, and casts the view to the field's declared type. For buttons it also
 * installs a click listener that forwards to a fragment method. reset nulls the same fields again
 * and leaves the listeners on the views.
 */
package ca.evtara.fiberemote.watchon.tv;

import android.view.View;

import butterknife.ButterKnife;

@SuppressWarnings({"unused", "unchecked"})
public class WatchOnTvFragment$$ViewInjector {
  // target is final because the anonymous listeners capture it, so each click reaches this same
  // fragment instance. The lookups run in order: if an id is missing partway through, the fields
  // already assigned stay set and the later ones stay untouched.
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.watchon.tv.WatchOnTvFragment target, Object source) {
    // This one local is reused for every lookup, and each block reassigns it before the null
    // check.
    View view;
    view = finder.findById(source, 2131625405);
    // A null result means the layout under source has no view with this id, which is treated as an
    // error because no field here is optional.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625405' for field 'watchOnTvContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // If the layout puts a different widget type under this id, the cast throws ClassCastException
    // before the field is written.
    target.watchOnTvContainer = (android.widget.RelativeLayout) view;
    view = finder.findById(source, 2131625425);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625425' for field 'onNowContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.onNowContainer = (android.widget.FrameLayout) view;
    view = finder.findById(source, 2131625404);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625404' for field 'watchOnDeviceButton' and method 'onWatchOnDeviceClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.watchOnDeviceButton = (ca.evtara.fiberemote.view.TintedStateButton) view;
    // This view is stored in a field and also wired to a click handler; the handler ignores the
    // clicked view p0 and calls onWatchOnDeviceClicked.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onWatchOnDeviceClicked();
        }
      });
    // The expanded image container and the compact image found below are the views the fragment
    // fades in and out when the panel collapses or expands.
    view = finder.findById(source, 2131625406);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625406' for field 'showInfoExpandedImageContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.showInfoExpandedImageContainer = (android.widget.FrameLayout) view;
    view = finder.findById(source, 2131625408);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625408' for field 'showInfoExpandedImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.showInfoExpandedImage = (android.widget.ImageView) view;
    view = finder.findById(source, 2131625239);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625239' for field 'background' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.background = (android.widget.ImageView) view;
    view = finder.findById(source, 2131625410);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625410' for field 'showInfoCompactImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.showInfoCompactImage = (android.widget.ImageView) view;
    view = finder.findById(source, 2131625411);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625411' for field 'channelLogo' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The channel logo is the project's ArtworkView rather than a plain ImageView, and the
    // fragment gives it a URL.
    target.channelLogo = (ca.evtara.fiberemote.artwork.view.ArtworkView) view;
    view = finder.findById(source, 2131625242);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625242' for field 'statusLabelView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.statusLabelView = (android.widget.TextView) view;
    view = finder.findById(source, 2131625243);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625243' for field 'channelNumberView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelNumberView = (android.widget.TextView) view;
    view = finder.findById(source, 2131625412);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625412' for field 'titleView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleView = (android.widget.TextView) view;
    view = finder.findById(source, 2131625418);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625418' for field 'startTimeView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.startTimeView = (android.widget.TextView) view;
    view = finder.findById(source, 2131625423);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625423' for field 'currentTimeView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.currentTimeView = (android.widget.TextView) view;
    view = finder.findById(source, 2131625419);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625419' for field 'endTimeView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.endTimeView = (android.widget.TextView) view;
    view = finder.findById(source, 2131625420);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625420' for field 'progressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressBar = (android.widget.ProgressBar) view;
    view = finder.findById(source, 2131625422);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625422' for field 'currentTimeLeftSpacer' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The two spacers and the time container are kept as plain View, so no cast is needed; the
    // fragment rewrites the spacers' layout weights to slide the current time along the progress
    // bar.
    target.currentTimeLeftSpacer = view;
    view = finder.findById(source, 2131625424);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625424' for field 'currentTimeRightSpacer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.currentTimeRightSpacer = view;
    view = finder.findById(source, 2131625421);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625421' for field 'currentTimeContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.currentTimeContainer = view;
    view = finder.findById(source, 2131625409);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625409' for field 'remoteControlsView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The fragment registers itself as this view's remote-controls listener, so the cast must
    // match WatchOnTvRemoteControlsView.
    target.remoteControlsView = (ca.evtara.fiberemote.watchon.tv.view.WatchOnTvRemoteControlsView) view;
    view = finder.findById(source, 2131625415);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625415' for field 'restartButton' and method 'onRestartClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The restart button and the replay button below each get both a field and a listener; the
    // fragment switches their visibility from the replayability events.
    target.restartButton = (ca.evtara.fiberemote.view.TintedStateButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onRestartClicked();
        }
      });
    view = finder.findById(source, 2131625414);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625414' for field 'replayButton' and method 'onReplayClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.replayButton = (ca.evtara.fiberemote.view.TintedStateButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onReplayClicked();
        }
      });
    // The close view has no field; only its click listener keeps it tied to the fragment through
    // target.
    view = finder.findById(source, 2131625403);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625403' for method 'onCloseClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCloseClicked();
        }
      });
    // The expand or collapse control likewise has no field and is reachable only through its
    // listener.
    view = finder.findById(source, 2131625416);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625416' for method 'onCollapseExpand' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // Unlike the other handlers, this one passes the clicked view on, cast to
          // TintedStateButton, so the fragment can change that button's arrow icon. A different
          // view type under this id would throw ClassCastException on each click.
          target.onCollapseExpand(
            (ca.evtara.fiberemote.view.TintedStateButton) p0
          );
        }
      });
  }

  // Clears exactly the fields that inject assigned, in the same order. The close and collapse
  // views have no fields, so there is nothing to clear for them, and no click listener is removed.
  public static void reset(ca.evtara.fiberemote.watchon.tv.WatchOnTvFragment target) {
    target.watchOnTvContainer = null;
    target.onNowContainer = null;
    target.watchOnDeviceButton = null;
    target.showInfoExpandedImageContainer = null;
    target.showInfoExpandedImage = null;
    target.background = null;
    target.showInfoCompactImage = null;
    target.channelLogo = null;
    target.statusLabelView = null;
    target.channelNumberView = null;
    target.titleView = null;
    target.startTimeView = null;
    target.currentTimeView = null;
    target.endTimeView = null;
    target.progressBar = null;
    target.currentTimeLeftSpacer = null;
    target.currentTimeRightSpacer = null;
    target.currentTimeContainer = null;
    target.remoteControlsView = null;
    target.restartButton = null;
    target.replayButton = null;
  }
}
