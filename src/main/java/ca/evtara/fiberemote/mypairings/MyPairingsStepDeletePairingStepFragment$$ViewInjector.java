/*
 * Binds the delete step's views: the box-name text field and the click handlers for the next and
 * cancel buttons. Each lookup throws IllegalStateException naming the field or method when its id
 * is missing from the layout.
 */
package ca.evtara.fiberemote.mypairings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MyPairingsStepDeletePairingStepFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.mypairings.MyPairingsStepDeletePairingStepFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131625283);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625283' for field 'stbName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stbName = (android.widget.TextView) view;
    view = finder.findById(source, 2131625285);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625285' for method 'onPairingNextClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The anonymous listener captures target, which is why the parameter is final; any click on
    // this view calls the fragment's handler and ignores p0.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onPairingNextClick();
        }
      });
    view = finder.findById(source, 2131625284);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625284' for method 'onPairingCloseButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onPairingCloseButtonClicked();
        }
      });
  }

  /**
   * Only the field binding is cleared; the click listeners stay attached to their views.
   */
  public static void reset(ca.evtara.fiberemote.mypairings.MyPairingsStepDeletePairingStepFragment target) {
    target.stbName = null;
  }
}
