/*
 * ButterKnife view binder for WatchableDeviceSelectionFragment. inject looks up five views in
 * source through the finder, casts each to its field's type and stores it on the target. It also
 * sets the pairing button's click listener to call onPairingBtnClick. Every view is required: a
 * missing id throws IllegalStateException naming the field. reset clears the five fields again.
 */
package ca.evtara.fiberemote.epg.dialog;

import android.view.View;

import butterknife.ButterKnife;

public class WatchableDeviceSelectionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment target, Object source) {
    View view;
    // A view of a different class than the field expects makes the cast below throw
    // ClassCastException instead of the clearer missing-view error.
    view = finder.findById(source, 2131625311);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625311' for field 'stbDataUsageViewLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stbDataUsageViewLayout = (ca.evtara.fiberemote.epg.view.StbDataUsageView) view;
    view = finder.findById(source, 2131625313);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625313' for field 'pairedReceiversContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pairedReceiversContainer = (android.widget.LinearLayout) view;
    view = finder.findById(source, 2131625312);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625312' for field 'pairedReceiversSection' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The field is a plain View, so any view class is accepted here without a cast.
    target.pairedReceiversSection = view;
    view = finder.findById(source, 2131625316);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625316' for field 'selectTvMobileError' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.selectTvMobileError = (android.widget.TextView) view;
    view = finder.findById(source, 2131625315);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625315' for field 'pairingButton' and method 'onPairingBtnClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pairingButton = (android.widget.Button) view;
    // The anonymous listener holds the final target, so the click reaches the fragment instance
    // passed to this call.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.onPairingBtnClick();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listener set in inject stays on the button
   * view.
   */
  public static void reset(ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment target) {
    target.stbDataUsageViewLayout = null;
    target.pairedReceiversContainer = null;
    target.pairedReceiversSection = null;
    target.selectTvMobileError = null;
    target.pairingButton = null;
  }
}
