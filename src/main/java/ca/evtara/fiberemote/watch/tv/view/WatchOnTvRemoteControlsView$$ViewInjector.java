/*
 * Binds the twelve remote-control buttons of a WatchOnTvRemoteControlsView to its fields and wires
 * each button's click to the matching handler method on that view, using ButterKnife's Finder to
 * look views up. inject looks up each id in source, stops with an IllegalStateException on the
 * first id that is missing, casts the result to TintedStateButton, stores it and installs a click
 * listener that calls back into the view. reset clears the same fields again. The view's fields
 * are only usable between a successful inject and a later reset.
 */
package ca.evtara.fiberemote.watch.tv.view;

import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.view.TintedStateButton;
import ca.evtara.fiberemote.R;

public class WatchOnTvRemoteControlsView$$ViewInjector {
  /**
   * Buttons are looked up in a fixed order, and each field is assigned before the next lookup
   * starts. A missing id throws at once, so buttons bound earlier keep their fields and listeners
   * while later fields stay as they were. Writing the fields directly works because they have
   * package access in the view and this class shares its package.
   */
  public static void inject(final ButterKnife.Finder finder, final WatchOnTvRemoteControlsView target, Object source) {
    // One local is reused for every lookup, and each block overwrites it before use, so no block
    // depends on the button found by the block before it.
    View view;
    view = finder.findById(source, R.id.skip_forward);
    // A null result means the id is absent from source. The message names the field and handler
    // that could not be bound and points to @Optional for views allowed to be absent.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427974' for field 'skipForward' and method 'onSkipforwardClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the element under this id is not a TintedStateButton;
    // the same holds for every block below.
    target.skipForward = (TintedStateButton) view;
    // The listener ignores the clicked view p0 and always calls the handler on the captured final
    // target. Whether anything happens after that depends on the listener check inside the view's
    // handler.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSkipforwardClick();
        }
      });
    view = finder.findById(source, R.id.skip_back);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427972' for field 'skipBack' and method 'onSkipbackClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.skipBack = (TintedStateButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSkipbackClick();
        }
      });
    view = finder.findById(source, R.id.forward);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427975' for field 'forward' and method 'onForwardClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.forward = (TintedStateButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onForwardClick();
        }
      });
    view = finder.findById(source, R.id.rewind);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427971' for field 'rewind' and method 'onRewindClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rewind = (TintedStateButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onRewindClick();
        }
      });
    view = finder.findById(source, R.id.play);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427973' for field 'play' and method 'onPlayClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.play = (TintedStateButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPlayClick();
        }
      });
    view = finder.findById(source, R.id.record);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427978' for field 'record' and method 'onRecordClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.record = (TintedStateButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onRecordClick();
        }
      });
    // Handler names do not always mirror the id. This one calls onRecordingSettingsClick, and
    // last_channel below calls onLastClick, so renaming a handler in the view means changing the
    // call here as well.
    view = finder.findById(source, R.id.recording_settings);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427979' for field 'recordingSettings' and method 'onRecordingSettingsClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recordingSettings = (TintedStateButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onRecordingSettingsClick();
        }
      });
    view = finder.findById(source, R.id.stop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427980' for field 'stop' and method 'onStopClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stop = (TintedStateButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onStopClick();
        }
      });
    view = finder.findById(source, R.id.channel_up);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427982' for field 'channelUp' and method 'onChannelUpClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelUp = (TintedStateButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onChannelUpClick();
        }
      });
    view = finder.findById(source, R.id.channel_down);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427976' for field 'channelDown' and method 'onChannelDownClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelDown = (TintedStateButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onChannelDownClick();
        }
      });
    view = finder.findById(source, R.id.last_channel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427977' for field 'lastChannel' and method 'onLastClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lastChannel = (TintedStateButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onLastClick();
        }
      });
    // simple_remote is the last binding. Adding a button means adding a block like this, an
    // annotated field in the view and a matching line in reset.
    view = finder.findById(source, R.id.simple_remote);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427981' for field 'simpleRemote' and method 'onSimpleRemoteClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.simpleRemote = (TintedStateButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSimpleRemoteClick();
        }
      });
  }

  /**
   * Nulls exactly the twelve fields that inject assigns, dropping the view's references to its
   * buttons. Click listeners already set on the buttons are left in place, and the listener object
   * held by the view is not touched.
   */
  public static void reset(WatchOnTvRemoteControlsView target) {
    target.skipForward = null;
    target.skipBack = null;
    target.forward = null;
    target.rewind = null;
    target.play = null;
    target.record = null;
    target.recordingSettings = null;
    target.stop = null;
    target.channelUp = null;
    target.channelDown = null;
    target.lastChannel = null;
    target.simpleRemote = null;
  }
}
