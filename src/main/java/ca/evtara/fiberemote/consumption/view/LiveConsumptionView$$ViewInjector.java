/*
 * Binds a LiveConsumptionView's fields and click handlers to the views in its inflated layout, and
 * clears those fields again. inject first calls the ConsumptionView injector so the inherited
 * fields are bound, then looks up each of this view's ids in the source. reset does the same in
 * reverse order: inherited fields first, then its own. inject needs a source whose layout holds
 * every required id.
 */
package ca.evtara.fiberemote.consumption.view;

import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class LiveConsumptionView$$ViewInjector {
  /**
   * Every lookup is required: a missing id throws IllegalStateException naming the id, the field
   * and any click method, and a view of the wrong class fails its cast with ClassCastException.
   * Binding stops at the first failure, so later fields stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.consumption.view.LiveConsumptionView target, Object source) {
    ConsumptionView$$ViewInjector.inject(finder, target, source);

    // One variable is reused for every lookup; each click listener is attached to the view just
    // found, before the variable is overwritten.
    View view;
    view = finder.findById(source, R.id.progress_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.progress_bar + "' for field 'progressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressBar = (ca.evtara.fiberemote.consumption.view.StartBoundedProgressBar) view;
    view = finder.findById(source, R.id.channel_controls);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.channel_controls + "' for field 'channelControls' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.channelControls = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.last_channel_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.last_channel_button + "' for field 'lastButton' and method 'onLastChannelClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lastButton = (ca.evtara.fiberemote.view.TintedStateButton) view;
    // A click calls the target's onLastChannelClicked, which forwards to the control listener only
    // when one is set.
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.onLastChannelClicked();
      }
    });
    view = finder.findById(source, R.id.channel_number);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.channel_number + "' for field 'consumptionChannelNumber' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.consumptionChannelNumber = (android.widget.TextView) view;
    view = finder.findById(source, R.id.consumption_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.consumption_title + "' for field 'consumptionTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.consumptionTitle = (android.widget.TextView) view;
    view = finder.findById(source, R.id.consumption_logo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.consumption_logo + "' for field 'consumptionLogo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.consumptionLogo = (ca.evtara.fiberemote.artwork.view.ArtworkView) view;
    view = finder.findById(source, R.id.progress_bar_info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.progress_bar_info + "' for field 'progressInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressInfo = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.record_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.record_button + "' for field 'recordButton' and method 'onRecord' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recordButton = (ca.evtara.fiberemote.view.TintedStateButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.onRecord();
      }
    });
    // The play button is only stored; no click handler is attached to it here.
    view = finder.findById(source, R.id.play_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.play_button + "' for field 'playButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.playButton = (ca.evtara.fiberemote.view.TintedStateButton) view;
    // The channel up and down buttons get click handlers but no fields, so the target reaches them
    // only through these listeners.
    view = finder.findById(source, R.id.channel_up_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.channel_up_button + "' for method 'onChannelUpClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.onChannelUpClicked();
      }
    });
    view = finder.findById(source, R.id.channel_down_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.channel_down_button + "' for method 'onChannelDownClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.onChannelDownClicked();
      }
    });
  }

  /**
   * Clears the inherited fields, then each field that inject set; the click listeners stay on
   * their views, and the channel up and down buttons have no field to clear.
   */
  public static void reset(ca.evtara.fiberemote.consumption.view.LiveConsumptionView target) {
    ConsumptionView$$ViewInjector.reset(target);
    target.progressBar = null;
    target.channelControls = null;
    target.lastButton = null;
    target.consumptionChannelNumber = null;
    target.consumptionTitle = null;
    target.consumptionLogo = null;
    target.progressInfo = null;
    target.recordButton = null;
    target.playButton = null;
  }
}
